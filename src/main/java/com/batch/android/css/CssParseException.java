package com.batch.android.css;

/**
 * The CSS source could not be parsed
 */
public class CssParseException extends Exception
{
    public CssParseException(String message)
    {
        super(message);
    }
}
