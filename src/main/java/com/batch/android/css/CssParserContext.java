package com.batch.android.css;

/**
 * What the parser reads next: a selector, a property name or a property value
 */
enum CssParserContext
{
    SELECTOR,
    PROPERTY_NAME,
    PROPERTY_VALUE
}
