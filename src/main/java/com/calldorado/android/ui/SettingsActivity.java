package com.calldorado.android.ui;

import android.app.Activity;

/**
 * The caller-ID settings screen. Its screen (issue 11) is not in the build yet: this is the type
 * that ViewUtils names.
 */
public class SettingsActivity extends Activity {
}
