/*
 * Checks two things BaseService does for a subclass: creating it acquires a wake lock that is
 * still held afterwards, and onStartCommand returns START_STICKY, which asks the system to restart
 * the service after it is killed.
 */
package com.alnevex.nutil.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class BaseServiceTest {

    /**
     * Service declares onBind abstract, so a minimal subclass is needed before the service can be
     * built.
     */
    public static class KeptService extends BaseService {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    @Test
    public void keepsTheCpuAwakeAndAsksToBeRestarted() {
        KeptService service = Robolectric.buildService(KeptService.class).create().get();
        // getLatestWakeLock returns the last lock created through PowerManager, here the one made
        // while the service was created.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 1));
    }
}
