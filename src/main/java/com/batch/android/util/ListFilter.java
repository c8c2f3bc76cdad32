package com.batch.android.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helper class to apply whitelist filtering and ordering
 */
class ListFilter {
    private List<String> items = new ArrayList<String>();

    /**
     * Empty constructor
     */
    protected ListFilter() {
        super();
    }

    /**
     * Constructor
     * 
     * @param list Comma-separated list
     */
    protected ListFilter(String list) {
        if (list != null && list.length() > 0) {
            // split keeps inner empty entries and spaces: "a,,b" gives "a", "", "b", and "a, b"
            // gives "a", " b".
            this.items.addAll(Arrays.asList(list.split(",")));
        }
    }

    /**
     * Constructor
     * 
     * @param list List of elements to use as filtering entities
     */
    protected ListFilter(List<String> list) {
        if (list != null) {
            this.items.addAll(list);
        }
    }

    /**
     * Matched items come first in filter order. The rest are appended only with "*" or when
     * nothing matched. For [a,b,c]: "b,*" gives [b,a,c], "b" gives [b], "x" gives [a,b,c]. The
     * argument is mutated.
     */
    private List<String> filter(Collection<String> rawElements) {
        List<String> result = null;

        /*
         * Check if filter exists
         */
        if (items == null || items.size() == 0) {
            result = new ArrayList<String>(rawElements);
        } else {
            result = new ArrayList<String>();

            /*
             * Check if wildcard exists
             */
            boolean hasGotWilcard = false;

            for (String item : items) {
                if (item.equals("*")) {
                    hasGotWilcard = true;
                } else {
                    /*
                     * If we got a match, we will sort to get
                     * whitelisted elements first
                     */
                    if (rawElements.contains(item)) {
                        result.add(item);
                        // Removing the item stops the appended tail from repeating it.
                        rawElements.remove(item);
                    }
                }
            }

            /*
             * Append non-whitelisted elements
             */
            if (hasGotWilcard || result.size() <= 0) {
                for (String item : rawElements) {
                    result.add(item);
                }
            }
        }

        return result;
    }

    /**
     * Filter list and return new list
     * 
     * @param rawList Raw list
     * @return Ordered list
     */
    public List<String> filter(List<String> rawList) {
        // The copy shields the caller's list from removal and keeps its order.
        Collection<String> collection = (Collection<String>) new ArrayList<String>(rawList);
        return filter(collection);
    }

    /**
     * Filter map keys and return new list
     * 
     * @param rawMap Raw map
     * @return Ordered list
     */
    public List<String> filter(Map<String, ?> rawMap) {
        // A HashSet copy means the appended tail has no defined order.
        Collection<String> collection = (Collection<String>) new HashSet<String>(rawMap.keySet());
        return filter(collection);
    }

    /**
     * Filter set and return new list
     * 
     * @param rawSet Raw set
     * @return Ordered list
     */
    public List<String> filter(Set<String> rawSet) {
        Collection<String> collection = (Collection<String>) new HashSet<String>(rawSet);
        return filter(collection);
    }
}
