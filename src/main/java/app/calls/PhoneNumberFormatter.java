package app.calls;

/**
 * useful for normalizing phone numbers
 *
 */
public final class PhoneNumberFormatter {

    /**
     * Normalizes a phone number by unifying the format to one that is
     * easier to process
     *
     * @param phoneNo the string containing the phone number to normalize
     * @return the normalized phone number, or NULL if the phone number was NULL
     */
    public static String normalizePhoneNumber(String phoneNo) {
        String sRet = null;

        if (phoneNo != null) {
            // Remove all spaces in the phone number
            sRet = phoneNo.replace(" ", "");

            // Remove all "-"'s in the phone number
            sRet = sRet.replace("-", "");

            // Remove all opening parenthesis in phone number
            sRet = sRet.replace("(", "");

            // Remove all closing parenthesis in phone number
            sRet = sRet.replace(")", "");

            // Look for the last * in the number
            int nStarPos = sRet.lastIndexOf("*");

            // Appends the part before the last star after the whole string. Example: "12*34"
            // becomes "12*3412".
            if (nStarPos != -1) {
                // Append the part before the last * to the number

                String sFirstPart = sRet.substring(0, nStarPos);

                sRet = sRet + sFirstPart;
            }

            // Drop the first two zeros of a leading "000"
            if (sRet.startsWith("000")) {
                // Only two of the three zeros are removed. Example: "000123" becomes "0123".
                sRet = sRet.substring(2);
            }

            // Remove any dial prefix from the number
            sRet = stripDialPrefix(sRet);
        }

        // Example: "(0) 12-34" becomes "01234". A null input returns null, and an empty input
        // returns "".
        return sRet;
    }


    /**
     * Strips the prefix numbers and hashtags from the front of a number
     *
     * @param phoneNo the number to strip, may be null
     * @return the number without its prefix, or NULL if the number was NULL
     */
    public static String stripDialPrefix(String phoneNo) {
        String sRet = phoneNo;

        // "0#31#555" becomes "555". "0#555" has no second hash and becomes "555".
        if (phoneNo != null && phoneNo.startsWith("0#")) {
            // Remove the leading "0#"
            String sTemp = phoneNo.substring(2);

            // Find the next # sign in the number
            int nHashPos = sTemp.indexOf("#");

            if (nHashPos != -1) {
                // Make sure that the hash is not at the end of the phone number
                if (nHashPos == sTemp.length()) {
                    // indexOf returns at most length-1, so a trailing hash reaches the else branch
                    // and yields "".
                    sRet = "";
                } else {
                    sRet = sTemp.substring(nHashPos + 1);
                }
            } else {
                // No further # sign, keep the rest
                sRet = sTemp;
            }
        } else if (phoneNo != null && (phoneNo.startsWith("*") || phoneNo.startsWith("#"))) {
            // Remove the leading * or #
            String sTemp = phoneNo.substring(1);

            // Find the next # (or else the next *) and strip up to it
            int nHashPos = sTemp.indexOf("#");

            // A star is only searched for when there is no hash at all. Example: "*31#555" becomes
            // "555", and "#31*555" also becomes "555".
            if (nHashPos == -1) {
                nHashPos = sTemp.indexOf("*");
            }

            if (nHashPos != -1) {
                // Make sure that the hash is not at the end of the phone number
                if (nHashPos == sTemp.length()) {
                    sRet = "";
                } else {
                    sRet = sTemp.substring(nHashPos + 1);
                }
            } else {
                // A number with a single leading star and no other marker keeps everything after
                // it. Example: "*555" becomes "555".
                sRet = sTemp;
            }
        }

        return sRet;
    }


    // Given a String, return true if it contains a character that is a digit
    public static boolean containsDigit (String stringToTest)

    {
        boolean bRet = false;



        if (stringToTest!=null)
        {
            for (int i=0; i<stringToTest.length(); i++)
            {
                char charToTest = stringToTest.charAt(i);



                // Only ASCII 0-9 count. Digits from other scripts are ignored.
                if ((charToTest >= '0') && (charToTest <= '9'))
                {
                    bRet = true;
                    break;
                }
            }


        }


        return bRet;
    }


    // Return true if the string is a number
    public static boolean isNumeric(String numberText) {
        boolean bRet = false;

        try {
            // Double parsing also accepts "1e5", "NaN", "Infinity" and surrounding whitespace. A
            // null input throws NullPointerException, which is not caught here.
            Double.parseDouble(numberText);
            bRet = true;


        } catch (NumberFormatException e) {
            // Not a number!
        }

        return bRet;
    }

}
