/*
 * Keeps a running download's downloader, whose b() cancels it.
 */
package com.qiyukf.basesdk.b.a.a;

/**
 * 运行中的下载任务
 *
 */
final class g {

    /** 下载器 */
    final c a;

    g(c downloader) {
        this.a = downloader;
    }
}
