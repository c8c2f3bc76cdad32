package com.calldorado.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import app.calls.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a request of the caller-ID library (the extras that BaseIntentHandler.createBundle makes)
 * to the server named by its "host" extra, as a JSON object posted to host + "/calldorado", and
 * broadcasts COMM_END to this app with the reply: "replyList" is the server's answer (Base64 of
 * the iv and the encrypted JSON), "errorString" says why there is none, "senderClidInit" is the
 * clid the request went out under, and "requestBundle" is the request.
 */
public class CalldoradoCommunicationService extends Service {
    private static final String TAG = CalldoradoCommunicationService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // With no extras an empty request goes out; with no host the URL becomes
        // "null/calldorado", which fails, and the broadcast carries that error.
        final Bundle request = intent != null && intent.getExtras() != null ? intent.getExtras() : new Bundle();
        // The network work runs off the main thread, one thread per start.
        new Thread("CalldoradoCommunication") {
            @Override
            public void run() {
                String reply = null;
                String error = null;
                try {
                    reply = post(request);
                } catch (IOException | JSONException e) {
                    error = e.toString();
                }
                Logger.debug(TAG, request.getString("command") + " -> " + (error != null ? error : "reply"));
                Intent end = new Intent("com.calldorado.android.intent.COMM_END");
                // Limited to this app's own package.
                end.setPackage(getPackageName());
                // The clid the request went out under, so the receiver can match the reply to it.
                end.putExtra("senderClidInit", request.getString("clid"));
                // Exactly one of errorString and replyList is non-null.
                end.putExtra("errorString", error);
                end.putExtra("replyList", reply);
                end.putExtra("requestBundle", request);
                sendBroadcast(end);
                // stopSelf(startId) ends the service only if no later start came, so one finished
                // request does not stop others still running.
                stopSelf(startId);
            }
        }.start();
        // A request interrupted by the process being killed is not redelivered.
        return START_NOT_STICKY;
    }

    private static String post(Bundle request) throws IOException, JSONException {
        JSONObject body = new JSONObject();
        for (String key : request.keySet()) {
            // Every extra goes into the body, host, command and clid included.
            body.put(key, JSONObject.wrap(request.get(key)));
        }
        // host is used as given, with no slash added, so it must carry the scheme and no trailing
        // slash.
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getString("host") + "/calldorado").openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any status but 200, other 2xx codes included, counts as an error.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which stops the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        } finally {
            // Disconnects on error paths too.
            connection.disconnect();
        }
    }
}
