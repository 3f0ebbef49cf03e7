/*
 * Shares one fixed pool of five worker threads, created at class load; getInstance returns that
 * same executor each time.
 */
package com.alroto.base.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyThreadPool {

    private MyThreadPool() {
    }

    private static final ExecutorService pool = Executors.newFixedThreadPool(5);

    public static synchronized ExecutorService getInstance() {

        return pool;
    }

}
