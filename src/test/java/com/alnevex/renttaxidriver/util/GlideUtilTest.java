/*
 * Serves a generated PNG from an in-process HTTP server and loads it through GlideUtil.loadImage.
 * The test checks that the placeholder shows at once and that the decoded picture, at its own size
 * and colours, replaces it. The loading test polls the main looper because the decoded result is
 * delivered there. A second test checks the size and config of GlideCircleTransform's output for a
 * 300x200 source.
 */
package com.alnevex.renttaxidriver.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

/** GlideUtil loads through Glide 3.7.0; its circle transform draws into a bitmap from Glide's pool. */
@RunWith(RobolectricTestRunner.class)
public class GlideUtilTest {

    @Test
    public void loadImageSetsTheServedPictureOnTheView() throws Exception {
        // A 40x30 picture whose left half (x < 20) is red and right half blue. Sampling (5, 15)
        // and (35, 15) later proves that both the colours and the left-right order survived
        // decoding.
        BufferedImage picture = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                picture.setRGB(x, y, x < 20 ? 0xFF0000 : 0x0000FF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        final byte[] body = png.toByteArray();

        // Port 0 lets the system choose a free port, which is read back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/head.png", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            // The length is declared before the body is written, and closing the body stream
            // through try-with-resources completes the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            ImageView view = new ImageView(context);
            // Glide sizes a view's load from its layout, as in a laid-out screen
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/head.png";

            GlideUtil.getInstance().loadImage(context, url, android.R.drawable.ic_delete, view, true);
            // The placeholder is set synchronously, before any byte is fetched, so it is present
            // as soon as loadImage returns.
            Drawable placeholder = view.getDrawable();
            assertNotNull("the placeholder is not shown while loading", placeholder);

            // The loop idles the main looper so the posted result can be delivered, for up to 10
            // seconds. A change is detected by comparing the drawable's identity with the
            // placeholder.
            long deadline = System.currentTimeMillis() + 10000;
            while (view.getDrawable() == placeholder && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
            // With WRAP_CONTENT the bitmap keeps the served 40x30 size, so it is not scaled.
            assertEquals(40, shown.getWidth());
            assertEquals(30, shown.getHeight());
            assertEquals(Color.RED, shown.getPixel(5, 15));
            assertEquals(Color.BLUE, shown.getPixel(35, 15));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void circleTransformTakesItsDiameterFromTheShorterSide() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap source = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // GlideCircleTransform is an inner class, so it needs a GlideUtil instance to construct
        // it; the source is wrapped in a resource tied to Glide's bitmap pool.
        GlideUtil.GlideCircleTransform transform = GlideUtil.getInstance().new GlideCircleTransform(context);

        // the asked 120x90 is ignored: the circle is as wide as the source's shorter side
        Bitmap circle = transform.transform(
                BitmapResource.obtain(source, Glide.get(context).getBitmapPool()), 120, 90).get();

        // The shorter side of 300x200 is 200, so the result is 200x200 regardless of the 120x90
        // that was asked for.
        assertEquals(200, circle.getWidth());
        assertEquals(200, circle.getHeight());
        // The circle is drawn into an ARGB_4444 bitmap, not the source's ARGB_8888.
        assertEquals(Bitmap.Config.ARGB_4444, circle.getConfig());
    }
}
