/*
 * Holds a lookup reply made of a ret code, a said string and a list of addresses, and converts it
 * to and from JSON under those three keys. Missing keys leave ret and said null and the list
 * empty.
 */
package app.calls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LookupResponse
        implements Serializable {

    private String ret;

    private String said;

    private List<String> addresses;

    /**
     * The list starts empty rather than null, so fromJson can append to it and toJson can iterate
     * it.
     */
    public LookupResponse() {
        this.ret = null;
        this.said = null;
        this.addresses = new ArrayList<>();
    }

    /**
     * Stores the given list object itself, so later changes to that list show in this object.
     */
    public LookupResponse(String ret, String said, ArrayList<String> addresses) {
        this.ret = ret;
        this.addresses = addresses;
        this.said = said;
    }

    public static LookupResponse fromJson(JSONObject json) {
        LookupResponse response = new LookupResponse();
        try {
            response.ret = json.getString("ret");
        } catch (JSONException e) {
        }
        try {
            response.said = json.getString("said");
        } catch (JSONException e) {
        }
        try {
            // JSONArray.isNull is also true for an index past the end, so the loop stops there.
            // For example, ["a","b"] ends at i = 2 with both entries added. If getString throws
            // partway, the loop ends and the entries read so far stay.
            JSONArray array = json.getJSONArray("addresses");
            // Reads entries up to the first null one
            for (int i = 0; !array.isNull(i); i++) {
                response.addresses.add(array.getString(i));
            }
        } catch (JSONException e) {
        }
		return response;
    }

    public static JSONObject toJson(LookupResponse lookupResponse) {
        if (lookupResponse == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("ret", lookupResponse.ret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            json.put("said", lookupResponse.getSaid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty address list still writes an empty addresses array.
        JSONArray addresses = new JSONArray();
        for (String address : lookupResponse.getAddresses()) {
            addresses.put(address);
        }
        try {
            json.put("addresses", addresses);
        } catch (JSONException e) {
            e.printStackTrace();
        }
		return json;
    }

    public String getSaid() {
        return said;
    }

    /**
     * Returns the live list, so callers can change this object's addresses through it.
     */
    public List<String> getAddresses() {
        return addresses;
    }
}
