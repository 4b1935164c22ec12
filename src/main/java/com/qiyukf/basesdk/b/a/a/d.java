package com.qiyukf.basesdk.b.a.a;

/**
 * 下载任务监听器, 由调用方实现
 *
 */
public interface d {

    /** @return 下载任务 Key, 即下载地址 */
    String a();

    /** @return 保存路径 */
    String c();

    /** @return 起始偏移 */
    long d();

    /** 下载任务被取消 */
    void e();

    /** 下载进度 */
    void a(long current, long total);

    /** 下载完成, path 为保存路径 */
    void b(String path);

    /** 下载失败 */
    void a(String error);
}
