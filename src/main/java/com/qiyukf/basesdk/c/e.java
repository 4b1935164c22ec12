package com.qiyukf.basesdk.c;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 命名线程池
 *
 */
public class e extends ThreadPoolExecutor {

    /** 下载用的线程数 */
    public static final int b_3 = 2;

    /** @param daemon 是否为守护线程 */
    public e(String name, int threads, boolean daemon) {
        super(threads, threads, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), r -> {
            Thread thread = new Thread(r, name);
            thread.setDaemon(daemon);
            return thread;
        });
    }
}
