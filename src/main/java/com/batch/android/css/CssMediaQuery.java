package com.batch.android.css;

import java.util.ArrayList;
import java.util.List;

/**
 * A media query: its condition and the rules inside it
 */
public class CssMediaQuery
{
    /**
     * The query as written, e.g. "@media (max-width:320px)"
     */
    public String query;

    /**
     * Rules that apply only when the query matches.
     */
    public List<CssRule> rules = new ArrayList<>();
}
