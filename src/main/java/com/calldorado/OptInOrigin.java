package com.calldorado;

/**
 * Where the user opted in to the caller-ID features.
 */
public enum OptInOrigin {
    /**
     * The only value, so every opt-in recorded with an origin is the full-screen one.
     */
    FullScreen
}
