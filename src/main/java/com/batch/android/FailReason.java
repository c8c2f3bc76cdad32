package com.batch.android;

/**
 * Why an unlock request or a send to the tracker failed
 */
public enum FailReason
{
    /**
     * The server refused the code, or the code is blank
     */
    INVALID_CODE,

    /**
     * Anything else: the library was not started, no listener, no server address, no answer
     */
    UNEXPECTED_ERROR
}
