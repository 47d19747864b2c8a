/*
 * Chained WebView step that ignores the value it receives. It then reads the src of the qrcode
 * element and passes it to QrImageCallback.
 */
package app.ui.main;

import android.webkit.ValueCallback;

public final class QrCodeSrcCallback implements ValueCallback {
    public final MainFragment fragment;

    public QrCodeSrcCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        String str = (String) obj;
        fragment.binding.webView.evaluateJavascript("document.getElementById('qrcode').src", new QrImageCallback(fragment));
    }
}
