package com.calldorado.android.ui.listeners;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link inside the same WebView. Page-finish and error events are ignored.
 */
final class InlineWebViewClient extends WebViewClient {

	InlineWebViewClient() {
		super();
	}

	public void onPageFinished(WebView webview, String s) {
	}

	public void onReceivedError(WebView webview, WebResourceRequest webresourcerequest,
		WebResourceError webresourceerror) { }

	/**
	 * Returning true after loadUrl stops the system from also opening the link elsewhere.
	 */
	public boolean shouldOverrideUrlLoading(WebView webview, String s) {
		webview.loadUrl(s);
		return true;
	}
}
