/*
 * Passes targeting data from the targeting broadcast to the targeting manager when the inherited
 * isNewerThanStored flag is set; other intents go to the next handler. The int extra
 * targeting_type selects the payload. Type 0, which is also the default when the extra is absent,
 * reads a JSON object with age and gender into a Demographics group. Type 1 stores a JSON array of
 * phone numbers as the local list. Malformed JSON is logged and dropped.
 */
package app.calls;

import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetingReceiver extends BaseIntentHandler {

    private static final String TAG = TargetingReceiver.class
              .getSimpleName();

    public TargetingReceiver(Context context) {
        super(context);
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent.getAction()
                 .equals("com.calldorado.android.intent.TARGETING")  && isNewerThanStored) {
            Logger.d(TAG, " processing intent ...");
            currentIntent = intent;

            if(intent!=null) {
                // Any targeting type other than 0 or 1 is ignored.
                switch (intent.getIntExtra("targeting_type", 0)) {
                    case 0:
                        // Age and gender

                        if (intent.getStringExtra("targeting_info") != null) {
                            try {
                                JSONObject gAObject = new JSONObject(intent.getStringExtra("targeting_info"));

                                // getString throws JSONException when a key is missing, so nothing
                                // is saved unless both age and gender are present.
                                String age = gAObject.getString("age");
                                String gender = gAObject.getString("gender");

                                Demographics gAObjectTargetingGroup =
                                         new Demographics(age, gender);
                                // Save the targeting group
                                CalldoradoManager.getInstance(context).getTargetingManager()
                                         .setUserTargeting(gAObjectTargetingGroup);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        break;

                    case 1:
                        // Phone numbers

                        if (intent.getStringExtra("targeting_phone_numbers") != null) {
                            try {
                                String temp = intent.getStringExtra("targeting_phone_numbers");
                                // The text is parsed only to check that it is a JSON array; the
                                // original string, not the parsed array, is what gets stored.
                                JSONArray phoneNumbersArray = new JSONArray(temp);
                                Logger.d(TAG, "Phone numbers now in calldorado " + phoneNumbersArray);
                                CalldoradoManager.getInstance(context).getTargetingManager()
                                         .setLocalSmsList(temp);

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }

                        }

                        break;
                }
            }

        }
        else if (nextHandler != null) {
            nextHandler.handleIntent(intent);
        }
    }

}
