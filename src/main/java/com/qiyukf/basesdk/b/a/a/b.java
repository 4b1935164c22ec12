package com.qiyukf.basesdk.b.a.a;

import java.util.ArrayList;
import java.util.List;

/**
 * 把下载事件转给该 key 的所有监听器
 *
 */
final class b implements a {

    private final String a_3;
    private final String b_3;

    b(String key, String path) {
        this.a_3 = key;
        this.b_3 = path;
    }

    /** 当前监听器的副本 */
    private List<d> b() {
        List<d> list = f.a().a(a_3);
        return list == null ? new ArrayList<d>() : new ArrayList<>(list);
    }

    @Override
    public final void a(long current, long total) {
        for (d l : b()) {
            l.a(current, total);
        }
    }

    @Override
    public final void a() {
        for (d l : b()) {
            l.b(b_3);
        }
    }

    @Override
    public final void a(String error) {
        for (d l : b()) {
            l.a(error);
        }
    }
}
