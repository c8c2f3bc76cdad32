/*
 * Shows a web page inside a title-less, cancellable dialog. onCreate builds a full-size
 * FrameLayout holding a JavaScript-enabled WebView and a centered spinner, then loads the URL
 * given to the constructor. A WebViewClient hides the spinner once the first page finishes or an
 * error is reported, using pageLoaded so the hide runs once per load. The same client keeps every
 * followed link inside the WebView.
 */
package app.calls;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class WebDialog extends Dialog {

    static final String TAG = WebDialog.class.getSimpleName();

    private Context context;
    private String url;
    ProgressBar progressBar;
    /**
     * Set false when a load starts and true after the spinner is hidden or a link is taken over.
     * The callbacks below share it.
     */
    boolean pageLoaded;

    public WebDialog(Context context, String url) {
        super(context);
        this.context = context;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);

        FrameLayout.LayoutParams frameLayoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        String intentUrl = url;

        FrameLayout orientationLayout = new FrameLayout(context);

        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        progressBar = new ProgressBar(context,
                null,
                android.R.attr.progressBarStyle);

        FrameLayout.LayoutParams loadingSpinnerParams =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingSpinnerParams.gravity = Gravity.CENTER;
        progressBar.setVisibility(View.VISIBLE);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, final String url) {
                Logger.info(TAG,
                        "setWebViewClient onPageFinished: " + url);
                // Only the spinner is touched here. It is never made visible again, so later page
                // loads show no progress indicator.
                if (!pageLoaded && WebDialog.this.progressBar != null) {
                    WebDialog.this.progressBar.setVisibility(View.GONE);
                    pageLoaded = true;
                    Logger.info(TAG,
                            "setWebViewClient onPageFinished inside");
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageLoaded = false;
                Logger.debug(TAG,
                        "setWebViewClient onPageStarted ");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.error(TAG,
                        "setWebViewClient onReceivedError: " + description);
                if (WebDialog.this.progressBar != null) {
                    WebDialog.this.progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug(TAG,
                        "setWebViewClient shouldOverrideUrlLoading");
                // Loading the URL here and returning true keeps navigation in this WebView instead
                // of handing the link to another app.
                view.loadUrl(url);
                pageLoaded = true;
                return true;
            }
        });

        webView.loadUrl(intentUrl);

        orientationLayout.addView(webView);
        // Added after the WebView so the FrameLayout draws the spinner on top of the page. Its
        // WRAP_CONTENT params with CENTER gravity place it in the middle.
        orientationLayout.addView(progressBar, loadingSpinnerParams);
        setContentView(orientationLayout, frameLayoutParams);

    }
}
