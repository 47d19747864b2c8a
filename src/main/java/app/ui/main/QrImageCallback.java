/*
 * Takes the page's QR image, returned by a script as a data URI string, and decodes it with ZXing.
 * It builds a pending account from the code text, stores its user id, and makes that account
 * current in the view model. It then writes the computed code into the page's totp field and
 * continues with SubmitOtpCallback, which clicks submit. A result of "null" ends the chain here,
 * and no value is written.
 */
package app.ui.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.webkit.ValueCallback;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Objects;

import app.otp.OtpAccount;
import app.storage.prefs.SecurePreferences;

public final class QrImageCallback implements ValueCallback {

    public final MainFragment fragment;

    public QrImageCallback(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onReceiveValue(Object result) {

        String dataUri = (String) result;
        if(!dataUri.equals("null")) {
            Result finalResult = null;
            String resultString = "";
            // Decode the base64 image data that follows the data URI prefix
            int index = dataUri.lastIndexOf(",");
            dataUri = dataUri.substring(index + 1);
            byte[] decodedString = Base64.decode(dataUri, Base64.DEFAULT);
            Bitmap bm = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            MultiFormatReader reader = new MultiFormatReader();
            Hashtable<DecodeHintType, Object> hashtable = new Hashtable<>();
            // PURE_BARCODE tells ZXing the image holds only the code and nothing else around it.
            hashtable.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
            reader.setHints(hashtable);
            int bitmapWidth = bm.getWidth();
            int bitmapHeight = bm.getHeight();
            int size = bitmapWidth * bitmapHeight;
            int[] bitmapIntArray = new int[size];
            int offset = 0;
            int rowSize = bitmapWidth;
            int startX = 0;
            int startY = 0;
            int width = bitmapWidth;
            int height = bitmapHeight;
            // Reads the pixels row by row as ARGB ints with a stride equal to the width; a 200 by
            // 200 image fills 40000 entries.
            bm.getPixels(bitmapIntArray, offset, rowSize, startX, startY, width, height);
            RGBLuminanceSource luminanceSource = new RGBLuminanceSource(bitmapWidth, bitmapHeight, bitmapIntArray);
            HybridBinarizer hybridBinarizer = new HybridBinarizer(luminanceSource);
            BinaryBitmap bitmap = new BinaryBitmap(hybridBinarizer);

            try {
                try {
                    // A ReaderException, meaning no code was found, is only logged. finalResult
                    // stays null, so getText below throws, and the catch leaves resultString
                    // empty.
                    finalResult = reader.decodeWithState(bitmap);
                } catch (ReaderException e) {
                    e.printStackTrace();
                }
            } finally {
                // Resets the reader whether or not decoding succeeded.
                reader.reset();
            }
            try {
                fragment.scannedText = finalResult.getText();
                fragment.pendingOtp = new OtpAccount(fragment.scannedText);
                OtpAccount otpAccount = fragment.pendingOtp;
                otpAccount.refresh(fragment.viewModel.getServerTime());
                OtpAccount otpAccount2 = fragment.pendingOtp;
                fragment.viewModel.getServerTime().longValue();
                Objects.requireNonNull(otpAccount2);
                SecurePreferences pref = fragment.getPreferences();
                String key = fragment.pendingOtp.name;
                // The name must be at least 36 characters long. Any failure in this block (an image
                // with no readable code too) leaves resultString empty, and the empty value is
                // still submitted.
                int begin = fragment.pendingOtp.name.length() - 36;
                String first = key.substring(begin);
                pref.writeString("uuid", first);
                OtpAccount otpAccount3 = fragment.pendingOtp;
                // resultString receives the code only after the account is built, refreshed and
                // its user id stored.
                resultString = otpAccount3.code;
                fragment.viewModel.setSession(otpAccount3);
                fragment.setAccount(fragment.pendingOtp);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The code is placed between single quotes in the script source, then
            // SubmitOtpCallback clicks submit.
            fragment.binding.webView.evaluateJavascript(
                    "document.getElementById('totp').value='" + resultString + "';", new SubmitOtpCallback(fragment));
        }
    }
}
