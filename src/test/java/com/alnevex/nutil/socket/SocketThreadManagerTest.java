/*
 * Before any test, starts a one-connection server on a loopback port and publishes its address in
 * system properties. The server answers each chunk it reads with "回复:" plus that chunk. The test
 * sets the application context used for broadcasts, then gets the manager and expects it to be
 * connected already. It waits for the output thread to go idle, sends a UTF-8 message with a
 * Handler, and idles the main looper until the broadcast answer arrives. It also expects the input
 * thread to end when the manager is released. stop releases the manager, closes its channels and
 * the server, and puts back the previous context.
 */
package com.alnevex.nutil.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alnevex.nutil.activity.GciActivityManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The socket client connects to a local TCP server set by nutil.socket.host/port; a message sent
 * through SocketThreadManager is answered, and the answer is broadcast under Const.responseAction.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketThreadManagerTest {
    private static ServerSocket server;
    private Context previousAppContext;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        // Both properties are set here, before the test first obtains the manager.
        System.setProperty("nutil.socket.host", "127.0.0.1");
        System.setProperty("nutil.socket.port", String.valueOf(server.getLocalPort()));
        // The thread serves a single connection: it ends once read returns -1 after the client
        // closes, or when an exception occurs.
        Thread t = new Thread(() -> {
            try (Socket s = server.accept()) {
                InputStream in = s.getInputStream();
                OutputStream out = s.getOutputStream();
                byte[] buf = new byte[256];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(("回复:" + new String(buf, 0, n, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            } catch (Exception ignored) {
            }
        });
        // As a daemon thread, a blocked accept or read cannot keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    @After
    public void stop() throws Exception {
        SocketThreadManager.releaseInstance();
        TCPClient.getInstance().closeChannels();
        server.close();
        // Restores the context saved in the test so that later tests see the original value.
        GciActivityManager.getInstance().setAppContext(previousAppContext);
    }

    /** The output thread waits for work once it has drained its queue. */
    private static void awaitIdleOutputThread() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t instanceof SocketOutputThread && t.getState() == Thread.State.WAITING) return;
            }
            Thread.sleep(50);
        }
    }

    @Test
    public void messageIsSentAndTheServersAnswerIsBroadcast() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The current context is saved before being replaced so that stop can restore it.
        previousAppContext = GciActivityManager.getInstance().getAppContext();
        GciActivityManager.getInstance().setAppContext(context);
        final List<String> answers = new ArrayList<>();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                answers.add(intent.getStringExtra("response"));
            }
        }, new IntentFilter(Const.responseAction));
        final List<Integer> results = new ArrayList<>();
        // Messages to this Handler are processed only when the test idles the main looper.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(msg.what);
            }
        };

        SocketThreadManager manager = SocketThreadManager.getInstance();
        assertTrue(TCPClient.getInstance().isConnect());
        awaitIdleOutputThread();
        manager.send("订单 42".getBytes(StandardCharsets.UTF_8), handler);

        // It waits up to 200 × 50 ms = 10 s, and each pass idles the main looper so that posted
        // broadcasts and handler messages are delivered on this thread.
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, (int) results.get(0));
        assertEquals("回复:订单 42", answers.get(0));

        // the reader, waiting in select() on the open connection, ends with the release
        SocketThreadManager.releaseInstance();
        // It waits up to 100 × 20 ms = 2 s for the reader thread to end.
        for (int i = 0; i < 100 && inputThreadAlive(); i++) {
            Thread.sleep(20);
        }
        assertFalse(inputThreadAlive());
    }

    /**
     * Finds the reader by its class among all threads in the JVM.
     */
    private static boolean inputThreadAlive() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof SocketInputThread && t.isAlive()) return true;
        }
        return false;
    }
}
