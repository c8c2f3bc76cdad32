/*
 * Waits on a background thread until the device reports a network connection, then reports the
 * result on the main thread to a BooleanCallback. doInBackground runs the polling loop in
 * pollNetworkConnected, and onPostExecute passes its value to onPollResult, which stores it and
 * calls the listener. Checks that fail sleep between tries with pauses that double up to a cap.
 */
package app.calls;

import android.content.Context;
import android.os.AsyncTask;

public class NetworkPoller2 extends AsyncTask<Void, Void, Boolean> {

    private final static String LOG_TAG = NetworkPoller2.class.getSimpleName();
    /**
     * Upper limit for the pause, in seconds. Doubling from 1 reaches exactly 1024 after ten steps
     * and stays there.
     */
    private final long maxSleepSeconds = 1024;                                      //The maximum time between polls

    private long sleepSeconds = 1;                                                  //Initial time between polls
    private boolean isNetworkConnected = false;
    /**
     * Makes the first failed check sleep 1 s without doubling. That check clears the flag, so
     * later failures sleep 2, 4, 8 and so on, up to 1024 s.
     */
    private boolean noBackoffEnabled = true;
	private BooleanCallback listener;
    private Context context;

    public NetworkPoller2(Context context, BooleanCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    protected Boolean pollNetworkConnected() {

        /*
        Core of NetworkPoller.
        Fetches true or false from isNetworkConnected in ViewUtils.java depending on whether app has internet connection or not
         */

                while (!isNetworkConnected) {

                    // When the task is cancelled, the loop exits with false. AsyncTask then calls
                    // onCancelled instead of onPostExecute, so the listener is not called.
                    if(isCancelled()){
                        break;
                    }
                    try {
                        Logger.debug(LOG_TAG, "Polling network - isNetworkConnected=" + isNetworkConnected);
                        if (!ViewUtils.isNetworkConnected(context)) {
                            if (noBackoffEnabled == false && sleepSeconds < maxSleepSeconds) {

                                sleepSeconds *= 2;
                                Logger.info(LOG_TAG, "Increasing sleeptime exponentially");


                            } else {
                                noBackoffEnabled = false;
                            }
                            Logger.info(LOG_TAG, "SleepTime=" + sleepSeconds);
                            Thread.sleep(sleepSeconds * 1000);
                        } else {
                            isNetworkConnected = true;
                            Logger.debug(LOG_TAG, "Polling network - isNetworkConnected=" + isNetworkConnected);
                        }

                    } catch (InterruptedException e) {
                        // An interrupt during the sleep clears the flag and the loop simply polls
                        // again.
                        Thread.interrupted();
                    }

                }

        return isNetworkConnected;
    }

    /**
     * Runs on the main thread through onPostExecute. A null listener just skips the callback.
     */
    protected void onPollResult(Boolean result) {

        isNetworkConnected = result;

        Logger.info(LOG_TAG, "Post Execute - Network connected? " + isNetworkConnected);
        if(listener != null){
            listener.onResult(isNetworkConnected);
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return pollNetworkConnected();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onPollResult(result);
    }

}
