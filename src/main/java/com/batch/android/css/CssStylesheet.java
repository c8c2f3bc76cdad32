package com.batch.android.css;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed stylesheet: its rules and its media queries
 */
public class CssStylesheet
{
    /**
     * Rules outside any media query. Those inside a query are held in mediaQueries.
     */
    public List<CssRule> rules = new ArrayList<>();

    public List<CssMediaQuery> mediaQueries = new ArrayList<>();
}
