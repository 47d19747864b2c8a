/*
 * Keeps only the WebView of a web-content screen, dropping the root and its FrameLayout.
 */
package app.ui.binding;

import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class WebViewBinding {
    @NonNull
    public final WebView webView;

    public WebViewBinding(@NonNull ConstraintLayout linearLayout, @NonNull FrameLayout flRoot, @NonNull WebView wb) {
        this.webView = wb;

    }
}
