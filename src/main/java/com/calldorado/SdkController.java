package com.calldorado;

import android.content.Context;
import android.os.Build;

import app.calls.CalldoradoManager;

/**
 * Starts what the caller-ID library keeps running once it is set up: following the phone's SIM
 * subscriptions, so the network codes it reports stay current.
 */
public class SdkController {
    private static SdkController instance;
    private final Context context;

    private SdkController(Context context) {
        this.context = context;
    }

    /** Set up by the library's manifest receiver before it hands on any intent. */
    public static synchronized void init(Context context) {
        if (instance == null) {
            // Only the first call takes effect and later contexts are ignored. getInstance returns
            // null until this has run.
            instance = new SdkController(context.getApplicationContext());
        }
    }

    public static SdkController getInstance() {
        return instance;
    }

    public void start() {
        CalldoradoManager manager = CalldoradoManager.getInstance(context);
        // Listening to SIM subscriptions needs Android 5.1 (API 22), so on older phones nothing
        // starts. The isListening check keeps a second start from adding another listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && !manager.getSimInfoProvider().isListening()) {
            // Reads the value once before listening begins, so it is current from the start.
            manager.getMcc(context);
            manager.getSimInfoProvider().startListening(context);
        }
    }
}
