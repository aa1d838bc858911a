/*
 * Keeps one process-wide registry of cache objects and passes flush and clear requests on to each
 * of them. Registration, removal and both passes over the list synchronize on mLock, so a cache
 * cannot be added or removed while a pass is running.
 */
package com.alnevex.nutil.cache;

import android.content.Context;

import com.alnevex.nutil.base.BaseCacheObject;
import com.alnevex.nutil.base.BaseMyList;

public class CacheManager {
    public static CacheManager instance;
    private Object mLock = new Object();

    /**
     * Entries match when a cache object's getKey() equals the given string; a null key on the
     * object throws here.
     */
    private BaseMyList<BaseCacheObject, String> cacheList = new BaseMyList<BaseCacheObject, String>() {
        @Override
        protected boolean isMatch(BaseCacheObject o, String s) {
            return keyMatches(o, s);
        }

        protected boolean keyMatches(BaseCacheObject value, String key) {
            return value.getKey().equals(key);
        }
    };

    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }

        return instance;
    }

    public void addCache(BaseCacheObject cache) {
        synchronized (mLock) {
            // The add is skipped when cacheList.contains already reports the object, so
            // registering the same cache twice leaves one entry.
            if (cacheList.contains(cache) == false) {
                cacheList.add(cache);
            }
        }
    }

    public void removeCache(BaseCacheObject cache) {
        synchronized (mLock) {
            cacheList.remove(cache);
        }
    }

    public void flushAll(Context context) {
        synchronized (mLock) {
            for (int i = 0; i < cacheList.size(); i++) {
                cacheList.get(i).flush(context);
            }
        }
    }

    public void clear(Context context) {
        synchronized (mLock) {
            for (int i = 0; i < cacheList.size(); i++) {
                cacheList.get(i).clear(context);
            }
        }
    }
}
