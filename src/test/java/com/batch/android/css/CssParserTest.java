/*
 * Checks that CssParser, given a function from import names to stylesheet text plus the source
 * text, builds a CssStylesheet whose rules and media queries keep their source order. A resolved
 * import has its rules placed where the import stood, and an unresolved one is left out.
 */
package com.batch.android.css;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CssParserTest {

    @Test
    public void parsesImportsRulesMediaQueriesAndCustomProperties() throws CssParseException {
        // The resolver returns text only for the name base, so the import adds the single #title
        // rule and any other name yields null.
        CssStylesheet sheet = new CssParser(name -> name.equals("base") ? "#title { color: #FFF; }\n" : null,
                ":root { --accent: #f00 }\n"
                        + "@import sdk(\"base\");\n"
                        + "@media (max-width: 320px) {\n  .body { font-size: 12; }\n}\n").parse();

        // a selector starting with ':' takes nothing from the text before it
        CssRule root = sheet.rules.get(0);
        assertEquals(":root", root.selector);
        assertTrue(root.properties.get(0) instanceof CssCustomProperty);
        assertEquals("#f00", root.properties.get(0).value);
        CssRule title = sheet.rules.get(1);
        assertEquals("#title", title.selector);
        assertEquals("color", title.properties.get(0).name);
        assertEquals("#FFF", title.properties.get(0).value);
        CssMediaQuery media = sheet.mediaQueries.get(0);
        // The stored query has the space after the colon removed, so (max-width: 320px) becomes
        // (max-width:320px).
        assertEquals("@media (max-width:320px)", media.query);
        assertEquals(".body", media.rules.get(0).selector);
        assertEquals("12", media.rules.get(0).properties.get(0).value);
    }

    @Test
    public void anImportThatResolvesToNothingIsDropped() throws CssParseException {
        // Every name resolves to null here, so the expected sheet holds only the .body rule and no
        // media queries.
        CssStylesheet sheet = new CssParser(name -> null, "@import sdk(\"missing\");\n.body { margin: 0; }").parse();

        assertEquals(1, sheet.rules.size());
        assertEquals(".body", sheet.rules.get(0).selector);
        assertEquals(0, sheet.mediaQueries.size());
    }
}
