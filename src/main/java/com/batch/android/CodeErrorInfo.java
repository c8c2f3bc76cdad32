package com.batch.android;

/**
 * Details the unlock server gives with a refused code
 */
public final class CodeErrorInfo
{
    /**
     * The server's message
     */
    public final String message;

    public CodeErrorInfo(String message)
    {
        // message is null when the server's answer has no "message".
        this.message = message;
    }
}
