/*
 * Runs BaseNetWorkSocket against a local ServerSocket served by a daemon thread. That thread
 * records every line it reads and, once more than ignoreFirst lines have arrived, replies with
 * "line\t{json}". open installs a callback that reads one reply line, takes the waiting message by
 * its tag and hands the JSON to that message's handler, which opens a latch. The first test checks
 * that a reply is matched once and that the message then stops waiting. The second ignores the
 * first copy, so only a resend by the client is answered.
 */
package com.alnevex.nutil.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alnevex.nutil.comm.CommonTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A local TCP server reads the client's lines; replies are lines "tag\tjson" that the client's
 * callback matches to the waiting message by tag.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseNetWorkSocketTest {
    private ServerSocket server;
    /**
     * Copy-on-write because the server thread appends while the test thread reads the size.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    /** How many copies of a message the server ignores before it answers. */
    private volatile int ignoreFirst = 0;
    private BaseNetWorkSocket client;

    @Before
    public void startServer() throws Exception {
        // Bound to loopback with a backlog of 5 and port 0, so the system picks a free port.
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            // Accepts a single connection; the thread ends when the client closes or stop closes
            // the server socket.
            try (Socket s = server.accept()) {
                InputStream in = s.getInputStream();
                OutputStream out = s.getOutputStream();
                String line;
                while ((line = readLine(in)) != null) {
                    received.add(line);
                    // With ignoreFirst at 1 the first line is recorded but unanswered, and the
                    // second one (size 2 > 1) gets the reply.
                    if (received.size() > ignoreFirst) {
                        out.write((line + "\t{\"answer\":\"re:" + line + "\"}\n").getBytes(StandardCharsets.UTF_8));
                        out.flush();
                    }
                }
            } catch (Exception ignored) {
            }
        });
        // Daemon, so a thread blocked in accept or read never keeps the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    @After
    public void stop() throws Exception {
        // The client is closed first, so the server thread's read sees the end of the stream.
        if (client != null) client.close();
        server.close();
    }

    /**
     * Reads bytes up to '\n' or the end of the stream, one char per byte, so only single-byte text
     * comes through intact. It returns null only when the stream ends before any byte, and a last
     * line without '\n' is still returned.
     */
    private static String readLine(InputStream in) throws java.io.IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') sb.append((char) c);
        return c == -1 && sb.length() == 0 ? null : sb.toString();
    }

    private void open(final List<SendMessageModel> matched) {
        client = new BaseNetWorkSocket("127.0.0.1", server.getLocalPort());
        client.setCallBack(new NetWorkSocketCallBack() {
            @Override
            public void onReceive(InputStream stream) throws Exception {
                String line = readLine(stream);
                // A limit of 2 splits at the first tab only, so tabs inside the JSON stay in
                // parts[1].
                String[] parts = line.split("\t", 2);
                // A reply whose tag has no waiting message yields null, which is still recorded in
                // matched; the first test requires the entry to be its own message.
                SendMessageModel m = client.takeByTag(parts[0]);
                matched.add(m);
                // The handler gets the shared Gson, the JSON text and the tag, and its onResult
                // receives the parsed Map and the tag, giving "hello=re:hello".
                if (m != null) m.handler.handle(CommonTool.gson, parts[1], parts[0]);
            }
        });
        client.open();
    }

    private SendMessageModel message(String tag, final CountDownLatch done, final String[] result) {
        SendMessageModel m = new SendMessageModel();
        m.tag = tag;
        // Marks the message as awaiting a reply; the second test relies on such a message being
        // sent again when no reply comes.
        m.needsAck = true;
        // The server reads line by line, so each payload ends with '\n'.
        m.data = (tag + "\n").getBytes(StandardCharsets.UTF_8);
        m.handler = new NetWorkDataHandler<Map>(Map.class) {
            @Override
            public void onResult(Map data, String t) {
                result[0] = t + "=" + data.get("answer");
                done.countDown();
            }
        };
        return m;
    }

    @Test
    public void messageIsSentAndItsReplyReachesTheHandlerOnce() throws Exception {
        List<SendMessageModel> matched = new CopyOnWriteArrayList<>();
        open(matched);
        CountDownLatch done = new CountDownLatch(1);
        String[] result = new String[1];
        SendMessageModel m = message("hello", done, result);
        client.send(m);

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("hello=re:hello", result[0]);
        assertEquals(m, matched.get(0));
        // Once matched, the tag no longer finds a message, so a repeated reply could not reach the
        // handler again.
        assertNull("a matched message no longer waits", client.takeByTag("hello"));
        assertTrue(client.isConnected());
    }

    @Test
    public void unansweredMessageIsSentAgain() throws Exception {
        ignoreFirst = 1;
        open(new CopyOnWriteArrayList<SendMessageModel>());
        CountDownLatch done = new CountDownLatch(1);
        String[] result = new String[1];
        client.send(message("again", done, result));

        // A longer wait than in the first test leaves room for the client to resend.
        assertTrue(done.await(15, TimeUnit.SECONDS));
        // received holds the ignored first copy and the resent one.
        assertEquals(2, received.size());
        assertEquals("again", received.get(1));
        assertEquals("again=re:again", result[0]);
    }
}
