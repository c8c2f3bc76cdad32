package app.calls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A named group of actions. Without a "name" in the JSON it stays "search", and without "actions"
 * the list stays empty.
 */
public class ActionGroup
        implements Serializable
{
    private ArrayList<Action> actions = new ArrayList();
    private String name = "search";

    protected static ActionGroup fromJson(JSONObject paramJSONObject)
    {
        ActionGroup localActionGroup = new ActionGroup();
        try
        {
            localActionGroup.setName(paramJSONObject.getString("name"));
        }
        catch (JSONException localJSONException1) {}
        try
        {
            // One bad action entry throws away the whole list, so the group keeps its empty list.
            JSONArray localJSONArray = paramJSONObject.getJSONArray("actions");
            ArrayList localArrayList = new ArrayList();
            for (int i = 0; i < localJSONArray.length(); i++) {
                localArrayList.add(Action.fromJson(localJSONArray.getJSONObject(i)));
            }
            localActionGroup.setActions(localArrayList);
        }
        catch (JSONException localJSONException2) {}
        return localActionGroup;
    }

    /**
     * Maps a screen type to its group name; any value outside 1 to 8 gives "default".
     */
    public static String typeToName(int paramInt)
    {
        switch (paramInt)
        {
            case 1:
                return "search";
            case 2:
                return "completed";
            case 3:
                return "missed";
            case 4:
                return "redial";
            case 5:
                return "autosuggest";
            case 6:
                return "unknown";
            case 7:
                return "alternatives";
            case 8:
                return "spam";
            default:
                return "default";
        }
    }

    public static JSONObject toJson(ActionGroup paramActionGroup)
    {
        if (paramActionGroup == null) {
            return null;
        }
        JSONObject localJSONObject = new JSONObject();
        try
        {
            localJSONObject.put("name", paramActionGroup.getName());
        }
        catch (JSONException localJSONException1)
        {
            localJSONException1.printStackTrace();
        }
        JSONArray localJSONArray = new JSONArray();
        Iterator localIterator = paramActionGroup.getActions().iterator();
        while (localIterator.hasNext())
        {
            Action localAction = (Action)localIterator.next();
            localJSONArray.put(Action.toJson(localAction));
        }
        try
        {
            localJSONObject.put("actions", localJSONArray);
        }
        catch (JSONException localJSONException2)
        {
            localJSONException2.printStackTrace();
        }
        return localJSONObject;
    }

    /**
     * Only "alternatives" gets preset actions, three "abentry" entries; every other name gets an
     * empty list.
     */
    public static ActionGroup createDefault(String paramString)
    {
        Logger.log(ActionGroup.class.getSimpleName(), "Default List AND type = " + paramString);
        ActionGroup localActionGroup = new ActionGroup();
        localActionGroup.setName(paramString);
        if (paramString.equals("alternatives"))
        {
            localActionGroup.getActions().add(new Action("action", "abentry"));
            localActionGroup.getActions().add(new Action("action", "abentry"));
            localActionGroup.getActions().add(new Action("action", "abentry"));
        }
        return localActionGroup;
    }

    /**
     * Returns the live list, not a copy, so callers can add to it, as createDefault does.
     */
    public ArrayList<Action> getActions()
    {
        return this.actions;
    }

    public String getName()
    {
        return this.name;
    }

    public void setActions(ArrayList<Action> paramArrayList)
    {
        this.actions = paramArrayList;
    }

    public void setName(String paramString)
    {
        this.name = paramString;
    }
}
