package app.ui.main;

import android.webkit.ValueCallback;

/**
 * Chains a second script that reads the src of the 'qrcode' element and passes the value to
 * QrImageCallback.
 */
public final class QrCodeSrcCallback implements ValueCallback {
    public final MainFragment viewModel;

    public QrCodeSrcCallback(MainFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        MainFragment fragment = this.viewModel;
        String str = (String) obj;
        fragment.binding.webView.evaluateJavascript("document.getElementById('qrcode').src", new QrImageCallback(fragment));
    }
}
