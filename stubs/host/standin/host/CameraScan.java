// Host stand-in (test sources, used by the start command and the tests): the camera of the device.
// ZXing's scanner activity (started by IntentIntegrator) needs a camera that Robolectric lacks; this
// "camera" decodes a real QR image (e.g. the PNG the registration page shows) with ZXing and hands
// back the activity result the scanner would return, for onActivityResult(REQUEST_CODE, RESULT_OK, ...).
package standin.host;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.android.Intents;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;

public final class CameraScan {

    /** The request code IntentIntegrator starts the scanner with. */
    public static final int REQUEST_CODE = IntentIntegrator.REQUEST_CODE;
    public static final int RESULT_OK = Activity.RESULT_OK;

    private CameraScan() {
    }

    /** Points the camera at an image (PNG/JPEG bytes) holding a QR code: the scanner's result intent. */
    public static Intent scan(byte[] image) throws Exception {
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(image));
        if (img == null) {
            throw new IllegalArgumentException("not an image");
        }
        int[] pixels = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(img.getWidth(), img.getHeight(), pixels))), hints);
        return resultOf(result.getText(), result.getBarcodeFormat().toString());
    }

    /** The result intent of a scan that read the given text from a QR code. */
    public static Intent resultOf(String text) {
        return resultOf(text, "QR_CODE");
    }

    private static Intent resultOf(String text, String format) {
        Intent intent = new Intent(Intents.Scan.ACTION);
        intent.putExtra(Intents.Scan.RESULT, text);
        intent.putExtra(Intents.Scan.RESULT_FORMAT, format);
        intent.putExtra(Intents.Scan.RESULT_ORIENTATION, 0);
        intent.putExtra(Intents.Scan.RESULT_ERROR_CORRECTION_LEVEL, "L");
        return intent;
    }
}
