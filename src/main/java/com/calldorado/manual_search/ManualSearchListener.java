package com.calldorado.manual_search;

/**
 * Told how a search for a typed number goes.
 */
public interface ManualSearchListener {
    void onSearchStarted();

    /**
     * The result arrives as one string.
     */
    void onSearchResult(String result);

    void onSearchFailed();
}
