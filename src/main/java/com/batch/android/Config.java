package com.batch.android;

/**
 * Configuration handed to {@link Batch#setConfig(Config)}: the API key of the app.
 */
public final class Config {
    final String apikey;

    public Config(String apikey) {
        // Stored as given. In UnlockRequests, String.format turns a null key into the text "null".
        this.apikey = apikey;
    }
}
