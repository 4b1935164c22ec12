/*
 * Fans one download's events out to the listeners listed for key; on completion each listener gets
 * the path given at construction.
 */
package com.qiyukf.basesdk.b.a.a;

import java.util.ArrayList;
import java.util.List;

/**
 * 把下载事件转给该 key 的所有监听器
 *
 */
final class b implements a {

    private final String key;
    private final String path;

    b(String key, String path) {
        this.key = key;
        this.path = path;
    }

    private List<d> listeners() {
        List<d> list = f.a().a(key);
        // Copying the list, or using an empty one for null, lets a callback add or remove
        // listeners without disturbing the loop.
        return list == null ? new ArrayList<d>() : new ArrayList<>(list);
    }

    @Override
    public final void a(long current, long total) {
        for (d l : listeners()) {
            l.a(current, total);
        }
    }

    @Override
    public final void a() {
        for (d l : listeners()) {
            l.b(path);
        }
    }

    @Override
    public final void a(String error) {
        for (d l : listeners()) {
            l.a(error);
        }
    }
}
