package app.ui.main;

import android.webkit.ValueCallback;

/**
 * Runs after 'start-setup' was clicked (or was not on the page). On the authenticator setup page
 * the QR image is read next (QrCodeSrcCallback); on any other page that finds no image and stops.
 */
public final class StartSetupCallback implements ValueCallback<String> {
    public final MainFragment fragment;

    public StartSetupCallback(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onReceiveValue(String result) {
        fragment.binding.webView.evaluateJavascript("document.getElementById('qrcode');", new QrCodeSrcCallback(fragment));
    }
}
