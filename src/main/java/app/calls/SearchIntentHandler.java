/*
 * Turns a search intent into a request to the communication service. The phone extra is
 * Base64-decoded, decrypted with the iv extra, and sent from a background thread that holds the
 * shared lock. Other actions, or an intent when isNewerThanStored is false, go to nextHandler if
 * set; a search intent without a phone extra does nothing.
 */
package app.calls;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.service.CalldoradoCommunicationService;
import com.calldorado.contact.SearchResponse;

import java.io.IOException;

public class SearchIntentHandler extends BaseIntentHandler {
	static final String TAG = SearchIntentHandler.class.getSimpleName();

	public SearchIntentHandler(Context context) {
		super(context);
	}

	@Override
	public void handleIntent(Intent intent) {
		if (intent.getAction().equals("com.calldorado.android.intent.SEARCH") && isNewerThanStored) {
			Logger.debug(TAG, " processing intent ...");
			currentIntent = intent;
			String phoneNumber = currentIntent.getStringExtra("phone");
			final byte[] ivBytes = intent.getByteArrayExtra("iv");

			if (phoneNumber != null) {
				try {
					// An IOException thrown while decoding or decrypting is only printed, and no
					// search thread is started.
					byte buf[] = Base64Codec.decode(phoneNumber.getBytes("UTF-8"));
					Logger.debug(TAG, "Decoded buf length: " + buf.length);
					final String phoneNumberTemp = CipherUtil.decryptToString(buf, ivBytes);
					final boolean isAb = intent.getBooleanExtra("isAb", false);
					final boolean manualSearch = intent.getBooleanExtra("manualSearch", false);

					new Thread("Search") {
						@Override
						public void interrupt() {
							super.interrupt();
							activeThreads.remove(this);
							Logger.debug("ReceiverThread", activeThreads.size() + " threads running while interrupting search.");
						}

						@Override
						public void run() {
							Logger.debug(TAG, "Lock count Search: " + lock.getHoldCount());
							// The stored server search is cleared before the new request is sent,
							// so a reader sees null rather than an earlier result until a new one
							// is stored. This step runs under the same monitor that
							// MissedCallThread synchronizes on.
							synchronized(lock) {
								Logger.debug(TAG, "Lock held by Search: " + lock.isHeldByCurrentThread());
								activeThreads.add(this);
								for(Thread t : activeThreads) {
									Logger.debug("ReceiverThread", t.getName() + " running while searching.");
								}
								sdk.getClientConfig().setServerSearch((SearchResponse)null);

								Intent intent = new Intent(context, CalldoradoCommunicationService.class);
								intent.putExtras(createBundle("search"));
								intent.putExtra("phone", phoneNumberTemp);
								intent.putExtra("isAb", isAb);
								intent.putExtra("manualSearch", manualSearch);
								context.startService(intent);

								Logger.debug("ReceiverThread", "Search request is send : phonenumber = " + phoneNumberTemp + " :  isAB = " + isAb + " nr.OfThreads: " + activeThreads.size());
							}

							// The thread leaves activeThreads once the service start has been
							// requested, not when the search completes.
							activeThreads.remove(this);
							for(Thread t : activeThreads) {
								Logger.debug("ReceiverThread", t.getName() + " threads running after the search was sent.");
							}
						}
					}.start();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			if (nextHandler != null) {
				nextHandler.handleIntent(intent);
			}
		}
	}
}
