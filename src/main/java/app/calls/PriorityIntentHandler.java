/*
 * Handles one kind of broadcast in a chain of handlers. When the action matches and
 * isNewerThanStored is set, it either reacts to a new spid or, for intents aimed at the app's own
 * package, merges boolean extras into the stored screen configuration, bumps an update counter and
 * sends a trigger broadcast. Any other intent is passed to nextHandler.
 */
package app.calls;

import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.WindowManager;

import com.calldorado.android.ClientConfig;

public class PriorityIntentHandler extends BaseIntentHandler {

	private static final String TAG = PriorityIntentHandler.class.getSimpleName();

	public PriorityIntentHandler(Context context) {
		super(context);
	}

	@Override
	public void handleIntent(Intent intent) {
		// Both the action string and isNewerThanStored must hold; otherwise the intent goes to the
		// forwarding branch at the end.
		if (intent.getAction().equals("com.calldorado.android.intent.PRIORITY") && isNewerThanStored) {
			Logger.debug(TAG, " processing intent ...");

			currentIntent = intent;

			if (intent != null && intent.getStringExtra("clid") != null
					&& intent.getStringExtra("spid") != null) {
				String spid = intent.getStringExtra("spid");

				if (spid != null) {
					final String cdoSpid = sdk.getClientConfig().getSpid();
					String lastInitedSpid = sdk.getClientConfig().getLastInitedSpid();

					// Triggers only when the incoming spid matches neither the configured spid nor
					// the last recorded one; what gets recorded is the configured spid, not the
					// incoming one.
					if (!cdoSpid.equals(spid) && !spid.equals(lastInitedSpid)) {
						sdk.getClientConfig().setLastInitedSpid(cdoSpid);

						new ServiceLauncher().sendTriggerBroadcast(context, TAG);
					}
				}
			} else {
				String callingPackage = intent.getPackage();

				ClientConfig settingsManager = sdk.getClientConfig();
				// Only intents whose target package equals the configured package name may change
				// screen settings; a null package is ignored.
				if (callingPackage != null && callingPackage.equals(settingsManager.getPackageName())) {
					ScreenConfig currentPriorityConfig = settingsManager.getScreenConfig();
					// Each extra falls back to the current value, so a missing key keeps its
					// setting; e.g. an intent carrying only redial=false changes that one flag and
					// copies the other nine.
					ScreenConfig newPriorityConfig = new ScreenConfig(
							intent.getBooleanExtra("wic", currentPriorityConfig.isWic()),
							intent.getBooleanExtra("wic_in_contacts", currentPriorityConfig.isWicInContacts()),
							intent.getBooleanExtra("redial", currentPriorityConfig.isRedial()),
							intent.getBooleanExtra("redial_in_contacts", currentPriorityConfig.isRedialInContacts()),
							intent.getBooleanExtra("missed_call", currentPriorityConfig.isMissedCall()),
							intent.getBooleanExtra("missed_call_in_contacts", currentPriorityConfig.isMissedCallInContacts()),
							intent.getBooleanExtra("completed_call", currentPriorityConfig.isCompletedCall()),
							intent.getBooleanExtra("completed_call_in_contacts", currentPriorityConfig.isCompletedCallInContacts()),
							intent.getBooleanExtra("unknown_caller", currentPriorityConfig.isUnknownCaller()),
							intent.getBooleanExtra("location_enabled", currentPriorityConfig.isLocationEnabled()));

					settingsManager.setScreenConfig(newPriorityConfig);
					settingsManager.setPriorityUpdateCount(settingsManager.getPriorityUpdateCount() + 1);

					WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
					Display display = wm.getDefaultDisplay();
					int width = display.getWidth();
					int height = display.getHeight();

					new ServiceLauncher().sendTriggerBroadcast(context, TAG);
				}
			}
		} else {
			// At the end of the chain, with no nextHandler, the intent is dropped without any
			// action.
			if (nextHandler != null) {
				nextHandler.handleIntent(intent);
			}
		}
	}
}
