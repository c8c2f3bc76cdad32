package com.batch.android.json;

import java.util.Map;

/**
 * JSON object of the library: org.json's, made from a map (the data of an event)
 */
public class JSONObject extends org.json.JSONObject {

    /**
     * Takes the event's map as is; org.json builds the object's entries from it.
     */
    public JSONObject(Map<String, Object> map) {
        super(map);
    }
}
