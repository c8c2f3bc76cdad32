/*
 * Configures the Batch SDK once, when the application is created, after Application's own setup.
 */
package com.zalrorio.multitasking;

import android.app.Application;

import com.batch.android.Batch;
import com.batch.android.Config;

public class Multitasking extends Application{

	@Override
	public void onCreate() {
		super.onCreate();
		
		Batch.setConfig(new Config("YOUR_BATCH_API_KEY"));
	}
}
