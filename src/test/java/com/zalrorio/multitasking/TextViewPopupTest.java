/*
 * Opens a text file with a view intent to the text viewer's start activity and lets the host
 * deliver the service starts. It then checks that the popup shows the file's text and that its
 * save-all menu item writes an edit back to disk.
 */
package com.zalrorio.multitasking;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class TextViewPopupTest {

	@Test
	public void opensTheViewedFileAndSavesTheEdit() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "list.txt");
		Files.write(file.toPath(), "eggs".getBytes(StandardCharsets.UTF_8));
		Robolectric.buildActivity(TextViewStart.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup();
		// run() delivers the service starts queued by the activity, so service() can find the
		// popup afterwards.
		AndroidHost.run();
		TextViewPopup popup = AndroidHost.service(TextViewPopup.class);
		assertEquals("eggs", popup.textEditor.getText().toString());
		// The viewed file's path is the first entry of the popup's file list.
		assertEquals(file.getPath(), popup.files.get(0));
		popup.textEditor.append(", bread");
		// After save-all, the file on disk must hold the original text plus the appended part.
		ToolWindows.menu(popup, 1, R.string.saveall);
		assertEquals("eggs, bread", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}
}
