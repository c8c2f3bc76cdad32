package com.batch.android.css;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Element id and class names that a CSS selector can match
 */
public class CssSelector
{
    /**
     * Selector's element id, if any
     */
    public String elementId;

    /**
     * Selector's class names, if any
     */
    public List<String> classNames;

    /**
     * Selector's tag name, if any
     */
    public String tagName;

    /**
     * Default constructor
     */
    public CssSelector()
    {
        // The element id stays null here, so '#' parts cannot match until it is set.
        this.classNames = new ArrayList<>();
    }

    /**
     * Constructor with element id and class names
     */
    public CssSelector(@NonNull String elementId, @Nullable String... classNames)
    {
        this.elementId = elementId;
        this.classNames = new ArrayList<>();

        if (classNames != null) {
            for (String className : classNames) {
                this.classNames.add(className);
            }
        }
    }

    /**
     * Checks if the given selector matches this rule's one
     */
    public boolean matches(String selector)
    {
        // A null or empty selector never matches.
        if (TextUtils.isEmpty(selector)) {
            return false;
        }

        // Comma-separated parts are alternatives: "#a, .b" matches when the id is "a" or any class
        // is "b".
        String[] splittedSelector = selector.split(",");

        for (String selectorPart : splittedSelector) {
            selectorPart = selectorPart.trim().toLowerCase();

            if (selectorPart.length() < 2) {
                // invalid selector such as '#' or '.'
                continue;
            }

            // remove # or . from the string
            String selectorName = selectorPart.substring(1);

            // Selector is an element ID
            if (selectorPart.charAt(0) == '#') {
                // Only '#' and '.' prefixes are tested, so a bare tag name never matches. A null
                // element id never matches.
                if (selectorName.equalsIgnoreCase(elementId)) {
                    return true;
                }

            // Selector is a class name
            } else if (selectorPart.charAt(0) == '.' && classNames != null) {
                Iterator<String> iterator = classNames.iterator();
                while (iterator.hasNext()) {
                    if (selectorName.equalsIgnoreCase(iterator.next())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
