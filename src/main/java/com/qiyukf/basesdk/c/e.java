/*
 * Fixed-size thread pool: core and maximum are both threads, so keep-alive 0 never applies, extra
 * tasks wait in an unbounded queue, and every thread gets the same name and daemon flag.
 */
package com.qiyukf.basesdk.c;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 命名线程池
 *
 */
public class e extends ThreadPoolExecutor {

    public static final int DOWNLOAD_THREADS = 2;

    public e(String name, int threads, boolean daemon) {
        super(threads, threads, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), r -> {
            Thread thread = new Thread(r, name);
            thread.setDaemon(daemon);
            return thread;
        });
    }
}
