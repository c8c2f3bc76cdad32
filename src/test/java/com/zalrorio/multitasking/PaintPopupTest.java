/*
 * Opens the paint tool from the side bar with native graphics, so the JPEG written on save holds
 * real pixels. The test picks red on the colour wheel, draws one horizontal line, saves, and reads
 * one pixel back from the file. It then clears the paper, saves under another name and reads the
 * same spot again.
 */
package com.zalrorio.multitasking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import wei.mark.standout.ui.Window;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintPopupTest {

	/**
	 * The point 150,100 lies on the line the test draws from 50,100 to 250,100, so it is red only
	 * if the stroke was painted and saved.
	 */
	private static int pixel(File jpeg) throws Exception {
		byte[] bytes = Files.readAllBytes(jpeg.toPath());
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(150, 100);
	}

	@Test
	public void drawsInThePickedColourAndSavesThePicture() throws Exception {
		PaintPopup popup = ToolWindows.open(PaintPopup.class);
		Window window = popup.getWindow(1);
		window.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		window.layout(0, 0, 600, 800);
		ToolWindows.menu(popup, 1, R.string.action_settings);
		// The window is laid out again after the settings item, so the wheel's size read below
		// comes from a laid-out view.
		window.layout(0, 0, 600, 800);
		View wheel = window.findViewById(R.id.picker);
		// the right edge of the colour ring is red
		ToolWindows.stroke(wheel, wheel.getWidth() - 20, wheel.getHeight() / 2f, wheel.getWidth() - 20, wheel.getHeight() / 2f);
		ToolWindows.menu(popup, 1, R.string.back);
		assertEquals(Color.RED, popup.color);

		View paper = window.findViewById(R.id.paints);
		ToolWindows.stroke(paper, 50, 100, 250, 100);
		ToolWindows.menu(popup, 1, R.string.saveall);
		File file = new File(Environment.getExternalStorageDirectory(), "Multitasking/Drawings/" + popup.fileName + ".jpg");
		int pixel = pixel(file);
		// JPEG compression shifts colours, so the check takes ranges rather than Color.RED
		// exactly.
		assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60);
		ToolWindows.menu(popup, 1, R.string.clear);
		// saveDrawing with a name writes name.jpg in the same folder as the save-all file, which
		// is why the path below is built from file.getParent().
		popup.saveDrawing("cleared");
		pixel = pixel(new File(file.getParent(), "cleared.jpg"));
		// After clear, the spot on the old line is light, high in both red and green, rather than
		// red.
		assertTrue(Color.red(pixel) > 200 && Color.green(pixel) > 200);
	}
}
