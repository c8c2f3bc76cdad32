/*
 * Opens the calendar popup and checks which date the picker has selected and how many months it
 * offers.
 */
package com.zalrorio.multitasking;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import com.squareup.timessquare.CalendarPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarPopupTest {

	@Test
	public void showsTwoYearsFromTodayWithTodaySelected() {
		CalendarPopup popup = ToolWindows.open(CalendarPopup.class);
		CalendarPickerView calendar = (CalendarPickerView) popup.getWindow(1).findViewById(R.id.calendar_view);
		Calendar selected = Calendar.getInstance();
		// Only the year and the day of year are compared, so a difference in time of day between
		// the picker's date and a fresh Calendar cannot fail the check.
		selected.setTime(calendar.getSelectedDate());
		Calendar today = Calendar.getInstance();
		assertEquals(today.get(Calendar.YEAR), selected.get(Calendar.YEAR));
		assertEquals(today.get(Calendar.DAY_OF_YEAR), selected.get(Calendar.DAY_OF_YEAR));
		// The picker's adapter has one item per month. Today's month plus the 24 after it make 25
		// for a two-year range.
		assertEquals(25, calendar.getAdapter().getCount());
	}
}
