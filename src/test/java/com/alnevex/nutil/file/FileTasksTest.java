/*
 * Runs CopyFileTask and DownLoadFileTask on their own threads against a temporary folder and a
 * local HttpServer, and waits on a latch for each listener callback. A fixed 25000-byte body is
 * the source file and the served download, so every success case compares the written bytes with
 * it exactly. The failure cases check that a missing source and a 404 response each reach the
 * error callback.
 */
package com.alnevex.nutil.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A file copied by CopyFileTask and a file downloaded by DownLoadFileTask from a local server. */
@RunWith(RobolectricTestRunner.class)
public class FileTasksTest {
    /**
     * Gives each test a new folder that JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private final byte[] body = new byte[25000];

    @Before
    public void startServer() throws Exception {
        // i * 7 is cut to a byte, so the pattern wraps every few values and is not all one value,
        // and a short or shifted copy fails the comparison.
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 7);
        // Port 0 lets the system pick a free port, and backlog 0 uses the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/app.apk");
            // For 200 the length is known, so Content-Length is sent. -1 tells HttpServer that the
            // 404 has no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Delay 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Reads the port the server was actually bound to.
     */
    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void fileIsCopiedIntoANewFolder() throws Exception {
        File source = tmp.newFile("a.bin");
        Files.write(source.toPath(), body);
        // sub/dir does not exist yet, so the copy must create the parent folders itself.
        final String target = tmp.getRoot() + "/sub/dir/b.bin";
        final CountDownLatch done = new CountDownLatch(1);
        final Object[] seen = new Object[2];
        new CopyFileTask(source.getPath(), target, new CopyFileListener() {
            public void onCopyFinished(String s, String t) { seen[0] = t; done.countDown(); }
            public void onCopyError(int code, Exception e) { seen[1] = e; done.countDown(); }
            public void onStart() { }
        }).start();

        // start() runs the copy on another thread, so the test waits up to 10 s for either
        // callback.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(target, seen[0]);
        assertArrayEquals(body, Files.readAllBytes(new File(target).toPath()));
    }

    @Test
    public void missingSourceIsReportedAsCopyError() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final Exception[] error = new Exception[1];
        new CopyFileTask(tmp.getRoot() + "/none", tmp.getRoot() + "/x", new CopyFileListener() {
            public void onCopyFinished(String s, String t) { done.countDown(); }
            public void onCopyError(int code, Exception e) { error[0] = e; done.countDown(); }
            public void onStart() { }
        }).start();

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(error[0] != null);
        // A failed copy leaves no target file behind.
        assertTrue(!new File(tmp.getRoot() + "/x").exists());
    }

    @Test
    public void fileIsDownloadedToTheAppsDownloadPath() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final CountDownLatch done = new CountDownLatch(1);
        final Object[] seen = new Object[3];
        // This constructor takes only a file name, so the file is saved where
        // FileHelp.getDownloadPath puts it for this context.
        new DownLoadFileTask(url("/app.apk"), "app.apk", context).startDownload(new DownLoadFileListener() {
            @Override
            public void onDownloadComplete(String u, String savePath, long fileSize, long contentSize) {
                seen[0] = savePath;
                seen[1] = fileSize;
                seen[2] = contentSize;
                done.countDown();
            }

            @Override
            public void onDownloadFail(String u, String errorTxt) {
                done.countDown();
            }
        });

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(FileHelp.getDownloadPath(context, "app.apk"), seen[0]);
        // The reported file size and content length both equal the served body.
        assertEquals((long) body.length, seen[1]);
        assertEquals((long) body.length, seen[2]);
        assertArrayEquals(body, Files.readAllBytes(new File((String) seen[0]).toPath()));
    }

    @Test
    public void missingFileOnTheServerIsReportedAs404() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final String[] error = new String[1];
        // This constructor takes an explicit folder as well.
        new DownLoadFileTask(url("/gone.apk"), tmp.getRoot().getPath(), "gone.apk",
                RuntimeEnvironment.getApplication()).startDownload(new DownLoadFileListener() {
            @Override
            public void onDownloadFail(String u, String errorTxt) {
                error[0] = errorTxt;
                done.countDown();
            }

            @Override
            public void onDownloadComplete(String u, String p, long f, long c) {
                done.countDown();
            }
        });

        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The failure text carries the HTTP status code.
        assertEquals("Fail=>404", error[0]);
    }
}
