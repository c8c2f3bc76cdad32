/*
 * Holds one follow-up action as a type and name pair, converts it to and from a JSON object with
 * the keys "type" and "name", and maps the name to a fixed integer code through getConstant.
 */
package app.calls;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class Action
        implements Serializable
{
    public String type = "";
    public String name = "";

    /**
     * Package-private so fromJson can start from the empty-string defaults.
     */
    Action() {}

    public Action(String type, String name)
    {
        this.type = type;
        this.name = name;
    }

    /**
     * A key that getString cannot read leaves that field at its empty-string default, so a bad
     * entry still yields an Action instead of failing.
     */
    protected static Action fromJson(JSONObject json)
    {
        Action action = new Action();
        try
        {
            action.type = json.getString("type");
        }
        catch (JSONException e) {}
        try
        {
            action.name = json.getString("name");
        }
        catch (JSONException e) {}
        return action;
    }

    /**
     * Returns null for a null action; a failed put is printed and that key is left out.
     */
    public static JSONObject toJson(Action action)
    {
        if (action == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try
        {
            json.put("type", action.type);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        try
        {
            json.put("name", action.name);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The code comes from the name, not the type, in steps of ten from 100 for "maps" to 220 for
     * "abentry"; for example "whatsapp" gives 130 and any unlisted name gives 0. A null name
     * throws NullPointerException at the string switch.
     */
    public int getConstant()
    {
        int i = 0;
        Logger.log("getConstant", "type = " + this.name);
        switch (this.name)
        {
            case "maps":
                i = 100;
                break;
            case "email":
                i = 110;
                break;
            case "skype":
                i = 120;
                break;
            case "whatsapp":
                i = 130;
                break;
            case "bannerfree":
                i = 140;
                break;
            case "warn":
                i = 150;
                break;
            case "reminder":
                i = 160;
                break;
            case "rate":
                i = 170;
                break;
            case "helpus":
                i = 180;
                break;
            case "searchgoogle":
                i = 190;
                break;
            case "ads":
                i = 200;
                break;
            case "reengagement":
                i = 210;
                break;
            case "abentry":
                i = 220;
                break;
            default:
                break;
        }
        return i;
    }
}
