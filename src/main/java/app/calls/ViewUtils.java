package app.calls;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.calldorado.android.ThemeConfig;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.SettingsActivity;
import com.calldorado.contact.Item;
import com.calldorado.contact.SearchResponse;
import com.calldorado.country.Country;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Class used to group most important methods that are used when modifying UI elements.
 */
public class ViewUtils {

    public static final String TAG = ViewUtils.class.getSimpleName();

    private static HashMap<String, String> countryNames;
    private static HashMap<String, String> isoCountryNames;
    public static HashMap<String, Integer> countryCodes;
    /**
     * Starts at 1, so the first id handed out below API 17 is 1. An id of 0 is never produced.
     */
    private static final AtomicInteger viewIdCounter = new AtomicInteger(1);

    /**
     * Holds the last value read. It is overwritten on every getter call, so it follows the current
     * orientation.
     */
    private static int screenWidth, screenHeight;
    /**
     * Shared toggle state for measureElapsedTime. The start/stop pairing depends on calls
     * alternating.
     */
    private static boolean timerStarted = false;
    private static long startTimeMillis;


    /**
     * Given a color and a factor, return the color with the given alpha applied.
     *
     * @param factor a float between 0 (no alpha) and 1 (full alpha)
     */
    public static int adjustAlpha(int color, float factor) {
        // Scales only the existing alpha and keeps RGB. For example, alpha 255 with factor 0.5
        // gives Math.round(127.5) = 128.
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Converts a value in dp to pixels, rounded up.
     *
     * @param pixels     value in dp
     * @param appContext to access the display metrics
     * @return the value in pixels
     */
    public static int dpToPx(int pixels, Context appContext) {
        Resources r = appContext.getResources();
        // Rounding up means a positive dp value never becomes 0 px. For example, 1 dp at density
        // 1.5 gives 1.5, which becomes 2 px.
        return (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, r.getDisplayMetrics()));
    }

    /**
     * Returns the app's targetSdkVersion from its ApplicationInfo, or 0 if it can't be read.
     *
     * @param activity to access the package manager
     */
    public static int getTargetSdkVersion(Activity activity) {
        // Stays 0 when the package lookup throws or returns null. The exception is only printed.
        int targetSdk = 0;
        PackageManager packageManager = activity.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(activity.getPackageName(), 0);
            if (applicationInfo != null) {
                targetSdk = applicationInfo.targetSdkVersion;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetSdk;
    }


    /**
     * Returns the screen width(px).
     *
     * @param context to retrieve displayMetrics
     * @return width
     */
    public static int getScreenWidth(Context context) {
        // Read fresh each call rather than reusing the cached field, so rotation is reflected.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return screenWidth;
    }

    /**
     * Returns the screen height(px).
     *
     * @return height
     */
    public static int getScreenHeight(CallerIdActivity context) {
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        return screenHeight;

    }

    /**
     * Wraps a bitmap in a BitmapDrawable using the context's resources.
     *
     * @param context to get access to the resources
     * @param bitmap  the image to wrap
     * @return the bitmap as bitmapDrawable
     */
    public static BitmapDrawable bitmapToDrawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * On API 21 and above sets the theme's selectable background on the view and returns a
     * drawable for it, tinting a ripple with the given color. Returns null below API 21.
     */
    @SuppressWarnings("deprecation")
    public static Drawable createRippleDrawable(Context context, View view, int color, boolean color_change){
        Drawable drawable = null;
        TypedValue outValue;
        // Below API 21 the view's background is left untouched and null is returned.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            outValue = new TypedValue();
            if(color_change) {
                // The flag only picks the borderless variant of the theme's selectable background.
                context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless,outValue,true);
            } else {
                context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground,outValue,true);
            }

            // Must run before the check below, because the type of the drawable the theme resource
            // inflates decides which branch runs.
            view.setBackgroundResource(outValue.resourceId);
            // In this branch the returned drawable is a new one and is not set on the view; the
            // view keeps the theme background.
            if (view.getBackground() instanceof StateListDrawable) {
                drawable = createColorStateDrawable("#D4D4D4", "#00000000");
            } else {
                // Assumes any non-StateListDrawable background is a RippleDrawable; another type
                // makes this cast throw ClassCastException.
                RippleDrawable rippleDrawable = (RippleDrawable) view.getBackground();
                drawable = rippleDrawable;
                // A single empty state set matches every state, so the ripple uses this color
                // whatever the view state.
                ColorStateList colorStateList = new ColorStateList(new int[][]{new int[0]},new int[]{color});
                rippleDrawable.setColor(colorStateList);
            }

        }
        return drawable;
    }

    /**
     * Create a rounded drawable with corner radius of 3 dp applied as background on rows in
     * settingsActivity.
     *
     * @param color       the fill color
     * @param ctx         is used to retrieve displayMetrics
     */
    public static GradientDrawable createRoundedDrawable(SettingsActivity ctx, int color) {
        // Two equal colors make the gradient a solid fill.
        GradientDrawable gD = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{(color), (color)});
        gD.mutate();
        int corner_radius = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, ctx.getResources().getDisplayMetrics()));
        // Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so only the
        // bottom corners are rounded. For example, at density 2, 3 dp gives 6 px.
        gD.setCornerRadii(new float[]{0, 0, 0, 0, corner_radius, corner_radius, corner_radius, corner_radius});

        return gD;
    }

    /**
     * Creates a 1x1 colored drawable that shows the first color when pressed and the second
     * color in every other state.
     */
    public static StateListDrawable createColorStateDrawable(int normalColor, int pressedColor) {
        // A 1x1 bitmap is enough because the BitmapDrawable is stretched to the view's bounds,
        // giving a solid color.
        Rect rect = new Rect(0, 0, 1, 1);
        Bitmap bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(normalColor);
        canvas.drawRect(rect, paint);

        RectF rectf = new RectF();
        rectf.round(rect);

        Rect downrect = new Rect(0, 0, 1, 1);
        Bitmap downbitmap = Bitmap.createBitmap(downrect.width(), downrect.height(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas_down = new Canvas(downbitmap);
        Paint paint_down = new Paint();
        paint_down.setColor(pressedColor);
        canvas_down.drawRect(downrect, paint_down);

        StateListDrawable d = new StateListDrawable();
        // StateListDrawable uses the first matching entry, so the wildcard must be added last or
        // it would also catch the pressed state.
        d.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(bitmap));
        d.addState(StateSet.WILD_CARD, new BitmapDrawable(downbitmap));

        return d;
    }

    /**
     * Creates a 1x1 colored drawable that shows the first parsed color when pressed and the
     * second parsed color in every other state.
     */
    public static StateListDrawable createColorStateDrawable(String normalColorAsString, String pressedColorAsString) {
        Rect rect = new Rect(0, 0, 1, 1);
        Bitmap bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Color.parseColor accepts #RRGGBB or #AARRGGBB and throws IllegalArgumentException for
        // strings it cannot parse.
        int normalColor = Color.parseColor(normalColorAsString);
        Paint paint = new Paint();
        paint.setColor(normalColor);
        canvas.drawRect(rect, paint);

        RectF rectf = new RectF();
        rectf.round(rect);

        Rect downrect = new Rect(0, 0, 1, 1);
        Bitmap downbitmap = Bitmap.createBitmap(downrect.width(), downrect.height(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas_down = new Canvas(downbitmap);
        int pressedColor = Color.parseColor(pressedColorAsString);
        Paint paint_down = new Paint();
        paint_down.setColor(pressedColor);
        canvas_down.drawRect(downrect, paint_down);

        StateListDrawable d = new StateListDrawable();
        // Order matters as in the int overload: the pressed entry must come before the wildcard.
        d.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(bitmap));
        d.addState(StateSet.WILD_CARD, new BitmapDrawable(downbitmap));

        return d;
    }

    public static String colorToHex(int color) {
        // The mask drops alpha and %06X zero-pads. For example, 0x80FF0000 gives "#FF0000" and
        // 0xFF gives "#0000FF".
        return String.format("#%06X", (0xFFFFFF & color));
    }

    /**
     * Formats given phone number according to its country code, putting the country code in
     * parentheses.
     *
     * @param ctx         app context
     * @param phoneNumber given phone number
     * @param item        lookup response used to find the country when the number has none
     *
     * @return the formatted phone number
     */
    public static String formatPhoneNumber(Context ctx, String phoneNumber, com.calldorado.contact.SearchResponse item) {
        String formatedNumber = phoneNumber;
        com.google.i18n.phonenumbers.PhoneNumberUtil phoneNumberUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
        String ZIP_CODE = null;
        if (item != null) {
            ZIP_CODE = findCountryName(phoneNumber, phoneNumberUtil, item, ctx);
            if (formatedNumber != null) {
                try {
                    String internationalNumber = phoneNumberUtil.format(phoneNumberUtil.parse(phoneNumber, ""), com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);

                    // The length + 2 cut covers the added "(" and the "+". For example, with code
                    // "45", "+45 12 34 56 78" becomes "(+45) 12 34 56 78".
                    if(internationalNumber != null && internationalNumber.length() > 5 && internationalNumber.charAt(0) == '+') {
                        internationalNumber = "(" + internationalNumber;

                        String preSpace = internationalNumber.substring(0, ZIP_CODE.length()+2);
                        String postSpace = internationalNumber.substring(ZIP_CODE.length()+2);
                        preSpace += ")";
                        formatedNumber = preSpace + postSpace;
                    }
                } catch (com.google.i18n.phonenumbers.NumberParseException e) {
                    // Fallback when the call above throws NumberParseException. The number is only wrapped when its
                    // leading digits equal the found country code.
                    if (item != null && !formatedNumber.isEmpty()) {
                        if (formatedNumber.charAt(0) == '+') {
                            // Takes the digits right after '+', with the same length as the code,
                            // for the comparison.
                            String compareString = formatedNumber.substring(1, ZIP_CODE.length() + 1);

                            if (compareString.equals(ZIP_CODE)) {
                                formatedNumber = "(" + formatedNumber;

                                String preSpace = formatedNumber.substring(0, ZIP_CODE.length() + 2);
                                String postSpace = formatedNumber.substring(ZIP_CODE.length() + 2);
                                preSpace += ")";
                                formatedNumber = preSpace + postSpace;
                            }
                        } else if (formatedNumber.length() > 3) {
                            if (formatedNumber.startsWith("00")) {
                                Log.d(TAG, "Country zip code: " + ZIP_CODE);
                                Log.d(TAG, "Phone no: " + formatedNumber);

                                // Skips the "00" prefix. For example, "004512345678" with code
                                // "45" becomes "(0045) 12345678". This path inserts a space after
                                // ")" and the '+' path does not.
                                String compareString = formatedNumber.substring(2, ZIP_CODE.length() + 2);

                                if (compareString.equals(ZIP_CODE)) {
                                    formatedNumber = "(" + formatedNumber;

                                    int firstSpaceIndex = ZIP_CODE.length() + 3;
                                    Log.d(TAG, "First space index: " + firstSpaceIndex);
                                    String preSpace = formatedNumber.substring(0, firstSpaceIndex);
                                    Log.d(TAG, "Pre space string: " + preSpace);
                                    String postSpace = formatedNumber.substring(firstSpaceIndex);
                                    preSpace += ")";
                                    formatedNumber = preSpace + " " + postSpace;
                                }
                            }
                        }
                    }
                }
            }
        }
        return formatedNumber;
    }

    /**
     * Returns a URL to a Play Store listing of the package specified.
     */
    public static String getPlayStoreUrl(String packageString) {
        return "http://play.google.com/store/apps/details?id=" + packageString;
    }


    /**
     * Finds the country calling code for the given number. If the number has none, it is taken
     * from the country of the lookup response's first address, or else from the SIM country.
     *
     * @param phoneNumber given phone number
     * @param phoneUtil   phone number utility used to parse the number
     * @param item        lookup response
     * @return the country calling code, or null if the number is null or too short
     */
    private static String findCountryName(String phoneNumber, com.google.i18n.phonenumbers.PhoneNumberUtil phoneUtil, com.calldorado.contact.SearchResponse item, Context ctx) {
        String countryCode = null, addressCountryCode = null;
        if (phoneNumber != null && phoneNumber.length() > 1) {
            String tmp = phoneNumber;
            try {
                // Rewrites the "00" international prefix as "+" before the call below. The
                // caller's string is not changed.
                if (tmp.startsWith("00")) {
                    tmp = "+" + tmp.substring(2);
                }
                // Concatenating with "" turns the returned value into its string form.
                countryCode = "" + phoneUtil.parse(tmp, "").getCountryCode();
            } catch (com.google.i18n.phonenumbers.NumberParseException e) {
                // Only the first address of the first nested item is used. Its country may be an
                // ISO code or a country name; both are compared case-insensitively below.
                if (item != null && SearchResponse.hasNestedItems(item)) {
                    addressCountryCode = item.getItems().get(0).getAddresses().get(0).getCountry();
                }
                // From here the result is the empty string rather than null when nothing matches.
                countryCode = "";
                for (Country c : getCountryList()) {
                    if ((addressCountryCode != null && c != null && c.isoCode != null && c.isoCode.toLowerCase().equals(addressCountryCode.toLowerCase()))) {
                        // Returns the first address match, so the SIM lookup is reached only when
                        // the address gave no match.
                        return c.dialCode;
                    } else if ((addressCountryCode != null && c != null && c.name != null && c.name.toLowerCase().equals(addressCountryCode.toLowerCase()))) {
                        return c.dialCode;
                    }
                }


                Country simCountry = findCountryForSim(ctx);

                String isoCode = "";
                if (simCountry != null) {
                    isoCode = simCountry.isoCode;
                }

                // There is no break, so the last matching country wins. This only matches when an
                // address country was found; otherwise the result stays "".
                for (Country c : getCountryList()) {
                    if ((addressCountryCode != null && c != null && c.isoCode != null && c.isoCode.toLowerCase().equals(isoCode.toLowerCase()))) {
                        countryCode = c.dialCode;
                    } else if ((addressCountryCode != null && c != null && c.name != null && c.name.toLowerCase().equals(isoCode.toLowerCase()))) {
                        countryCode = c.dialCode;
                    }
                }

            }
        }
        return countryCode;
    }

    /**
     * Sets a given view's background to selectableItemBackground on API 11 and above.
     *
     * @param context Application context
     * @param view    The view that will get its background replaced
     */
    public static void setSelectableBackground(Context context, View view) {

        // HONEYCOMB is API 11; on older versions the background is left unchanged.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            view.setBackgroundResource(outValue.resourceId);
        }
    }

    /**
     * Applies a ripple background, depending on of the API is ≥21 it will create a ripple
     * otherwise it uses a colored view with a similar effect locally.
     *
     * @param context Application context
     * @param view    The view that should get the background applied
     */
    public static void applyRippleBackground(Context context, View view, boolean isBordered) {
        // LOLLIPOP is API 21. Older versions get a flat two-color state drawable instead of a
        // ripple.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            new RippleBackgrounds().setViewRippleBackground(context, view, isBordered);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // setBackground exists from API 16 (JELLY_BEAN); older versions need the deprecated
            // setBackgroundDrawable.
            view.setBackground(createColorStateDrawable("#D4D4D4", "#00000000"));
        } else {
            view.setBackgroundDrawable(createColorStateDrawable("#D4D4D4", "#00000000"));
        }
    }

    /**
     * Opens an SMS app with the given phone number and message body.
     *
     * @param context     Application context.
     * @param phoneNumber The phone number
     * @param smsMessage  The message body
     */
    public static void sendSms(Context context, String phoneNumber, String smsMessage) {
        // Uses the "sms" scheme with the number. FLAG_ACTIVITY_NEW_TASK lets this start from a
        // non-Activity context.
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phoneNumber, null));
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.putExtra("sms_body", smsMessage);
        context.startActivity(sendIntent);
    }

    /**
     * Set a unique ID from 1 to 16777215 on a View, the range used by generateViewId(),
     * to avoid conflicts. Uses View.generateViewId() when API ≥ 17.
     *
     * @param view The view that will get the uniqueID
     */


    public static void setUniqueId(View view) {
        // View.generateViewId is available only from API 17, so older versions use the local
        // counter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            for (; ; ) {
                final int result = viewIdCounter.get();
                // aapt-generated IDs have the high byte nonzero
                // we never want to take an ID with the high byte set
                // so, wrap around until we get a good one
                int newValue = result + 1;
                if (newValue > 16777215) newValue = 1;
                // The compare-and-set loop retries if another thread moved the counter first. The
                // view gets the value read before the increment, so ids run 1..16777215 and then
                // wrap back to 1.
                if (viewIdCounter.compareAndSet(result, newValue)) {
                    view.setId(result);
                    break;
                }
            }
        } else {
            view.setId(View.generateViewId());
        }
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Tints an image with a given color.
     *
     * @param image the imageView that will be tinted
     * @param color the color that will be used to tint a drawable
     */
    public static void tintDrawable(ImageView image, int color) {
        if (image != null) {
            // SRC_ATOP keeps the drawable's own alpha and replaces its color. A null ImageView is
            // ignored.
            image.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        }
    }

    /**
     * Opens the contacts app to create a new contact prefilled with the item's phone numbers,
     * name and address.
     *
     * @param activity    the activity that will send the intent
     * @param searchData  item containing the contact details.
     */
    public static void insertContact(CallerIdActivity activity, com.calldorado.contact.Item searchData) {

        String pho = "";
        // At most the first two numbers are used, joined with a comma, for example "123,456".
        if (searchData.getPhones() != null && searchData.getPhones().size() > 0) {
            pho += searchData.getPhones().get(0).getNumber();
        }
        if (searchData.getPhones() != null && searchData.getPhones().size() > 1) {
            pho += "," + searchData.getPhones().get(1).getNumber();
        }

        String name = searchData.getName();

        String address = "";
        if (searchData.hasAddresses()) {
            // Builds "street no , zipcity, country" from the first address, skipping empty parts.
            if (searchData.getAddresses().get(0).getStreet() != null && !searchData.getAddresses().get(0).getStreet().
                    equals("")) {

                address = Item.getPrimaryStreet(searchData);
                if (Item.getPrimaryStreetNo(searchData) != null && !Item.getPrimaryStreetNo(searchData).equals(""))
                    address += " " + Item.getPrimaryStreetNo(searchData);
                address += " , ";
            }
            if (searchData.getAddresses().get(0).getCity() != null && !searchData.getAddresses().
                    get(0).getCity().equals("")) {
                String zipcity = Item.getPrimaryZipCity(searchData);
                if (!zipcity.equals(""))
                    zipcity += ", ";
                address += zipcity;
            }
            if (searchData.getAddresses().get(0).getCountry() != null && !searchData.getAddresses().
                    get(0).getCountry().equals(""))
                address += searchData.getAddresses().get(0).getCountry();

            Logger.debug("TEST", address);
        }
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        intent.putExtra("finishActivityOnSaveCompleted", true);
        intent.putExtra("", true);
        if (!pho.isEmpty())
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, pho);
        if (name != null && !name.isEmpty())
            intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        if (!address.isEmpty())
            intent.putExtra(ContactsContract.Intents.Insert.POSTAL, address);
        try {
            // INSERT_CONTACT identifies this result. If no app handles the insert, the exception
            // is swallowed and nothing opens.
            activity.startActivityForResult(intent, CallerIdActivity.INSERT_CONTACT);
        } catch (ActivityNotFoundException e) {

        }
    }


    /**
     * Opens the contact edit view for Android
     *
     * @param activity     activity that will use context, and parent activity for result
     * @param searchData   item whose first phone number is looked up in the contacts
     * @param searchNumber number looked up when the item's number is not found
     */

    public static void editContact(final CallerIdActivity activity, com.calldorado.contact.Item searchData, String searchNumber) {

        // The contact is looked up first by the item's first number, then by searchNumber.
        if (searchData.getPhones() != null && !searchData.getPhones().isEmpty() && !TextUtils.isEmpty(searchData.getPhones().get(0).getNumber())) {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(searchData.getPhones().get(0).getNumber()));

            Logger.debug("Edit contact", "Uri = " + uri + ",     cleanNo = " + searchNumber);
            long contact_id = 0;
            Cursor cursor = activity.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    // Data._ID and PhoneLookup._ID are both the "_id" column, so the projection's
                    // _ID is read.
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Data._ID));
                    contact_id = Long.valueOf(contactId);
                    Logger.debug("Edit contact", "Contact id:" + contact_id);
                }

                // The second lookup runs only when the first found no contact. The first cursor is
                // closed before the variable is reassigned, so the finally block closes the second
                // one.
                if (contact_id <= 0) {
                    Uri uriT = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                            Uri.encode(searchNumber));

                    if (cursor != null) {
                        cursor.close();
                    }
                    cursor = activity.getContentResolver().query(uriT, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Data._ID));
                        contact_id = Long.valueOf(contactId);
                        Logger.debug("Edit contact based on clean no", "Contact id:" + contact_id);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Without a matching contact nothing opens; this is only logged.
            if (contact_id > 0) {
                Intent editIntent = new Intent(Intent.ACTION_EDIT);
                Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact_id);
                editIntent.setData(contactUri);

                // EDIT_CONTACT identifies the edit result.
                activity.startActivityForResult(editIntent, CallerIdActivity.EDIT_CONTACT);
            } else {
                Logger.debug("Edit contact", "Contact not in list");
            }
        }
    }


    /**
     * Returns whether the device's API level is Marshmallow or above.
     */
    public static boolean isMarshmallowOrAbove() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    /**
     * Gives a dialog or banner button the theme's text colour, and a ripple in its highlight colour
     * as background.
     */
    public static void applyButtonStyle(Button button) {
        ThemeConfig theme = ThemeConfig.getInstance(button.getContext());
        button.setTextColor(theme.getButtonTextColor());
        new RippleBackgrounds().setButtonRippleBackground(button.getContext(), button, theme.getHighlightColor());
    }

    /**
     * A null array or one without state_checked gives false.
     */
    public static boolean hasCheckedState(int[] drawableArray) {
        boolean result = false;
        for (int i = 0; drawableArray != null
                && i < drawableArray.length; i++) {
            if (drawableArray[i] == android.R.attr.state_checked) {
                result = true;

                break;
            }
        }
        return result;
    }

    /**
     * Measures the status bar height.
     *
     * @return the status bar height
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the framework dimen by name. The result stays 0 if the resource is not present.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * Toggles a timer: a starting call returns -1, the following call returns the elapsed
     * milliseconds, or -1 if the measurement makes no sense.
     */
    public static long measureElapsedTime() {

        // Each call flips the state: odd calls start the timer, even calls stop it. State is
        // static and shared by all callers.
        timerStarted = !timerStarted;

        if (timerStarted) {
            startTimeMillis = System.currentTimeMillis();
        } else {
            long stopTimeMillis = System.currentTimeMillis();
            // Wall-clock time can go backwards if the clock changes. A zero or negative span
            // returns -1 after logging.
            if (stopTimeMillis > startTimeMillis) {
                long elapsedTimeMillis = stopTimeMillis - startTimeMillis;
                if (elapsedTimeMillis > 0) {
                    return elapsedTimeMillis;
                } else if (elapsedTimeMillis == 0) {
                    Logger.error(TAG, "Call is faster than 1 millisecond..something is definitely wrong");
                } else {
                    Logger.error(TAG, "Call time is negative...error");
                }
            } else if (stopTimeMillis == startTimeMillis) {
                Logger.error(TAG, "Performance logging 2 operation is faster than 1 millisecond");
            } else {
                Logger.error(TAG, "Performance logging failed...negative performance value makes no sense (at least in this universe)");
            }
        }
        return -1L;
    }

    /**
     * Loads names on first use. The result is null for an ISO code not in the map.
     */
    private static String getCountryName(String iso) {
        String c = "";
        if (isoCountryNames != null) {
            c = isoCountryNames.get(iso);
        } else {
            loadCountryNames();
            c = isoCountryNames.get(iso);

        }
        return c;
    }

    public static void logLongOutput(String tag, String output) {
        // Splits into 4000-character chunks. For example, 9000 chars gives chunkCount 2 and chunks
        // [0,4000), [4000,8000), [8000,9000); an exact 8000 ends with an empty chunk 2.
        if (output.length() > 4000) {
            Logger.info(tag, "Long output = " + output.length());
            int chunkCount = output.length() / 4000;     // integer division
            for (int i = 0; i <= chunkCount; i++) {
                int max = 4000 * (i + 1);
                if (max >= output.length()) {
                    Logger.info(tag, "chunk " + i + " of " + chunkCount + ":" + output.substring(4000 * i));
                } else {
                    Logger.info(tag, "chunk " + i + " of " + chunkCount + ":" + output.substring(4000 * i, max));
                }
            }
        } else {
            Logger.info(tag, output.toString());
        }
    }

    /**
     * Loads list of countries with their name and associated country code.
     *
     * @return the list of countries
     */
    private static ArrayList<Country> getCountryList() {
        // The list is rebuilt on every call. countryNames and countryCodes are loaded only once,
        // while ISO display names are reloaded each time.
        ArrayList<Country> countries = new ArrayList<>();

        loadCountryNames();

        if (countryNames == null) {

            CountryDataLoader countryDataLoader = new CountryDataLoader();
            countryCodes = countryDataLoader.getCountryCodes();
            countryNames = countryDataLoader.getCountryNames();
        }

        for (Map.Entry<String, String> e : countryNames.entrySet()) {
            Country country = new Country();
            // The ISO code is the map value. Names are looked up with the upper-case code, and a
            // country is kept only when code, name and dial code are all set.
            country.isoCode = e.getValue();
            country.name = getCountryName(country.isoCode.toUpperCase());
            country.dialCode = countryCodes.get(country.isoCode).toString();
            if (country.isoCode != null && country.name != null && country.dialCode != null) {
                countries.add(country);
            }
        }
        return countries;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network counts as not connected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    private static Country findCountryForSim(Context ctx) {

        if (ctx != null) {
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager.getSimCountryIso() != null) {
                String simCountry = telephonyManager.getSimCountryIso();

                // An empty SIM country falls back to the configuration locale's country. Both are
                // matched case-insensitively.
                if (simCountry != null && !TextUtils.isEmpty(simCountry)) {
                    for (Country c : getCountryList()) {
                        if (c.isoCode.toLowerCase().equalsIgnoreCase(simCountry.toLowerCase())) {
                            return c;
                        }
                    }
                } else {
                    String locale = ctx.getResources().getConfiguration().locale.getCountry();
                    for (Country c : getCountryList()) {
                        if (c.isoCode.toLowerCase().equalsIgnoreCase(locale.toLowerCase())) {
                            return c;
                        }
                    }
                }

            }
        }
        return null;
    }

    /**
     * Loads all ISO country codes and stores the associated name in HashMap.
     */
    private static void loadCountryNames() {
        // Replaces the whole map on each call. Names come from Locale.getDisplayCountry, in the
        // default locale.
        isoCountryNames = new HashMap<>();
        for (String iso : Locale.getISOCountries()) {
            Locale l = new Locale("", iso);
            String n = l.getDisplayCountry();
            if (iso != null && n != null) {
                isoCountryNames.put(iso, n);
            }
        }
    }


}
