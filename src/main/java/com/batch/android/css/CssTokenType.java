package com.batch.android.css;

/**
 * CSS tokens, only chars supported for now
 */
enum CssTokenType
{
    UNKNOWN,
    BLOCK_START,
    BLOCK_END,
    PROPERTY_SEPARATOR,
    PROPERTY_END,
    NEW_LINE;

    /**
     * Converts a character to a CSS token type
     *
     * @return UNKNOWN for unsupported types
     */
    public static CssTokenType fromChar(char c)
    {
        CssTokenType ret = UNKNOWN;

        switch (c) {
            case '{':
                ret = BLOCK_START;
                break;

            case '}':
                ret = BLOCK_END;
                break;

            case ':':
                ret = PROPERTY_SEPARATOR;
                break;

            case ';':
                ret = PROPERTY_END;
                break;

            // The position of default does not matter here: '\n' still maps to NEW_LINE, and every
            // other character, whitespace included, gives UNKNOWN.
            default:
                break;

            case '\n':
                ret = NEW_LINE;
                break;
        }

        return ret;
    }
}
