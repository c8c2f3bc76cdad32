/*
 * WebView client that keeps every navigation inside the same WebView and does nothing on
 * page-finished or error events.
 */
package com.calldorado.android.ui.listeners;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class InlineWebViewClient extends WebViewClient {

	InlineWebViewClient() {
		super();
	}

	public void onPageFinished(WebView view, String url) {
	}

	public void onReceivedError(WebView view, WebResourceRequest request,
		WebResourceError error) { }

	/**
	 * Loads the URL in this view and returns true, so the link is never handed to another app.
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
