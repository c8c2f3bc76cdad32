package com.batch.android.css;

/**
 * A CSS custom property (name starting with "--")
 */
public class CssCustomProperty extends CssProperty
{
}
