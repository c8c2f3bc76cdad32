/*
 * Drives the calculator popup's keypad through ToolWindows.press and checks the display text after
 * each key sequence. The popup stays open across calls within a test, so each sequence starts from
 * whatever the previous one left, unless it begins with C.
 */
package com.zalrorio.multitasking;

import static com.zalrorio.multitasking.ToolWindows.press;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculatorPopupTest {
	private CalculatorPopup popup;

	@Before
	public void open() {
		popup = ToolWindows.open(CalculatorPopup.class);
	}

	@Test
	public void keysComputeTheResult() {
		// No C is needed here because the popup is fresh from open(). 12 + 3 = gives 15.0, and
		// results print with a decimal part, as doubles do.
		assertEquals("15.0", press(popup, 1, R.id.editText1, "1", "2", "+", "3", "="));
		assertEquals("4.0", press(popup, 1, R.id.editText1, "C", "8", "÷", "2", "="));
		assertEquals("3.1416", press(popup, 1, R.id.editText1, "π"));
		assertEquals("3.0", press(popup, 1, R.id.editText1, "C", "9", "√"));
		assertEquals("6.25", press(popup, 1, R.id.editText1, "C", "2", ".", "5", "x²"));
		// DEL drops the last character of the entry, so 12 becomes 1.
		assertEquals("1", press(popup, 1, R.id.editText1, "C", "1", "2", "DEL"));
	}

	@Test
	public void operatorsAfterAnEmptyPointOrLoneMinusEntryCountItAsZero() {
		assertEquals("", press(popup, 1, R.id.editText1, "7", "DEL"));
		// The entry emptied by DEL counts as 0 when + is pressed, so the display shows 0.0.
		assertEquals("0.0", press(popup, 1, R.id.editText1, "+"));
		assertEquals("0.0", press(popup, 1, R.id.editText1, "C", ".", "×"));
		// DEL after −5 leaves a lone minus sign. The ÷ that follows treats it as 0, as the next
		// line checks.
		assertEquals("-", press(popup, 1, R.id.editText1, "C", "−", "5", "DEL"));
		assertEquals("0.0", press(popup, 1, R.id.editText1, "÷"));
		assertEquals("0.0", press(popup, 1, R.id.editText1, "C", "−", "−"));
		assertEquals("0.0", press(popup, 1, R.id.editText1, "C", "1", "DEL", "√"));
	}

	@Test
	public void chainsThroughAZeroResultAndAResultOfOne() {
		// A zero intermediate result still chains: 3 − 3 gives 0, and 0 − 5 gives -5.0.
		assertEquals("-5.0", press(popup, 1, R.id.editText1, "C", "3", "−", "3", "−", "5", "="));
		assertEquals("-5.0", press(popup, 1, R.id.editText1, "C", "3", "−", "3", "=", "−", "5", "="));
		// Operators apply left to right with no precedence: 3 − 2 gives 1, then ÷ 4 gives 0.25.
		assertEquals("0.25", press(popup, 1, R.id.editText1, "C", "3", "−", "2", "÷", "4", "="));
	}
}
