/*
 * Hands this test, as the download listener, to f.a() and checks the outcome against a local HTTP
 * server. The url, path and offset come from fields, and callbacks record progress or queue events
 * that the tests poll for up to 5 s. The server holds back the last five bytes until release is
 * counted down, which lets one test cancel halfway through.
 */
package com.qiyukf.basesdk.b.a.a;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest implements d {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final CountDownLatch release = new CountDownLatch(1);
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private volatile String progress, range;
    private String name = "/file", scheme = "http";
    private HttpServer server;
    private File file;
    private long offset;

    /**
     * Reads the port from the running server, so it works only after serve().
     */
    public String a() { return scheme + "://127.0.0.1:" + server.getAddress().getPort() + name; }
    public String c() { return file.getPath(); }
    public long d() { return offset; }
    public void e() { events.add("cancelled"); }
    public void a(long current, long total) { progress = current + "/" + total; }
    public void b(String path) { events.add("done " + path); }
    public void a(String error) { events.add("failed"); }

    private String read() throws Exception {
        return Files.readString(file.toPath());
    }

    private String next() throws InterruptedException {
        return events.poll(5, TimeUnit.SECONDS);
    }

    /** /file: 0123456789 from the offset, the last five bytes after the release. */
    @Before
    public void serve() throws Exception {
        file = folder.newFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file", exchange -> {
            range = exchange.getRequestHeaders().getFirst("Range");
            // Offset 4 gives the body 456789 with status 206; the first write stops before 56789.
            String body = "0123456789".substring((int) offset);
            exchange.sendResponseHeaders(offset > 0 ? 206 : 200, body.length());
            exchange.getResponseBody().write(body.substring(0, body.length() - 5).getBytes());
            exchange.getResponseBody().flush();
            try {
                release.await();
                exchange.getResponseBody().write("56789".getBytes());
            } catch (Exception ignored) {
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        // Lets a handler that is still waiting finish before the server stops.
        release.countDown();
        server.stop(0);
    }

    @Test
    public void downloadsUrlToPath() throws Exception {
        release.countDown();
        f.a().a(this);
        assertEquals("done " + c(), next());
        assertEquals("0123456789 10/10", read() + " " + progress);
    }

    @Test
    public void downloadFromOffsetAsksRangeAndAppends() throws Exception {
        Files.writeString(file.toPath(), "0123");
        offset = 4;
        release.countDown();
        f.a().a(this);
        assertEquals("done " + c(), next());
        // Four bytes already present plus six remaining gives 10/10, with the rest appended after
        // 0123.
        assertEquals("bytes=4- 0123456789 10/10", range + " " + read() + " " + progress);
    }

    @Test
    public void errorAnswerFails() throws Exception {
        // No context serves /missing, so the server answers 404.
        name = "/missing";
        f.a().a(this);
        assertEquals("failed", next());
    }

    @Test
    public void downloadThatThrowsFailsAndFreesItsUrl() throws Exception {
        // An ftp URL cannot be opened as HTTP, so the download fails; the second round checks that
        // the same URL can be started again after a failure.
        scheme = "ftp";
        for (int i = 0; i < 2; i++) {
            f.a().a(this);
            assertEquals("failed", next());
        }
    }

    @Test
    public void removingLastListenerCancelsRunningDownload() throws Exception {
        f.a().a(this);
        while (progress == null) Thread.sleep(10);
        f.a().b(this);
        release.countDown();
        assertEquals("cancelled", next());
        // After the cancel there must be no done or failed event, and the file keeps only the
        // bytes written before it.
        assertNull(events.poll(1, TimeUnit.SECONDS));
        assertEquals("01234", read());
    }
}
