/*
 * Launcher screen that writes the start-up flags to the private "option" preferences, shows a
 * preference list from the settings resource and wires two buttons. One button starts
 * WidgetService to switch the floating set; the other reopens the sample window. onResume syncs
 * the switch with the stored "switch" value, so a change made while the screen was away shows on
 * return.
 */
package com.zalrorio.multitasking;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.CompoundButton;

import java.util.concurrent.TimeUnit;

import wei.mark.standout.StandOutWindow;

/**
 * Launcher and settings screen: turns the floating set on and off, opens the default-window setter and
 * hosts the settings the windows read. The "option" preferences hold the app's own state.
 */
public class HomeActivity extends PreferenceActivity {

	SharedPreferences optionPrefs;
	CompoundButton toggle;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Private to the app; Boot and the other services here read the same "option" file.
		optionPrefs = getSharedPreferences("option", MODE_PRIVATE);
		// Boot's reminder counts the days since this start; noads 1 keeps the ads (nothing was bought);
		// shutdown 1 lets Boot start the set again on unlock after a shutdown.
		optionPrefs.edit().putInt("lastTimeStarted", (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis()))
				.putInt("noads", 1).putInt("shutdown", 1).commit();

		setContentView(R.layout.home);
		addPreferencesFromResource(R.xml.settings);

		toggle = (CompoundButton) findViewById(R.id.toggle);
		toggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// WidgetService turns the set on or off, whichever it is not.
				startService(new Intent(HomeActivity.this, WidgetService.class));
			}
		});
		findViewById(R.id.sample).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing every sample window first leaves only the one shown with id 0.
				StandOutWindow.closeAll(HomeActivity.this, SampleWindow.class);
				StandOutWindow.show(HomeActivity.this, SampleWindow.class, 0);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only a stored 1 means on; a missing value defaults to 2, which shows as off.
		toggle.setChecked(optionPrefs.getInt("switch", 2) == 1);
	}
}
