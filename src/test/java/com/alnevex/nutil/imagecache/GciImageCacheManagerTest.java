/*
 * Checks that the image cache fetches a URL over HTTP only once and afterwards answers from its
 * own store. A local HttpServer counts every request in hits. load waits on the manager's
 * asynchronous callback by pumping the Robolectric main looper until a latch opens. The single
 * test loads through the singleton and checks the table row keyed by the URL's MD5 hex. It then
 * reloads through the singleton, through a fresh manager and through an ImageLoadingView, and
 * requires hits to still be 1, so every later load must have come from the cache.
 */
package com.alnevex.nutil.imagecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;

import com.alnevex.nutil.comm.MD5;
import com.alnevex.nutil.control.image.ImageLoadingView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An image served on 127.0.0.1 is downloaded once, recorded in its table, then served from the
 * cache, also to an ImageLoadingView.
 */
@RunWith(RobolectricTestRunner.class)
public class GciImageCacheManagerTest {
    /**
     * Body of every /img/ reply; the assertions expect the decoded bitmap to be 1 pixel wide.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==",
            Base64.DEFAULT);
    private HttpServer server;
    /**
     * Requests handled by the server; the test ends requiring exactly one, so any later load that
     * reached the network fails it.
     */
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which the test reads back through getAddress
        // when it builds the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/img/", exchange -> {
            hits.incrementAndGet();
            // The exact body length is sent as the content length, so the client can read the
            // whole body before the stream closes.
            exchange.sendResponseHeaders(200, PNG.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(PNG);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, so the next test can bind its own.
        server.stop(0);
    }

    /**
     * Returns the bitmap delivered to the callback, or fails if nothing arrives within about 10
     * seconds.
     */
    private Bitmap load(GciImageCacheManager manager, String url) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        // One-element array so the anonymous callback can store its result; countDown after the
        // write makes it visible to the waiting thread.
        final Bitmap[] got = new Bitmap[1];
        manager.loadImage(url, new OnImageCacheCallBack() {
            @Override
            public void onLoaded(Bitmap bitmap, String u) {
                got[0] = bitmap;
                done.countDown();
            }
        });
        // Each round runs the tasks posted to the main looper, where the callback may be queued,
        // then waits up to 50 ms; 200 rounds give about 10 seconds.
        for (int i = 0; i < 200 && done.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            done.await(50, TimeUnit.MILLISECONDS);
        }
        assertEquals("image delivered", 0, done.getCount());
        return got[0];
    }

    @Test
    public void imageIsDownloadedOnceThenLoadedFromTheCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/head.png";

        Bitmap first = load(GciImageCacheManager.getInstance(context), url);
        assertNotNull(first);
        assertEquals(1, first.getWidth());
        assertEquals(1, hits.get());

        // This lookup only finds the row if the manager keys entries by the MD5 hex of the URL
        // bytes.
        ImageCacheModel row = GciImageCacheTable.getInstance(context).findByKey(MD5.md5Hex(url.getBytes()));
        assertNotNull("the download is recorded in the table", row);
        assertTrue(new File(row.filePath).exists());
        assertEquals(1.0f, row.zoom, 0);

        // The same singleton must serve the image again; the hit count at the end shows whether it
        // went back to the server.
        assertNotNull(load(GciImageCacheManager.getInstance(context), url));
        // a new manager starts from the table's rows
        assertNotNull(load(new GciImageCacheManager(context), url));

        // the view shows the cached image
        ImageLoadingView view = new ImageLoadingView(context);
        // The view loads asynchronously, so the loop below polls for a drawable while pumping the
        // main looper between 50 ms sleeps.
        view.loadImage(url, true);
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        // Still one request after four loads, so the view also read from the cache.
        assertEquals(1, hits.get());
    }
}
