package com.batch.android.css;

/**
 * Given by the caller of CssParser: the CSS for each '@import sdk("name");'
 */
public interface CssImportResolver
{
    /**
     * @return the CSS to put in place of the import, or null to drop it
     */
    String getCssImport(String name);
}
