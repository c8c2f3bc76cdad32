/*
 * Asks the media scanner to index one file. The constructor connects, the connected callback scans
 * the file's absolute path with no MIME type, and completion disconnects.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
	final PaintPopup popup;
	private MediaScannerConnection connection;
	private File file;

	public MediaScanClient(PaintPopup popup, Context context, File file) {
		this.popup= popup;
		this.file= file;
		connection= new MediaScannerConnection(context, this);
		// Scanning cannot start here. It waits until onMediaScannerConnected is called after the
		// connection is made.
		connection.connect();
	}

	@Override
	public void onMediaScannerConnected() {
		connection.scanFile(file.getAbsolutePath(), null);
	}

	@Override
	public void onScanCompleted(final String path, final Uri uri) {
		connection.disconnect();
	}
}
