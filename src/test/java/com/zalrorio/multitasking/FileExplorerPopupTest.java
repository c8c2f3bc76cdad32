/*
 * Opens FileExplorerPopup through ToolWindows over files written by MediaWindowsTest, then taps
 * list entries by file name. It checks that folders are entered and left, and that each file type
 * opens its own popup. The list holds File items, and a Back entry heads it both inside Docs and
 * after going back.
 */
package com.zalrorio.multitasking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class FileExplorerPopupTest {
	final MediaWindowsTest media = new MediaWindowsTest();

	/**
	 * Clicks every entry whose name matches, then runs AndroidHost so the window the tap opens is
	 * in place before the caller checks it.
	 */
	static void tap(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++)
			if (((File) list.getItemAtPosition(i)).getName().equals(name))
				list.performItemClick(null, i, i);
		AndroidHost.run();
	}

	/**
	 * Joins the entries' names with single spaces, so a listing reads like Back Docs.
	 */
	static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++)
			names.append(((File) list.getItemAtPosition(i)).getName()).append(' ');
		return names.toString().trim();
	}

	@Test
	public void browsesIntoAFolderAndBack() throws Exception {
		media.device();
		media.write("Docs/list.txt", 1);
		media.write("Docs/.hidden", 1);
		ToolWindows.open(FileExplorerPopup.class);
		ListView list = (ListView) MediaWindowsTest.view(R.id.lista);
		tap(list, "Docs");
		// The .hidden file is left out of the listing.
		assertEquals("Back list.txt", names(list));
		tap(list, "Back");
		assertEquals("Back Docs", names(list));
	}

	/** each kind of file opens in its window of this app, which gets the file from its setting */
	@Test
	public void opensEachFileInTheWindowOfItsType() throws Exception {
		media.device();
		File song = media.write("Docs/song.MP3", 5 * MediaWindowsTest.SECOND);
		File clip = media.write("Docs/clip.mp4", 5 * MediaWindowsTest.SECOND);
		File photo = media.write("Docs/photo.jpg", 5);
		File text = media.write("Docs/list.txt", 5);
		File page = media.write("Docs/page.html", 5);
		ToolWindows.open(FileExplorerPopup.class);
		ListView list = (ListView) MediaWindowsTest.view(R.id.lista);
		tap(list, "Docs");

		// The upper-case .MP3 extension is matched too, and the music window plays this file.
		tap(list, song.getName());
		MusicPopup music = AndroidHost.service(MusicPopup.class);
		assertEquals(song.getPath(), music.filePathList.get(music.currentIndex));
		assertTrue(music.mediaPlayer.isPlaying());
		tap(list, clip.getName());
		assertEquals(Uri.fromFile(clip).toString(), AndroidHost.service(VideoPlayerPopup.class).videoUrl);
		tap(list, photo.getName());
		assertEquals(photo.getPath(), GalleryPopup.imagePaths.get(0));
		tap(list, text.getName());
		// The text window shows the file's content, and write is expected to fill the 5 bytes with
		// zeros, which read back as five NUL characters.
		assertEquals("\0\0\0\0\0", AndroidHost.service(TextViewPopup.class).textEditor.getText().toString());
		tap(list, page.getName());
		assertTrue(AndroidHost.service(WebPopup.class) != null);
	}
}
