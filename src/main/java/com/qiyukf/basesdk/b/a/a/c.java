/*
 * Downloads a URL into a file on the calling thread and reports progress, completion or failure to
 * the callback in the config. A nonzero offset asks the server for the rest with a Range header,
 * and the file is appended to only if the server honours it. Another thread can stop the loop
 * through b().
 */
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

    /**
     * volatile, so a cancel set by another thread is seen by the download loop.
     */
    private volatile boolean cancelled;

    public static c a() {
        return new c();
    }

    /** 按配置下载 (阻塞), 从偏移处续传时追加到文件 */
    public final void a(a conf) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(conf.url).openConnection();
            if (conf.offset > 0) {
                conn.setRequestProperty("Range", "bytes=" + conf.offset + "-");
            }
            int code = conn.getResponseCode();
            // Only 200 and 206 are accepted; any other status becomes an IOException and is
            // reported as a failure.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            // 服务器不支持断点续传时从头下载
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            // With offset 4, a 206 reply appends and counts from 4, while a 200 reply overwrites
            // the file and counts from 0.
            long current = append ? conf.offset : 0;
            long length = conn.getContentLengthLong();
            // The total is the start plus the remaining length, e.g. 4 + 6 = 10; an unknown length
            // gives -1.
            long total = length < 0 ? -1 : current + length;
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new FileOutputStream(conf.path, append)) {
                byte[] buffer = new byte[8192];
                int n;
                // The flag is checked after each read, so the block read after a cancel is
                // dropped.
                while ((n = in.read(buffer)) != -1 && !cancelled) {
                    out.write(buffer, 0, n);
                    current += n;
                    conf.callback.a(current, total);
                }
            }
            if (!cancelled) {
                conf.callback.a();
            }
        } catch (IOException e) {
            if (!cancelled) {
                conf.callback.a(e.toString());
            }
        }
    }

    /** 取消下载, 取消后读到的数据不再写入 */
    public final void b() {
        cancelled = true;
    }

    /** 下载配置 */
    public static final class a {
        String url;
        String path;
        com.qiyukf.basesdk.b.a.a.a callback;
        long offset;

        public static final class Builder {
            private final a conf = new a();

            public Builder(String url, String path) {
                conf.url = url;
                conf.path = path;
            }

            public final Builder a(com.qiyukf.basesdk.b.a.a.a callback) {
                conf.callback = callback;
                return this;
            }

            public final Builder a(long offset) {
                conf.offset = offset;
                return this;
            }

            public final a a() {
                return conf;
            }
        }
    }
}
