/*
 * Starts the push server from TestPush and drives GciPushManager and GciPushNetWork through
 * registration, header bytes, heartbeats and message acks, waiting on each result with
 * TestBackend.waitFor.
 */
package com.alnevex.nutil.gcipush;

import android.app.Application;
import android.content.Context;

import com.alnevex.renttaxidriver.TestBackend;
import com.alnevex.renttaxidriver.TestPush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.backend.PushServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The push library against the push stand-in: the app id from applyappid, its header bytes, the
 * TCP frames both ways (heartbeats out, GB2312 messages in) and the ack of each message by its
 * sequence number. The LocalSocket hop (GciPushService to GciPushCore) cannot run under
 * Robolectric, so the test joins the network to the manager as GciPushLocalServer and GciPushCore do.
 */
@RunWith(RobolectricTestRunner.class)
public class GciPushNetWorkTest {
    /**
     * Static because Recorder is handed over as a class, not an instance. Copy-on-write so network
     * threads can append while the test polls.
     */
    static final List<String> messages = new CopyOnWriteArrayList<>();
    static final List<String> deviceIds = new CopyOnWriteArrayList<>();

    public static class Recorder implements GciPushReciveCallBack {
        @Override
        public void onMessage(String json, Context context) {
            messages.add(json);
        }

        @Override
        public void onDeviceId(Context context, String deviceId) {
            deviceIds.add(deviceId);
        }
    }

    @Test
    public void registersThenExchangesFramesAndAcksBySequence() throws Exception {
        PushServer server = TestPush.start();
        final Application app = RuntimeEnvironment.getApplication();
        GciPushManager manager = GciPushManager.getInstance();
        // A business id is saved before the network starts.
        manager.saveBusinessId("c1", app);
        manager.bindCallBack(Recorder.class, app);
        // Sends every frame the network reads to the manager's dispatch, which passes it on to
        // Recorder.
        GciPushNetWork.getInstance().setCallBack(json -> GciPushManager.getInstance().dispatchMessage(json, app));
        GciPushNetWork.getInstance().startNetWork(false, app);

        // The app id is obtained through registration and arrives through onDeviceId.
        TestBackend.waitFor(() -> !deviceIds.isEmpty());
        String appId = deviceIds.get(0);
        assertTrue(server.appIds().contains(appId));
        // header bytes: characters 4-7 of the app id, then the hex after them decoded, '0'-padded
        StringBuilder header = new StringBuilder(appId.substring(4, 8));
        // From index 8 the id is read as two-digit hex pairs, each becoming one char, e.g. "4a"
        // becomes char 74. An odd remaining length would make substring throw.
        for (int i = 8; i < appId.length(); i += 2) {
            header.append((char) Integer.parseInt(appId.substring(i, i + 2), 16));
        }
        assertEquals(header.toString(), new String(manager.getAppIdBytes(app), StandardCharsets.ISO_8859_1));
        // the stand-in knows the connection by those header bytes and has read a heartbeat frame
        TestBackend.waitFor(() -> server.isConnected(appId) && server.heartbeats(appId) > 0);

        String json = "{\"Title\":\"通知\",\"Content\":\"车费已到账\"}";
        // push returns the sequence number that the client's ack must carry.
        long first = server.push(appId, json);
        long second = server.push(appId, "{\"Title\":\"公告\",\"Content\":\"第二条\"}");
        TestBackend.waitFor(() -> messages.size() == 2 && server.acked(appId, first) && server.acked(appId, second));
        assertTrue(messages.contains(json));
        // No ack exists for a sequence that was never pushed, so the acks are matched by number
        // and not simply counted.
        assertTrue(!server.acked(appId, second + 1));
    }
}
