package com.batch.android.core;

/**
 * Thrown by a task that has an offer to deliver and no listener to take it
 */
public class MissingListenerException extends RuntimeException {
}
