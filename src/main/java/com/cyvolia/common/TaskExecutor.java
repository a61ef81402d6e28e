/*
 * A static cached pool starts threads as tasks arrive and reuses idle ones, so calls never wait
 * for a free worker.
 */
package com.cyvolia.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread on a shared pool.
 */
public class TaskExecutor {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
