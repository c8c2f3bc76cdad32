/*
 * Exercises the camera, gallery, music, recorder and video windows on files written to
 * Robolectric's external storage. The tests drive the windows with clicks and view intents and
 * find views through ShellTest.window. The players take a file's length, in units of
 * AndroidHost.BYTES_PER_SECOND, as its duration, so a file of 90 * SECOND bytes plays for 01:30.
 * Each step that posts work is followed by AndroidHost.run. The main looper is idled in virtual
 * time to move playback forward.
 */
package com.zalrorio.multitasking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

import host.AndroidHost;
import uk.co.senab.photoview.PhotoView;

/** The media windows on files the tests write; the device is host.AndroidHost's camera, recorder and players. */
@RunWith(RobolectricTestRunner.class)
public class MediaWindowsTest {
	static final int SECOND = AndroidHost.BYTES_PER_SECOND;
	final File root = Environment.getExternalStorageDirectory();

	@Before
	public void device() {
		// Runs the host once, so each test starts with any pending device work done.
		AndroidHost.run();
		// playback ticks run their task at once
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Writes a zero-filled file of the given size under external storage, creating its folders
	 * first.
	 */
	File write(String path, int bytes) throws Exception {
		File file = new File(root, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[bytes]);
		return file;
	}

	static View view(int id) {
		// Finds the view in whichever window holds the id, so callers need not know which popup or
		// window number owns it.
		return ShellTest.window(id).findViewById(id);
	}

	static String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	static void click(int id) {
		// Runs the host after the click, so the work the click posts is done before the next
		// check.
		view(id).performClick();
		AndroidHost.run();
	}

	static void view(Class<? extends Activity> start, File file, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type);
		// First checks that the manifest routes a view intent of this type to the given activity,
		// then launches that activity with the intent as the system would.
		assertEquals(start.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name);
		Robolectric.buildActivity(start, intent).setup();
		AndroidHost.run();
	}

	static void idle(int millis) {
		// Moves the main looper's virtual clock forward, running the tasks that fall due, and then
		// lets the host catch up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		AndroidHost.run();
	}

	@Test
	public void cameraSnapSavesAPhotoTellsWhereAndRotates() {
		CameraPopup camera = ToolWindows.open(CameraPopup.class);
		// The camera preview is already running when the window opens.
		assertTrue(shadowOf(camera.camera).isPreviewing());
		click(R.id.cam);
		String[] photos = new File(root, "Multitasking/Photos").list();
		assertEquals(1, photos.length);
		// Exactly one photo is saved, and the message gives its path from the storage root, under
		// /Multitasking/Photos.
		assertEquals(camera.getString(R.string.saveme) + " /Multitasking/Photos/" + photos[0], text(R.id.texttoast));
		// the photo is a picture of the preview's size, and its thumbnail is shown
		Bitmap photo = BitmapFactory.decodeFile(new File(root, "Multitasking/Photos/" + photos[0]).getPath());
		// The saved picture has the preview's width, and the thumbnail's bitmap is as wide as the
		// thumbnail view.
		assertEquals(camera.camera.getParameters().getPreviewSize().width, photo.getWidth());
		assertEquals(camera.previewImage.getWidth(), ((BitmapDrawable) camera.previewImage.getDrawable()).getBitmap().getWidth());
		// The preview is running again after the snap.
		assertTrue(shadowOf(camera.camera).isPreviewing());
		// The rotate menu item sets the camera's display orientation to 90.
		ToolWindows.menu(camera, 1, R.string.rotateme);
		assertEquals(90, shadowOf(camera.camera).getDisplayOrientation());
	}

	@Test
	public void galleryListsThePicturesAndPagesToTheTappedOne() throws Exception {
		write("DCIM/b.png", 10);
		write("Pictures/a.jpg", 10);
		write("Music/song.mp3", 10);
		ToolWindows.open(GalleryPopup.class);
		ListView list = (ListView) view(R.id.listGallery);
		// The mp3 is not a picture, so the list holds only the png and the jpg.
		assertEquals(2, list.getCount());
		// A tap on position 1 hides the list and opens the pager at the same index. The pager's
		// pages are PhotoView.
		list.performItemClick(null, 1, 1);
		AndroidHost.run();
		assertEquals(View.GONE, list.getVisibility());
		ViewPager pager = (ViewPager) view(R.id.view_pager);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(pager.getChildAt(0) instanceof PhotoView);
	}

	@Test
	public void galleryStartShowsTheViewedPicture() throws Exception {
		File picture = write("Pictures/a.jpg", 10);
		view(GalleryStart.class, picture, "image/jpeg");
		assertEquals(View.GONE, view(R.id.listGallery).getVisibility());
		// The pager's current page holds the path of the viewed file in GalleryPopup's static
		// imagePaths list.
		assertEquals(picture.getPath(), GalleryPopup.imagePaths.get(((ViewPager) view(R.id.view_pager)).getCurrentItem()));
	}

	@Test
	public void musicPlaysPausesAndGoesToTheNextSongWithTheSeekBar() throws Exception {
		write("Music/a.mp3", 90 * SECOND);
		write("Music/b.mp3", 70 * SECOND);
		MusicPopup music = ToolWindows.open(MusicPopup.class);
		((ListView) view(R.id.listView1)).performItemClick(null, 0, 0);
		// After 45 s of virtual time into the 90 s song, the bar reads 50, a percentage of the
		// duration.
		idle(45000);
		assertEquals("01:30", text(R.id.playTime1));
		assertEquals("00:45", text(R.id.playTime));
		assertEquals(50, music.bar.getProgress());
		click(R.id.playButton);
		assertFalse(music.mediaPlayer.isPlaying());
		click(R.id.playButton);
		assertTrue(music.mediaPlayer.isPlaying());
		// Pausing and resuming keeps the position at 45 s.
		assertEquals(45, music.mediaPlayer.getCurrentPosition() / 1000);
		// Next moves to the 70 s song, and previous comes back to the 90 s one.
		click(R.id.nextButton);
		assertEquals("01:10", text(R.id.playTime1));
		click(R.id.prevButton);
		assertEquals("01:30", text(R.id.playTime1));
	}

	@Test
	public void musicStartPlaysTheViewedSong() throws Exception {
		File song = write("Download/tune.mp3", 5 * SECOND);
		view(MusicStart.class, song, "audio/mpeg");
		MusicPopup music = AndroidHost.service(MusicPopup.class);
		assertTrue(music.mediaPlayer.isPlaying());
		assertEquals(song.getPath(), music.filePathList.get(music.currentIndex));
		assertEquals("00:05", text(R.id.playTime1));
	}

	@Test
	public void musicWrapsAroundBothEndsOfTheList() throws Exception {
		write("Music/a.mp3", 3 * SECOND);
		write("Music/b.mp3", 5 * SECOND);
		MusicPopup music = ToolWindows.open(MusicPopup.class);
		// Previous from the first song wraps to the last one, index 1, and next from there wraps
		// back to 0.
		click(R.id.prevButton);
		assertEquals(1, music.currentIndex);
		click(R.id.nextButton);
		assertEquals(0, music.currentIndex);
		// This returns to the last song, index 1, before the drag.
		click(R.id.prevButton);
		// the user drags the seek bar to the end of the last song
		SeekBar.OnSeekBarChangeListener seek = shadowOf(music.bar).getOnSeekBarChangeListener();
		seek.onStartTrackingTouch(music.bar);
		seek.onProgressChanged(music.bar, 100, true);
		seek.onStopTrackingTouch(music.bar);
		// With the bar at 100 the song ends within the 2 s idle. Playback wraps to the first song,
		// which is playing and shows its 3 s length.
		idle(2000);
		assertEquals(0, music.currentIndex);
		assertEquals("00:03", text(R.id.playTime1));
		assertTrue(music.mediaPlayer.isPlaying());
	}

	@Test
	public void musicWithNoSongsPlaysNothing() {
		new File(root, "Music").mkdirs();
		MusicPopup music = ToolWindows.open(MusicPopup.class);
		// With an empty Music folder, the play button starts nothing.
		click(R.id.playButton);
		assertFalse(music.mediaPlayer.isPlaying());
	}

	@Test
	public void recorderRecordsListsAndPlaysBackTheRecording() {
		AudioRecorderPopup recorder = ToolWindows.open(AudioRecorderPopup.class);
		View start = view(R.id.mediarecorder1_AudioStartBtn);
		start.performClick();
		// the time refreshes itself with no delay: run the start, then one refresh 7 s later
		shadowOf(Looper.getMainLooper()).runOneTask();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(7));
		shadowOf(Looper.getMainLooper()).runOneTask();
		// The second click stops the recording and saves the file.
		start.performClick();
		AndroidHost.run();
		File recording = new File(root, "Multitasking/Recordings").listFiles()[0];
		assertTrue(recording.getName().startsWith("recaudio_") && recording.getName().endsWith(".amr"));
		assertEquals("Saved to: /Multitasking/Recordings/" + recording.getName(), text(R.id.texttoast));
		ListView list = (ListView) view(R.id.simplelist);
		assertEquals(1, list.getCount());
		// The listed length matches the 7 s of virtual time that passed while recording.
		assertEquals("00:00:07", ((Map<?, ?>) list.getItemAtPosition(0)).get("text_time"));
		list.performItemClick(null, 0, 0);
		// A tap on the entry starts a view intent for the recording's file. The test then opens
		// MusicStart itself, using that intent's type.
		Intent playback = shadowOf(recorder).getNextStartedActivity();
		assertEquals(Uri.fromFile(recording), playback.getData());
		view(MusicStart.class, recording, playback.getType());
		assertEquals("00:07", text(R.id.playTime1));
		idle(2000);
		// After 2 s the music service is still playing the 7 s recording.
		assertTrue(AndroidHost.service(MusicPopup.class).mediaPlayer.isPlaying());
	}

	@Test
	public void videoListPlaysTheTappedVideoWithTheController() throws Exception {
		write("Movies/clip.mp4", 20 * SECOND);
		// The mp3 is not a video, so the list holds only the clip.
		write("Music/voice.mp3", 5);
		ToolWindows.open(VideoPlayerList.class);
		ListView list = (ListView) view(R.id.listViewVideo);
		assertEquals(1, list.getCount());
		list.performItemClick(null, 0, 0);
		AndroidHost.run();
		VideoPlayerPopup player = AndroidHost.service(VideoPlayerPopup.class);
		VideoView video = (VideoView) view(R.id.videos);
		assertEquals(new File(root, "Movies/clip.mp4").getPath(), shadowOf(video).getVideoURIString());
		// The reals view is hidden while the video plays.
		assertEquals(View.GONE, view(R.id.reals).getVisibility());
		assertTrue(video.isPlaying());
		View window = ShellTest.window(R.id.videos);
		assertTrue(player.getWindow(0).getWidth() > 0);
		// The window's height is its width scaled by 360/640, which is 16:9, plus the title bar
		// height.
		assertEquals(player.getWindow(0).getWidth() * 360 / 640 + player.titleBarHeight, window.getLayoutParams().height);

		// Tapping the surface brings up the controller. ffwd then seeks 15 s forward from the
		// start of the 20 s clip.
		click(R.id.videoSurface);
		click(R.id.ffwd);
		assertEquals(15000, video.getCurrentPosition());
		assertEquals("00:15", text(R.id.time_current));
		assertEquals("00:20", text(R.id.time));
		// a seek stops at the end
		click(R.id.ffwd);
		assertEquals("00:20", text(R.id.time_current));
		// Pause on the controller stops playback.
		click(R.id.pause);
		assertFalse(video.isPlaying());
	}

	@Test
	public void videoThatCannotBePlayedShowsTheListAgain() throws Exception {
		File clip = write("Movies/clip.mp4", 10);
		ToolWindows.open(VideoPlayerList.class);
		// The file is deleted after the list is built, so the tapped entry points at a missing
		// file.
		clip.delete();
		((ListView) view(R.id.listViewVideo)).performItemClick(null, 0, 0);
		AndroidHost.run();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.novalidvideo), text(R.id.texttoast));
		// The novalidvideo message appears and the list is visible again.
		assertTrue(view(R.id.listViewVideo).isShown());
	}

	@Test
	public void videoStartPlaysTheViewedVideo() throws Exception {
		File clip = write("Download/clip.mp4", 10);
		view(VideoStart.class, clip, "video/mp4");
		// The VideoView receives the viewed file's URI.
		assertEquals(Uri.fromFile(clip).toString(), shadowOf((VideoView) view(R.id.videos)).getVideoURIString());
	}

	@Test
	public void recorderStartedWithStorageGoneStopsWithoutARecorder() {
		ToolWindows.open(AudioRecorderPopup.class);
		View start = view(R.id.mediarecorder1_AudioStartBtn);
		start.performClick();
		shadowOf(Looper.getMainLooper()).runOneTask();
		start.performClick();
		shadowOf(Looper.getMainLooper()).runOneTask();
		// The first start and stop pair saved one recording. With storage unmounted, the next pair
		// must not add another file.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		start.performClick();
		shadowOf(Looper.getMainLooper()).runOneTask();
		start.performClick();
		AndroidHost.run();
		assertEquals(1, new File(root, "Multitasking/Recordings").listFiles().length);
	}
}
