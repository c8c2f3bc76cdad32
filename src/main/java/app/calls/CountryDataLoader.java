package app.calls;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.HashMap;
import java.util.Locale;

/**
 * Countries by ISO code with their calling codes, from the phone number library's data.
 */
public class CountryDataLoader {

    /** ISO code (upper case) to calling code, e.g. "DK" to 45. */
    public HashMap<String, Integer> getCountryCodes() {
        HashMap<String, Integer> codes = new HashMap<String, Integer>();
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        for (String region : util.getSupportedRegions()) {
            // Calling codes are not unique; for example, "US" and "CA" both map to 1.
            codes.put(region, util.getCountryCodeForRegion(region));
        }
        return codes;
    }

    /** Country name to ISO code (upper case). */
    public HashMap<String, String> getCountryNames() {
        HashMap<String, String> names = new HashMap<String, String>();
        for (String region : PhoneNumberUtil.getInstance().getSupportedRegions()) {
            // Names are always in English, whatever the phone's locale. Two regions with the same
            // display name keep only the one put last.
            names.put(new Locale("", region).getDisplayCountry(Locale.ENGLISH), region);
        }
        return names;
    }
}
