/*
 * Tests DirectDownloader and DownloadTask against loopback HTTP servers, recording each listener
 * callback as a short string in a shared list that the test thread polls. Each test runs the
 * downloader's loop on a thread of its own and drives it from the test thread with download,
 * cancelAll and shutdown.
 */
package org.calnevel.jddl;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import stubs.DownloadServer;

public class DirectDownloaderTest {
    /**
     * Thread-safe list, because callbacks are added on the downloader's thread while the test
     * thread reads and clears it.
     */
    final List<String> events = new CopyOnWriteArrayList<String>();
    final DirectDownloader downloader = new DirectDownloader();

    /**
     * Update events keep only the running total, not the chunk size, so the expected events don't
     * depend on how reads split the body.
     */
    DownloadTask task(String url, OutputStream out) throws Exception {
        return new DownloadTask(new URL(url), out, new DownloadListener() {
            public void onStart(String file, int maxSize) {
                events.add("start " + file + " " + maxSize);
            }

            public void onUpdate(int chunk, int total) {
                events.add("update " + total);
            }

            public void onCancel() {
                events.add("cancel");
            }

            public void onComplete() {
                events.add("complete");
            }
        });
    }

    /**
     * Polls every 10 ms, at most 500 times (about five seconds). On timeout it just returns, and
     * the assertions after it report the failure.
     */
    void waitFor(String event, int count) throws InterruptedException {
        for (int i = 0; i < 500 && events.stream().filter(e -> e.startsWith(event)).count() < count; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void downloadsAWholeFileThenAFailingUrlIsCancelled() throws Exception {
        File served = new File("stubs/downloads.example/pub/files/android/qindex/en.transliteration");
        int port = DownloadServer.start(0, served.getParentFile()).getAddress().getPort();
        new Thread(downloader).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        downloader.download(task("http://127.0.0.1:" + port + "/en.transliteration", out));
        waitFor("complete", 1);
        assertArrayEquals(Files.readAllBytes(served.toPath()), out.toByteArray());
        // Events run start, one update per chunk, then complete. So the second-to-last event is
        // the final update, whose total must equal the file length.
        assertEquals("start en.transliteration " + served.length(), events.get(0));
        assertEquals("update " + served.length(), events.get(events.size() - 2));
        assertEquals("complete", events.get(events.size() - 1));
        events.clear();
        // The test expects a request that fails to throw before onStart, so DownloadTask reports
        // nothing but cancel.
        downloader.download(task("http://127.0.0.1:" + port + "/missing", new ByteArrayOutputStream()));
        waitFor("cancel", 1);
        assertEquals(List.of("cancel"), events);
        downloader.shutdown();
    }

    @Test
    public void cancelAllStopsTheRunningTaskAndDropsTheQueued() throws Exception {
        try (ServerSocket slow = slowServer()) {
            new Thread(downloader).start();
            downloader.download(task("http://127.0.0.1:" + slow.getLocalPort() + "/big", new ByteArrayOutputStream()));
            downloader.download(task("http://127.0.0.1:" + slow.getLocalPort() + "/next", new ByteArrayOutputStream()));
            // After the first update the first task is running and the second is still queued.
            // cancelAll then reports the queued task's cancel at once, and the running one's after
            // its current read returns.
            waitFor("update", 1);
            downloader.cancelAll();
            waitFor("cancel", 2);
            assertEquals(2, events.stream().filter("cancel"::equals).count());
            assertFalse(events.contains("complete"));
        }
    }

    /**
     * A loopback server that answers one request with 100000 bytes, 1000 every tenth of a second.
     */
    public static ServerSocket slowServer() throws Exception {
        // Port 0 lets the system pick a free port. The single accept serves only one connection.
        ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket s = slow.accept(); OutputStream out = s.getOutputStream()) {
                // The 100 writes of 1000 zero bytes match the declared Content-Length of 100000,
                // so a full download would take about ten seconds, far longer than the wait.
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
                for (int i = 0; i < 100; i++) {
                    out.write(new byte[1000]);
                    out.flush();
                    Thread.sleep(100);
                }
            } catch (Exception e) {
            }
        }).start();
        return slow;
    }

    @Test
    public void shutdownEndsRun() throws Exception {
        // Whether shutdown comes before run reaches next or while it waits there, next sees
        // running as false and returns null.
        Thread thread = new Thread(downloader);
        thread.start();
        downloader.shutdown();
        thread.join(5000);
        assertFalse(thread.isAlive());
    }
}
