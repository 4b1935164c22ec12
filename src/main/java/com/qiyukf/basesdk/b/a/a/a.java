package com.qiyukf.basesdk.b.a.a;

/**
 * 下载回调
 *
 */
public interface a {

    /** 下载进度, 总字节数未知时 total 为 -1 */
    void a(long current, long total);

    /** 下载完成 */
    void a();

    /** 下载失败 */
    void a(String error);
}
