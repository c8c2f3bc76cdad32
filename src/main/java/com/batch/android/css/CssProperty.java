package com.batch.android.css;

/**
 * A CSS property
 */
public class CssProperty
{
    /**
     * Property's name
     */
    public String name;

    /**
     * Property's raw value
     */
    public String value;
}
