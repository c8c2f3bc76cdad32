package app.calls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Follow-up screen config; missing fields in the JSON keep their defaults instead of failing the
 * parse.
 */
public final class FollowUpList
        implements Serializable
{
    private String fuid = "";
    private ArrayList<ActionGroup> screens = new ArrayList();

    public FollowUpList()
    {
        this.screens = new ArrayList();
    }

    public static FollowUpList fromJson(JSONObject paramJSONObject)
    {
        FollowUpList localFollowUpList = new FollowUpList();
        // A missing or non-string "fuid" leaves it as the empty string.
        try
        {
            localFollowUpList.fuid = paramJSONObject.getString("fuid");
        }
        catch (JSONException localJSONException1) {}
        // A bad entry in "screens" stops the loop, but the groups already added are kept.
        try
        {
            JSONArray localJSONArray = paramJSONObject.getJSONArray("screens");
            for (int i = 0; i < localJSONArray.length(); i++)
            {
                Logger.log("TEST", "FollowUpList" + localJSONArray.getJSONObject(i).toString());
                localFollowUpList.screens.add(ActionGroup.fromJson(localJSONArray.getJSONObject(i)));
            }
        }
        catch (JSONException localJSONException2) {}
        return localFollowUpList;
    }

    public static JSONObject toJson(FollowUpList paramFollowUpList)
    {
        if (paramFollowUpList == null) {
            return null;
        }
        JSONObject localJSONObject = new JSONObject();
        try
        {
            localJSONObject.put("fuid", paramFollowUpList.getFuid());
        }
        catch (JSONException localJSONException1)
        {
            localJSONException1.printStackTrace();
        }
        JSONArray localJSONArray = new JSONArray();
        Iterator localIterator = paramFollowUpList.screens.iterator();
        while (localIterator.hasNext())
        {
            ActionGroup localActionGroup = (ActionGroup)localIterator.next();
            localJSONArray.put(ActionGroup.toJson(localActionGroup));
        }
        try
        {
            localJSONObject.put("screens", localJSONArray);
        }
        catch (JSONException localJSONException2)
        {
            localJSONException2.printStackTrace();
        }
        return localJSONObject;
    }

    /**
     * Returns the first group whose name matches the type and that has at least one action; an
     * empty match is skipped. Otherwise a fresh default group is built, so the result is never
     * null.
     */
    public ActionGroup getScreen(int paramInt)
    {
        Iterator localIterator = this.screens.iterator();
        while (localIterator.hasNext())
        {
            ActionGroup localActionGroup = (ActionGroup)localIterator.next();
            if ((localActionGroup.getName().equals(ActionGroup.typeToName(paramInt))) && (!localActionGroup.getActions().isEmpty())) {
                return localActionGroup;
            }
        }
        return ActionGroup.createDefault(ActionGroup.typeToName(paramInt));
    }

    public static ArrayList<ActionGroup> getScreens(FollowUpList paramFollowUpList)
    {
        return paramFollowUpList.screens;
    }

    public String getFuid()
    {
        return this.fuid;
    }
}
