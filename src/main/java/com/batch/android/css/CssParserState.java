package com.batch.android.css;

/**
 * Where the parser is: at the root of the stylesheet or inside a media query
 */
enum CssParserState
{
    ROOT,
    MEDIA_QUERY
}
