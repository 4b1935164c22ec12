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
    private static f e_3;

    public static f a() {
        if (e_3 == null) {
            synchronized (f.class) {
                if (e_3 == null) {
                    e_3 = new f();
                }
            }
        }
        return e_3;
    }

    /**
     * 线程池
     */
    private com.qiyukf.basesdk.c.e d;

    /**
     * 下载任务监听器
     */
    private Map<String, List<d>> b = new HashMap<>();

    /**
     * 运行中的任务
     */
    private Map<String, g> c_3 = new HashMap<>();

    /**
     * 锁
     */
    private final Object a_3 = new Object();

    /**
     * 私有构造方法
     */
    private f() {
        d = new com.qiyukf.basesdk.c.e("HttpDownloadManager", com.qiyukf.basesdk.c.e.b_3, true);
    }

    /**
     * 取消下载任务
     *
     * @param key 下载任务 Key
     */
    private void c(String key) {
        b.remove(key);
        g task = c_3.get(key);
        if (task != null) {
            task.a.b();
            c_3.remove(key);
            a(task);
        }
    }

    /**
     * 取消所有下载任务
     */
    public final void b() {
        synchronized (a_3) {
            for (Object key : b.keySet().toArray()) {
                List<d> list = b.get(key);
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
        synchronized (a_3) {
            return b.get(key);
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
        synchronized (a_3) {
            return c_3.get(key);
        }
    }

    /**
     * 添加监听器
     */
    public final void a(d listener) {
        String key = listener.a();
        g task;
        synchronized (a_3) {
            List<d> list = b.get(key);
            if (list == null) {
                list = new LinkedList<>();
                b.put(key, list);
            }

            if (!list.contains(listener)) {
                list.add(listener);
            }
            task = c_3.get(key);
        }

        if (task == null) {
            String path = listener.c();
            long offset = listener.d();
            a downloadTask = new a(key, path, offset, new b(key, path));
            d.execute(downloadTask);
        }
    }

    public final void b(d listener) {
        synchronized (a_3) {
            String key = listener.a();
            List<d> dl = b.get(key);
            if (dl != null) {
                listener.e();
                dl.remove(listener);
                if (dl.size() == 0) {
                    c(key);
                }
            }
        }
    }

    private static void a(g task) {
        synchronized (task) {
            task.notifyAll();
        }
    }

    private final class a implements Runnable {
        private String b;
        private String c;
        private long d;
        private com.qiyukf.basesdk.b.a.a.a e;

        public a(String key, String path, long offset, com.qiyukf.basesdk.b.a.a.a callback) {
            this.b = key;
            this.c = path;
            this.d = offset;
            this.e = callback;
        }

        @Override
        public final void run() {
            g task = null;
            try {
                synchronized (a_3) {
                    if (!f.this.b.containsKey(b)) {
                        return;
                    } else {
                        if (c_3.containsKey(b)) {
                            return;
                        }
                        task = new g(com.qiyukf.basesdk.b.a.a.c.a());
                        c_3.put(b, task);
                    }
                }
                c.a conf = new c.a.a_2(b, c).a(e).a(d).a();
                task.a.a(conf);
                synchronized (a_3) {
                    if (c_3.get(b) == task) {
                        c_3.remove(b);
                        f.this.b.remove(b);
                    }
                }
                f.a(task);
            } catch (Throwable t) {
                com.qiyukf.basesdk.a.a.a("RES","Download exception: " + t);
                synchronized (a_3) {
                    if (c_3.get(b) == task) {
                        c_3.remove(b);
                        e.a(t.toString());
                        f.this.b.remove(b);
                    }
                }
            }
        }
    }
}
