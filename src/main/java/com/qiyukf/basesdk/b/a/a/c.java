package com.qiyukf.basesdk.b.a.a;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Http 下载器
 *
 */
public class c {

    /** 已取消 */
    private volatile boolean a_3;

    public static c a() {
        return new c();
    }

    /** 按配置下载 (阻塞), 从偏移处续传时追加到文件 */
    public final void a(a conf) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(conf.a).openConnection();
            if (conf.d > 0) {
                conn.setRequestProperty("Range", "bytes=" + conf.d + "-");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            // 服务器不支持断点续传时从头下载
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            long current = append ? conf.d : 0;
            long length = conn.getContentLengthLong();
            long total = length < 0 ? -1 : current + length;
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new FileOutputStream(conf.b, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1 && !a_3) {
                    out.write(buffer, 0, n);
                    current += n;
                    conf.c.a(current, total);
                }
            }
            if (!a_3) {
                conf.c.a();
            }
        } catch (IOException e) {
            if (!a_3) {
                conf.c.a(e.toString());
            }
        }
    }

    /** 取消下载, 取消后读到的数据不再写入 */
    public final void b() {
        a_3 = true;
    }

    /** 下载配置 */
    public static final class a {
        /** 下载地址 */
        String a;
        /** 保存路径 */
        String b;
        /** 回调 */
        com.qiyukf.basesdk.b.a.a.a c;
        /** 起始偏移 */
        long d;

        /** 配置构造器 */
        public static final class a_2 {
            private final a e = new a();

            public a_2(String url, String path) {
                e.a = url;
                e.b = path;
            }

            public final a_2 a(com.qiyukf.basesdk.b.a.a.a callback) {
                e.c = callback;
                return this;
            }

            public final a_2 a(long offset) {
                e.d = offset;
                return this;
            }

            public final a a() {
                return e;
            }
        }
    }
}
