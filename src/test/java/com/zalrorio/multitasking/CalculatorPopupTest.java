package com.zalrorio.multitasking;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculatorPopupTest {

	private View body;

	private String press(String... keys) {
		for (String key : keys)
			for (View button : body.getTouchables())
				if (button instanceof android.widget.Button && key.equals(((android.widget.Button) button).getText().toString()))
					button.performClick();
		return ((EditText) body.findViewById(R.id.editText1)).getText().toString();
	}

	private void open() {
		// its own context, whose outer context is the service as on Android, so that android:onClick finds it
		CalculatorPopup popup = new CalculatorPopup();
		Context base = RuntimeEnvironment.getApplication().createConfigurationContext(new Configuration());
		ReflectionHelpers.callInstanceMethod(base, "setOuterContext", ClassParameter.from(Context.class, popup));
		ReflectionHelpers.callInstanceMethod(ContextWrapper.class, popup, "attachBaseContext",
				ClassParameter.from(Context.class, base));
		popup.onStartCommand(null, 0, 0);
		body = new FrameLayout(popup);
		popup.a(0, (FrameLayout) body);
	}

	@Test
	public void operatorsAfterAnEmptyPointOrLoneMinusEntryCountItAsZero() {
		open();
		assertEquals("", press("7", "DEL"));
		assertEquals("0.0", press("+"));
		assertEquals(".", press("C", "."));
		assertEquals("0.0", press("×"));
		assertEquals("-", press("C", "−", "5", "DEL"));
		assertEquals("0.0", press("÷"));
		assertEquals("0.0", press("C", "−", "−"));
		assertEquals("", press("C", "1", "DEL"));
		assertEquals("0.0", press("√"));
	}
}
