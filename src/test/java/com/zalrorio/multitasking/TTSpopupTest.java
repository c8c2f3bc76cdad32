/*
 * Types Romanian text into the speech tool, picks a language on the wheel and presses speak. It
 * then checks what Robolectric's TextToSpeech shadow was asked to say and how, and that the pitch
 * label follows its bar.
 */
package com.zalrorio.multitasking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Locale;

import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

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
		// The shadow reports a locale as available only once it has been added.
		ShadowTextToSpeech.addLanguageAvailability(new Locale("ro", "RO"));
		Window window = ToolWindows.open(TTSpopup.class).getWindow(1);
		((EditText) window.findViewById(R.id.speak_area)).setText("bună ziua");
		((WheelView) window.findViewById(R.id.speak_language)).setCurrentItem(11);
		// Item 11 set on the wheel just above must map to ro_RO, as the language assertion
		// requires; the click sends the text with QUEUE_FLUSH, dropping anything already queued.
		window.findViewById(R.id.button_speak).performClick();
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		assertEquals("bună ziua", tts.getLastSpokenText());
		assertEquals(new Locale("ro", "RO"), tts.getCurrentLanguage());
		assertEquals(TextToSpeech.QUEUE_FLUSH, tts.getQueueMode());
		// the pitch label shows the pitch spoken, 0.1 + progress/10
		TextView pitch = (TextView) window.findViewById(R.id.speak_pitch_label);
		// The default progress 9 gives 0.1 + 0.9 = 1.0, and progress 20 gives 2.1.
		assertEquals("Speech Pitch: 1.0", pitch.getText().toString());
		((SeekBar) window.findViewById(R.id.speak_pitch)).setProgress(20);
		assertEquals("Speech Pitch: 2.1", pitch.getText().toString());
	}
}
