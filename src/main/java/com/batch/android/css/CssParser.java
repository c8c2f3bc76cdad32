package com.batch.android.css;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Very simple CSS parser that only handles media-queries, key-frames are not supported for example.
 */
public class CssParser
{
    /**
     * Pattern matching '@import sdk("url");'
     */
    private static final Pattern IMPORT_PATTERN = Pattern.compile("@import sdk\\(\"([^\"]*)\"\\);");

    /**
     * CSS source we're parsing
     */
    private String source;

    /**
     * Import resolver used during parsing
     */
    private CssImportResolver importResolver;

    /**
     * Parser internal state
     */
    private CssParserState state;

    /**
     * Parser context
     */
    private CssParserContext context;

    /**
     * Buffer used to store tokens
     */
    private String buffer;

    /**
     * Whether the next non-whitespace token should be appended to the buffer or not
     */
    private boolean appendBuffer = false;

    /**
     * Current media query while parsing
     */
    private CssMediaQuery mediaQuery;

    /**
     * Current css rule while parsing
     */
    private CssRule currentRule;

    /**
     * Current property we're parsing
     */
    private CssProperty currentProperty;

    /**
     * Parsed stylesheet
     */
    private CssStylesheet stylesheet;

    /**
     * Constructor
     */
    public CssParser(@NonNull CssImportResolver importResolver, String source)
    {
        this.importResolver = importResolver;
        this.source = source;
        // Imports are expanded once, before any parse, so parse() always works on the expanded
        // source.
        resolveImports();
    }

    /**
     * Resolve each import in the following format:
     * @import sdk("xxxxxxxx");
     */
    private void resolveImports()
    {
        if (!TextUtils.isEmpty(source)) {
            Matcher matcher = IMPORT_PATTERN.matcher(source);
            StringBuffer stringBuffer = new StringBuffer();

            // The matcher scans the original source, so an import statement inside imported CSS is
            // left as plain text.
            while (matcher.find()) {
                String replacementSource = importResolver.getCssImport(matcher.group(1));
                // quoteReplacement keeps '$' and '\' in imported CSS literal. An import the
                // resolver returns null for is removed.
                matcher.appendReplacement(stringBuffer, replacementSource != null ? Matcher.quoteReplacement(replacementSource) : "");
            }

            matcher.appendTail(stringBuffer);

            source = stringBuffer.toString();
        }
    }

    /**
     * Handle a special token char
     */
    private void handleChar(char token) throws CssParseException
    {
        CssTokenType type = CssTokenType.fromChar(token);

        switch (type) {
            case BLOCK_START:
                startBlock();
                break;

            case BLOCK_END:
                endBlock();
                break;

            case PROPERTY_SEPARATOR:
                propertySeparator();
                break;

            case PROPERTY_END:
                endProperty();
                break;

            case UNKNOWN:
                break;

            case NEW_LINE:
                newLine();
        }
    }

    /**
     * Adds a token to the internal buffer and eventually joins it with the existing buffer's content
     */
    private void appendToken(String token)
    {
        // Each token replaces the buffer unless a kept ':' asked for joining. Tokens are trimmed,
        // so "@media (max-width" + ":" + " 100px)" becomes "@media (max-width:100px)". The buffer
        // is emptied once a selector, name or value has taken it.
        buffer = (appendBuffer ? buffer : "") + (token != null ? token.trim() : "");
        appendBuffer = false;
    }

    /**
     * Resets the internal parsing state to root
     */
    private void reset()
    {
        // Reset the parser's state
        state = CssParserState.ROOT;
        context = CssParserContext.SELECTOR;
        stylesheet = new CssStylesheet();
        currentRule = null;
        mediaQuery = null;
        buffer = "";
        currentProperty = null;
    }

    /**
     * Parse the css source given at construct time
     * @throws CssParseException
     */
    private void tokenize() throws CssParseException
    {
        // Create a string tokenizer that will stop at any of the special chars
        String token;
        // Delimiters come back as one-char tokens; the text between two delimiters arrives as one
        // token, surrounding spaces included.
        StringTokenizer stringTokenizer = new StringTokenizer(source, ":;{}\n", true);

        while (stringTokenizer.hasMoreTokens()) {
            token = stringTokenizer.nextToken();

            // We've got one of the special chars
            if (token.length() == 1) {
                char tokenChar = token.charAt(0);

                // A one-char token may be ordinary text such as "a", which must go to the buffer.
                if (tokenChar == ':' || tokenChar == ';' || tokenChar == '{' || tokenChar == '}' || tokenChar == '\n') {
                    handleChar(tokenChar);
                    continue;
                }
            }

            // Append it to our internal buffer
            appendToken(token);
        }
    }

    /**
     * Parses the CSS
     * @return a parsed stylesheet
     * @throws CssParseException
     */
    public CssStylesheet parse() throws CssParseException
    {
        // Parsing starts from a fresh state each time, so parse() can be called again even after a
        // failed run.
        reset();
        tokenize();
        CssStylesheet ret =  stylesheet;
        // Drops the parser's references; the returned stylesheet is no longer touched.
        reset();

        return ret;
    }

    //region SpecialChars：Handlers

    /**
     * We're starting a new block (i.e. a rule or a media query)
     * @throws CssParseException
     */
    public void startBlock() throws CssParseException
    {
        // We can't start a new block if we are not in selector's context
        // or if we've already parsed a rule's selector
        if (context != CssParserContext.SELECTOR || currentRule != null || TextUtils.isEmpty(buffer)) {
            // fail() always throws, so nothing below runs with an empty buffer or an already open
            // rule.
            fail();
        }

        // A selector starting with '@' opens a media query. Only one can be open at a time, and
        // only at root level.
        if (buffer.startsWith("@")) {
            // We're starting a media query
            if (state != CssParserState.ROOT) {
                // We can't start a media query here
                fail();
            }

            state = CssParserState.MEDIA_QUERY;

            if (mediaQuery != null) {
                fail();
            }

            mediaQuery = new CssMediaQuery();
            mediaQuery.query = buffer;

        } else {
            // We're starting a new rule
            currentRule = new CssRule();
            currentRule.selector = buffer;
            context = CssParserContext.PROPERTY_NAME;
        }
        buffer = "";

    }

    /**
     * We're ending a block (i.e. a rule or a media query)
     * @throws CssParseException
     */
    public void endBlock() throws CssParseException
    {
        // We're ending a block while the parser is parsing a value
        if (context == CssParserContext.PROPERTY_VALUE) {
            // A last property without ';' is closed by '}', as in "a{color:red}".
            endProperty();
        }

        // We're ending a block while we did not start one
        if (
                context != CssParserContext.PROPERTY_NAME
                        && (state == CssParserState.MEDIA_QUERY && context != CssParserContext.SELECTOR)
                ) {
            fail();
        }

        if (state == CssParserState.MEDIA_QUERY) {
            // Inside a media query, an open rule means this '}' closes the rule. Without one, it
            // closes the media query itself.
            if (currentRule != null) {
                // We're in a media query and we're ending a rule
                // add it to the current media query
                if (mediaQuery == null) {
                    fail();
                }

                mediaQuery.rules.add(currentRule);
                currentRule = null;

            } else {
                // We're in root and we're ending a media query
                // add it to the stylesheet

                if (stylesheet == null || mediaQuery == null) {
                    fail();
                }

                stylesheet.mediaQueries.add(mediaQuery);
                mediaQuery = null;
                state = CssParserState.ROOT;
            }

        } else {
            // At root level, a '}' with no open rule fails.
            if (stylesheet == null || currentRule == null) {
                fail();
            }

            stylesheet.rules.add(currentRule);
            currentRule = null;
        }

        // Update parser's context
        context = CssParserContext.SELECTOR;
    }

    /**
     * We've encountered a ':'
     * @throws CssParseException
     */
    public void propertySeparator() throws CssParseException
    {
        // A ':' in a root selector is kept as part of the selector
        if (state == CssParserState.ROOT && context == CssParserContext.SELECTOR) {
            // Only at root level is a selector's ':' kept, as in "a:hover" or a media query
            // condition. Inside a media query, the same ':' goes through the checks below and
            // fails.
            appendBuffer = true;
            buffer = buffer + ":";

        } else {
            // Ensure context and state
            if (context != CssParserContext.PROPERTY_NAME || currentRule == null || currentProperty != null) {
                fail();
            }

            // As we already have a buffer, we can assume that the base buffer
            // should be a property name
            if (TextUtils.isEmpty(buffer)) {
                // Invalid property name
                fail();
            }

            // The "--" prefix is checked on the trimmed buffer, before lowercasing.
            if (buffer.startsWith("--")) {
                currentProperty = new CssCustomProperty();

            } else {
                currentProperty = new CssProperty();
            }

            // Locale.US keeps lowercasing the same on every device locale. Names are matched
            // case-insensitively, while values keep their case.
            currentProperty.name = buffer.toLowerCase(Locale.US).trim();
            context = CssParserContext.PROPERTY_VALUE;
            buffer = "";
        }
    }

    /**
     * We've encountered a ';'
     * @throws CssParseException
     */
    public void endProperty() throws CssParseException
    {
        // Ensure context and state
        if (
                context != CssParserContext.PROPERTY_VALUE
                        || TextUtils.isEmpty(buffer)
                        || currentProperty == null
                        || currentRule == null
                ) {
            // Something went wrong if our context is wrong or if we do not have a property
            // or if we do not have a buffer
            fail();
        }

        currentProperty.value = buffer.trim();
        buffer = "";
        currentRule.properties.add(currentProperty);
        currentProperty = null;
        context = CssParserContext.PROPERTY_NAME;
    }

    /**
     * New line: ends the property value being parsed, if any
     * @throws CssParseException
     */
    public void newLine() throws CssParseException
    {
        // A line break ends the value, so ';' is optional at line end. A value cannot span lines.
        if (context == CssParserContext.PROPERTY_VALUE) {
            endProperty();
        }
    }

    /**
     * Fails parsing
     * @throws CssParseException
     */
    public void fail() throws CssParseException
    {
        // Any failure leaves the parser in a partial state until the next parse() resets it.
        throw new CssParseException("Internal parsing error");
    }
    //endregion
}
