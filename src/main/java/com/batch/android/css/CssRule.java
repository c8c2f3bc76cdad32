package com.batch.android.css;

import java.util.ArrayList;
import java.util.List;

/**
 * A CSS rule: a selector and its properties
 */
public class CssRule
{
    /**
     * Rule selector (e.g. a class or an element ID)
     */
    public String selector;

    /**
     * Properties in that rule
     */
    public List<CssProperty> properties = new ArrayList<>();
}
