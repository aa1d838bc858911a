/*
 * Three abstract hooks and no state; each subclass decides what flush writes and what clear
 * removes.
 */
package com.alnevex.nutil.base;

import android.content.Context;

/**
 * An object CacheManager can flush to storage or clear, found by its key.
 */
public abstract class BaseCacheObject {

    public abstract String getKey();

    public abstract void flush(Context context);

    public abstract void clear(Context context);
}
