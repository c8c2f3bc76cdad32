/*
 * Holds an id and a list of screen groups, parsed from and written to JSON under "fuid" and
 * "screens". getScreen turns an integer screen type into a group name and returns the first stored
 * group with that name that has actions, falling back to a default group.
 */
package app.calls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FollowUpList
        implements Serializable
{
    private String fuid = "";
    private ArrayList<ActionGroup> screens = new ArrayList();

    public FollowUpList()
    {
        this.screens = new ArrayList();
    }

    public static FollowUpList fromJson(JSONObject json)
    {
        FollowUpList followUpList = new FollowUpList();
        try
        {
            followUpList.fuid = json.getString("fuid");
        }
        catch (JSONException e) {}
        // Groups are added one by one, so an unreadable entry keeps the groups parsed before it
        // and drops it and the rest.
        try
        {
            JSONArray screensJson = json.getJSONArray("screens");
            for (int i = 0; i < screensJson.length(); i++)
            {
                Logger.log("TEST", "FollowUpList" + screensJson.getJSONObject(i).toString());
                followUpList.screens.add(ActionGroup.fromJson(screensJson.getJSONObject(i)));
            }
        }
        catch (JSONException e) {}
        return followUpList;
    }

    public static JSONObject toJson(FollowUpList followUpList)
    {
        if (followUpList == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try
        {
            json.put("fuid", followUpList.getFuid());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        JSONArray screensJson = new JSONArray();
        Iterator iterator = followUpList.screens.iterator();
        while (iterator.hasNext())
        {
            ActionGroup group = (ActionGroup)iterator.next();
            screensJson.put(ActionGroup.toJson(group));
        }
        try
        {
            json.put("screens", screensJson);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Groups with a matching name but no actions are skipped. For example, type 7 with no usable
     * "alternatives" group returns a new default holding three "abentry" actions; the fallback is
     * not added to screens.
     */
    public ActionGroup getScreen(int type)
    {
        Iterator iterator = this.screens.iterator();
        while (iterator.hasNext())
        {
            ActionGroup group = (ActionGroup)iterator.next();
            if ((group.getName().equals(ActionGroup.typeToName(type))) && (!group.getActions().isEmpty())) {
                return group;
            }
        }
        return ActionGroup.createDefault(ActionGroup.typeToName(type));
    }

    /**
     * Returns the live list, so changes made through it reach the FollowUpList.
     */
    public static ArrayList<ActionGroup> getScreens(FollowUpList followUpList)
    {
        return followUpList.screens;
    }

    public String getFuid()
    {
        return this.fuid;
    }
}
