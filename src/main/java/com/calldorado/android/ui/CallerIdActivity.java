package com.calldorado.android.ui;

import android.app.Activity;

import java.util.Observable;
import java.util.Observer;

/**
 * The after-call screen. Its screen (issue 10) is not in the build yet: this is the type that the
 * library's non-screen classes name (ad chain, ad reports, manual search, ViewUtils), and the
 * observer of the always-loading ad service.
 */
public class CallerIdActivity extends Activity implements Observer {
    @Override
    public void update(Observable observable, Object adResultSet) {
    }
}
