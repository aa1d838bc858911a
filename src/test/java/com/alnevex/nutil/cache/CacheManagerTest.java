/*
 * Registers Counter objects with the CacheManager singleton, then reads the preference values
 * after flushAll and after clear to see which objects the manager still holds. Because
 * Counter.flush adds to the stored number, flushing the same object twice would show up as a
 * doubled value.
 */
package com.alnevex.nutil.cache;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.alnevex.nutil.base.BaseCacheObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Kept objects are flushed and cleared together; one added twice is kept once. */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    /** Keeps a counter in memory and flushes it to preferences under its key. */
    static class Counter extends BaseCacheObject {
        final String key;
        int value;

        Counter(String key, int value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void flush(Context context) {
            SharedPreferences p = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
            // Adds to what is already stored, with 0 for a missing key. Each flush of one object
            // therefore raises the stored number by its value: a flushed twice would store 2 + 2 =
            // 4.
            p.edit().putInt(key, p.getInt(key, 0) + value).commit();
        }

        public void clear(Context context) {
            // Resets the in-memory value as well as the stored key, so the test can tell through
            // the field that clear reached this object.
            value = 0;
            context.getSharedPreferences("cache", Context.MODE_PRIVATE).edit().remove(key).commit();
        }
    }

    @Test
    public void keptObjectsAreFlushedAndCleared() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
        Counter a = new Counter("a", 2);
        Counter b = new Counter("b", 5);
        Counter gone = new Counter("gone", 9);
        CacheManager manager = CacheManager.getInstance();
        manager.addCache(a);
        // Added twice, yet flushAll stores 2 rather than 4, which shows the manager holds it once.
        manager.addCache(a);
        manager.addCache(b);
        manager.addCache(gone);
        manager.removeCache(gone);

        manager.flushAll(context);
        assertEquals(2, prefs.getInt("a", -1));
        assertEquals(5, prefs.getInt("b", -1));
        // -1 is the default returned for a key that was never written, so the removed object was
        // not flushed.
        assertEquals(-1, prefs.getInt("gone", -1));

        manager.clear(context);
        assertEquals(-1, prefs.getInt("a", -1));
        // b.value being 0 shows that clear reached b's in-memory value, not only its stored key.
        assertEquals(0, b.value);
    }
}
