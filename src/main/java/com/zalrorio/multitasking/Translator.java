package com.zalrorio.multitasking;

import android.widget.TextView;

import com.memetix.mst.language.Language;

import java.util.Locale;

/**
 * Translates text between two languages named as in R.array.languages_microsoft (for example "Chinese Simplified")
 * and shows the result in a view.
 */
final class Translator {

	private Translator() {
	}

	static void translate(String text, String fromName, String toName, TextView view) {
		new TranslateTask(text, language(fromName), language(toName), view).execute();
	}

	/** the translator's language of a name in R.array.languages_microsoft */
	static Language language(String name) {
		// For example, "Chinese Simplified" becomes CHINESE_SIMPLIFIED. valueOf throws
		// IllegalArgumentException for a name with no matching constant.
		return Language.valueOf(name.toUpperCase(Locale.US).replace(' ', '_'));
	}
}
