/*
 * Creates threads through the JVM's default thread factory, which supplies their group, priority
 * and daemon status, then renames each one to the package name constant.
 */
package com.batch.android.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Thread factory that ensure same-named threads
 */
public class BatchThreadFactory implements ThreadFactory {
    
    private static ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    
    @Override
    public Thread newThread(Runnable r) {
        Thread result = defaultFactory.newThread(r);
        result.setName(BatchParameters.PACKAGE_NAME);
        return result;
    }
    
}
