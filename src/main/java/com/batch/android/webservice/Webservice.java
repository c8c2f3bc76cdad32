/*
 * Opens a connection to the URL, sets its timeouts from the parameters and writes the body as
 * UTF-8 JSON. It then requires status 200, reads the whole answer and parses it as one JSON
 * object. The connection is released on every path.
 */
package com.batch.android.webservice;

import android.content.Context;

import com.batch.android.util.BatchParameters;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * POSTs a JSON body to a webservice and reads its JSON answer, with the timeouts of the parameters
 * "ws.defaultconnectTimeout" and "ws.defaultreadTimeout".
 */
public final class Webservice {

    private Webservice() {
    }

    /**
     * @throws IOException when the server cannot be reached or answers with another status than 200
     */
    public static JSONObject post(Context context, String url, JSONObject body) throws IOException, JSONException {
        BatchParameters parameters = BatchParameters.getInstance(context);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Integer.parseInt throws NumberFormatException when a timeout parameter is missing or
            // not a number; the values are in milliseconds.
            connection.setConnectTimeout(Integer.parseInt(parameters.get("ws.defaultconnectTimeout")));
            connection.setReadTimeout(Integer.parseInt(parameters.get("ws.defaultreadTimeout")));
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // Closing the stream ends the body before getResponseCode waits for the answer.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Reads 4096 bytes at a time until read returns -1, so an answer of any length is
                // complete before parsing.
                for (int read; (read = in.read(buffer)) != -1; ) {
                    answer.write(buffer, 0, read);
                }
            }
            // An answer that is not a JSON object throws JSONException to the caller.
            return new JSONObject(answer.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
