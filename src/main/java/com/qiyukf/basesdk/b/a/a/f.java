/*
 * Runs downloads on a shared thread pool, keyed by a string that each listener supplies, and lets
 * several listeners share one download. Adding a listener records it under its key, and if no task
 * is registered for that key, it queues a DownloadTask. The task registers itself in tasks, runs,
 * clears both maps for its key, and wakes threads waiting on the task object. Removing a key's
 * last listener, or cancelling all, drops the key's entries and calls b() on the running task's
 * field a. Both maps are guarded by lock.
 */
package com.qiyukf.basesdk.b.a.a;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Http 下载管理
 *
 */
public class f {

    /**
     * 单例
     */
    private static f instance;

    /**
     * Creates the single instance lazily, checking again under the class lock so two first callers
     * do not both create one.
     */
    public static f a() {
        if (instance == null) {
            synchronized (f.class) {
                if (instance == null) {
                    instance = new f();
                }
            }
        }
        return instance;
    }

    /**
     * 线程池
     */
    private com.qiyukf.basesdk.c.e pool;

    /**
     * 下载任务监听器
     */
    private Map<String, List<d>> listeners = new HashMap<>();

    /**
     * 运行中的任务
     */
    private Map<String, g> tasks = new HashMap<>();

    /**
     * 锁
     */
    private final Object lock = new Object();

    /**
     * 私有构造方法
     */
    private f() {
        pool = new com.qiyukf.basesdk.c.e("HttpDownloadManager", com.qiyukf.basesdk.c.e.DOWNLOAD_THREADS, true);
    }

    /**
     * 取消下载任务
     *
     * @param key 下载任务 Key
     */
    private void c(String key) {
        // Both callers hold lock. Removing the listeners first makes a DownloadTask that has not
        // started yet return at its containsKey check.
        listeners.remove(key);
        g task = tasks.get(key);
        if (task != null) {
            task.a.b();
            tasks.remove(key);
            a(task);
        }
    }

    /**
     * 取消所有下载任务
     */
    public final void b() {
        synchronized (lock) {
            // The keys are copied to an array because c removes entries from listeners during the
            // loop, and iterating the live key set would throw ConcurrentModificationException.
            for (Object key : listeners.keySet().toArray()) {
                List<d> list = listeners.get(key);
                if (list != null) {
                    for (d l : list) {
                        l.e();
                    }
                }
                c((String) key);
            }
        }
    }

    /**
     * 根据 key 获取监听器列表
     *
     * @param key 下载任务 Key
     * @return 列表
     */
    final List<d> a(String key) {
        synchronized (lock) {
            return listeners.get(key);
        }
    }

    /**
     * 根据 key 获取运行中的任务
     *
     * @param key 下载任务key
     * @return 任务 Task
     */
    /* package */
    final g b(String key) {
        synchronized (lock) {
            return tasks.get(key);
        }
    }

    /**
     * 添加监听器
     */
    public final void a(d listener) {
        String key = listener.a();
        g task;
        synchronized (lock) {
            List<d> list = listeners.get(key);
            if (list == null) {
                list = new LinkedList<>();
                listeners.put(key, list);
            }

            // A listener is added at most once per key.
            if (!list.contains(listener)) {
                list.add(listener);
            }
            task = tasks.get(key);
        }

        // The task is looked up under lock but queued outside it, so two callers can both queue a
        // DownloadTask. The later one returns at its tasks.containsKey check.
        if (task == null) {
            String path = listener.c();
            long offset = listener.d();
            // The path and offset come from the first listener that found no task. Later listeners
            // for the key share that download.
            pool.execute(new DownloadTask(key, path, offset, new b(key, path)));
        }
    }

    public final void b(d listener) {
        synchronized (lock) {
            String key = listener.a();
            List<d> dl = listeners.get(key);
            if (dl != null) {
                listener.e();
                dl.remove(listener);
                // When the last listener for a key is removed, the key's download is cancelled
                // through c.
                if (dl.size() == 0) {
                    c(key);
                }
            }
        }
    }

    /**
     * Wakes every thread waiting on the task's monitor, both after normal completion and after
     * cancellation.
     */
    private static void a(g task) {
        synchronized (task) {
            task.notifyAll();
        }
    }

    private final class DownloadTask implements Runnable {
        private String key;
        private String path;
        private long offset;
        private a callback;

        public DownloadTask(String key, String path, long offset, a callback) {
            this.key = key;
            this.path = path;
            this.offset = offset;
            this.callback = callback;
        }

        @Override
        public final void run() {
            g task = null;
            try {
                synchronized (lock) {
                    // Returns without work if every listener left before the pool ran this task,
                    // or if another DownloadTask already registered the key.
                    if (!listeners.containsKey(key)) {
                        return;
                    } else {
                        if (tasks.containsKey(key)) {
                            return;
                        }
                        task = new g(c.a());
                        tasks.put(key, task);
                    }
                }
                // The download runs outside lock, so adding or removing listeners is not blocked
                // while it runs.
                c.a conf = new c.a.Builder(key, path).a(callback).a(offset).a();
                task.a.a(conf);
                synchronized (lock) {
                    // The identity check skips cleanup when c already removed this task on cancel
                    // or a newer task replaced it.
                    if (tasks.get(key) == task) {
                        tasks.remove(key);
                        listeners.remove(key);
                    }
                }
                // Called even when cleanup was skipped, so waiters are released either way.
                f.a(task);
            } catch (Throwable t) {
                com.qiyukf.basesdk.a.a.a("RES","Download exception: " + t);
                synchronized (lock) {
                    // Only the task still registered reports the error through the callback, so a
                    // download that was already cancelled reports nothing.
                    if (tasks.get(key) == task) {
                        tasks.remove(key);
                        callback.a(t.toString());
                        listeners.remove(key);
                    }
                }
            }
        }
    }
}
