package com.batch.android;

import android.content.Context;

import com.batch.android.core.Logger;
import com.batch.android.runtime.RuntimeManager;
import com.batch.android.util.BatchParameters;
import com.batch.android.util.BatchThreadFactory;
import com.batch.android.webservice.Webservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Requests to the unlock server, whose address (with %s for the API key) is the parameter "ws.code.url" for codes and
 * "ws.restore.url" for restores. The server alone decides what is granted: its answer is read on a thread of its own
 * and handed to the listener on the main thread.
 */
public final class UnlockRequests
{
    private UnlockRequests()
    {
    }

    /**
     * Reads the server's answer into the task that tells the listener
     */
    private interface AnswerReader
    {
        /**
         * Runs on the request thread. A JSONException thrown here sends the listener onError
         * instead.
         */
        Runnable read(JSONObject answer) throws JSONException;
    }

    /**
     * Sends {"code": code}; the answer is {"offer": {"reference": ...}} or {"error": ..., "message": ...}
     *
     * @return false when the request could not start
     */
    public static boolean redeemCode(RuntimeManager runtime, final String code, final BatchCodeListener listener)
    {
        return request(runtime, "ws.code.url", code, answer -> {
            JSONObject offer = answer.optJSONObject("offer");
            if (offer != null) {
                // getString throws when "reference" is missing, which turns into UNEXPECTED_ERROR
                // with null info.
                final Offer granted = new Offer(offer.getString("reference"));
                return () -> listener.onRedeemCodeSuccess(code, granted);
            }
            // Any "error" other than "INVALID_CODE", or none at all, gives UNEXPECTED_ERROR.
            final FailReason reason = "INVALID_CODE".equals(answer.optString("error")) ? FailReason.INVALID_CODE : FailReason.UNEXPECTED_ERROR;
            final CodeErrorInfo info = new CodeErrorInfo(answer.optString("message", null));
            return () -> listener.onRedeemCodeFailed(code, reason, info);
        }, () -> listener.onRedeemCodeFailed(code, FailReason.UNEXPECTED_ERROR, null));
    }

    /**
     * Sends {}; the answer is {"offers": [{"reference": ...}, ...]}
     *
     * @return false when the request could not start
     */
    public static boolean restore(RuntimeManager runtime, final BatchRestoreListener listener)
    {
        // A null code leaves the request body as an empty object.
        return request(runtime, "ws.restore.url", null, answer -> {
            // getJSONArray throws on a missing "offers", so such a reply fails the restore instead
            // of restoring nothing.
            JSONArray array = answer.getJSONArray("offers");
            final List<Offer> offers = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                offers.add(new Offer(array.getJSONObject(i).getString("reference")));
            }
            return () -> listener.onRestoreSuccess(offers);
        }, () -> listener.onRestoreFailed(FailReason.UNEXPECTED_ERROR));
    }

    private static boolean request(final RuntimeManager runtime, String addressParameter, final String code, final AnswerReader reader, final Runnable onError)
    {
        final Context context = runtime.getContext();
        String address = BatchParameters.getInstance(context).get(addressParameter);
        // No thread starts and the listener is never called here. Only the false return reports
        // it.
        if (address == null) {
            Logger.publicError(false, "No unlock server address: set the parameter " + addressParameter);
            return false;
        }

        // The API key fills the %s. Before setConfig it is null, and the address gets "null".
        final String url = String.format(address, Batch.getAPIKey());
        new BatchThreadFactory().newThread(() -> {
            Runnable result;
            try {
                JSONObject body = new JSONObject();
                if (code != null) {
                    body.put("code", code);
                }
                result = reader.read(Webservice.post(context, url, body));
            }
            catch (IOException | JSONException e) {
                Logger.exception("Unlock request to " + url + " failed", e);
                result = onError;
            }
            // Both the answer's task and onError reach the listener through the runtime's post.
            runtime.post(result);
        }).start();
        return true;
    }
}
