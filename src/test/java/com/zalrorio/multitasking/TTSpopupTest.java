package com.zalrorio.multitasking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Locale;

import android.speech.tts.TextToSpeech;
import android.widget.EditText;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import wei.mark.standout.ui.Window;

@RunWith(RobolectricTestRunner.class)
public class TTSpopupTest {

	@Test
	public void speaksTheTextInThePickedLanguage() {
		// Without this the test engine does not report ro-RO as available.
		ShadowTextToSpeech.addLanguageAvailability(new Locale("ro", "RO"));
		Window window = ToolWindows.open(TTSpopup.class).C(1);
		((EditText) window.findViewById(R.id.speak_area)).setText("bună ziua");
		((WheelView) window.findViewById(R.id.speak_language)).setCurrentItem(11);
		window.findViewById(R.id.button_speak).performClick();
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		assertEquals("bună ziua", tts.getLastSpokenText());
		assertEquals(new Locale("ro", "RO"), tts.getCurrentLanguage());
		// QUEUE_FLUSH means new text replaces anything still queued.
		assertEquals(TextToSpeech.QUEUE_FLUSH, tts.getQueueMode());
	}
}
