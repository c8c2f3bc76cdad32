/*
 * Holds an xlid, a data string and a ret code, and moves them to and from JSON. data is
 * URL-decoded as UTF-8 when read and URL-encoded when written, so the text itself survives a round
 * trip. toJson does not write ret, so an object read back from its output has ret -1.
 */
package app.calls;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class XmlData
        implements Serializable {

    /**
     * Stays -1 until fromJson reads ret; neither constructor accepts a value for it.
     */
    private Integer ret;

    private String xlid;

    private String data;

    public XmlData() {
        this.ret = -1;
        this.xlid = null;
        this.data = null;
    }

    public XmlData(String xlid, String data) {
        this.ret = -1;
        this.xlid = xlid;
        this.data = data;
    }

    public static XmlData fromJson(JSONObject json) {
        XmlData c = new XmlData();
        try {
            c.ret = json.getInt("ret");
        } catch (JSONException e) {
        }
        try {
            c.setXlid(json.getString("xlid"));
        } catch (JSONException e) {
        }
        try {
            // Decoding turns + into a space and %XX sequences into UTF-8 bytes, so "a+b%21"
            // becomes "a b!". A missing data key leaves data null.
            c.data = URLDecoder.decode(json.getString("data"), "UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
        }
		return c;
    }

    /**
     * A null data is left out of the JSON, so fromJson reads it back as null.
     */
    public static JSONObject toJson(XmlData c) {
        if (c == null) {
            return null;
        }
		JSONObject json = new JSONObject();
        try {
            json.put("xlid", c.getXlid());
        } catch (JSONException e) {
        }
        try {
            if (c.getData() != null) {
                // URLEncoder writes a space as + and other reserved characters as %XX, which
                // URLDecoder in fromJson reverses.
                json.put("data", URLEncoder.encode(c.getData(), "UTF-8"));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
        }
		return json;
    }

    public Integer getRet() {
        return ret;
    }

    public void setXlid(String xlid) {
        this.xlid = xlid;
    }

    public String getXlid() {
        return xlid;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "CalldoradoXML{" +
                "xlid='" + xlid + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
