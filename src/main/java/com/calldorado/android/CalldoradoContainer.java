package com.calldorado.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import app.calls.CalldoradoManager;
import app.calls.Logger;
import app.calls.XmlData;

import java.io.StringReader;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Holds the caller-ID library's start-up state and the XML the server sends (the "xml" reply),
 * both in the "calldorado.xml" preferences: the XML itself and, once processed, the text of each
 * of its elements by element name.
 */
public class CalldoradoContainer {
    private static final String TAG = CalldoradoContainer.class.getSimpleName();
    private static CalldoradoContainer instance;
    private final Context context;
    private final SharedPreferences prefs;
    private XmlData xml;

    private CalldoradoContainer(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("calldorado.xml", Context.MODE_PRIVATE);
    }

    public static synchronized CalldoradoContainer getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton holds no activity.
            instance = new CalldoradoContainer(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Gives this install its own id (guid) the first time, which the first requests are sent
     * under, and marks the library initialised.
     */
    public void initialize(Context context, String caller) {
        ClientConfig config = CalldoradoManager.getInstance(context).getClientConfig();
        // A guid is made only while it is still "0", so an install keeps the same one across
        // starts.
        if ("0".equals(config.getGuid())) {
            config.setGuid(UUID.randomUUID().toString());
        }
        config.setInitialized(true);
        Logger.debug(TAG, "initialized " + caller + ", guid " + config.getGuid());
    }

    /** The host app's name, which the first request reports. */
    public String getName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** How long the in-call window stays, in seconds, as the XML sets it (10 until it does). */
    public int getWicSeconds() {
        // The stored text must be an integer, or parseInt throws NumberFormatException. processXml
        // stores trimmed text under this key.
        return Integer.parseInt(prefs.getString("xml.wicSeconds", "10"));
    }

    public String getXlid() {
        XmlData current = getXml();
        // Returns "0" when there is no XML, or when the XML has no value of its own.
        return current != null && current.getXlid() != null ? current.getXlid() : "0";
    }

    public synchronized XmlData getXml() {
        // Read from storage only once. A stored value that fails to parse leaves the field null,
        // so storage is read again on the next call.
        if (xml == null) {
            try {
                String stored = prefs.getString("xml", null);
                xml = stored != null ? XmlData.fromJson(new JSONObject(stored)) : null;
            } catch (JSONException e) {
                xml = null;
            }
        }
        return xml;
    }

    public synchronized void setXml(XmlData xml) {
        this.xml = xml;
        saveXml();
    }

    public synchronized void saveXml() {
        JSONObject json = XmlData.toJson(xml);
        // commit() writes synchronously, so the XML is on disk when this returns. A null JSON
        // stores null, which removes the key.
        prefs.edit().putString("xml", json != null ? json.toString() : null).commit();
    }

    public void storeXml(XmlData xml) {
        setXml(xml);
    }

    /**
     * Keeps the text of each element of the XML under the element's name, for the parts of the
     * library that read their settings from it.
     */
    public void processXml(XmlData xml) {
        if (xml.getData() == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml.getData()));
            String name = null;
            // Text is stored under the name of the most recent start tag. When an element name
            // repeats, the last text wins.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    name = parser.getName();
                } else if (event == XmlPullParser.TEXT && name != null && !parser.isWhitespace()) {
                    // The "xml." prefix keeps these keys apart from "xml", which holds the stored
                    // XML itself.
                    editor.putString("xml." + name, parser.getText().trim());
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "xml not processed", e);
        }
        // Committed even after a parse error, so the elements read before the error are kept.
        editor.commit();
    }
}
