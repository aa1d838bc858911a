package com.alnevex.nutil.imagecache;

import android.graphics.Bitmap;

import com.alnevex.nutil.file.DownLoadFileListener;

/**
 * Download listener that adds a loaded-bitmap hook and two flags the cache manager reads: cache
 * false deletes the table row after delivery, and keepSource sets the download's POST option.
 * onScaled is optional.
 */
public abstract class OnImageCacheCallBack extends DownLoadFileListener {

	private boolean cache = true;

	private boolean keepSource = false;

	public void setCache(boolean value) {
		cache = value;
	}

	public void setKeepSource(boolean value) {
		keepSource = value;
	}

	public boolean getKeepSource() {
		return keepSource;
	}

	public boolean getCache() {
		return cache;
	}

	public abstract void onLoaded(Bitmap bitmap, String url);

	public void onScaled(float zoom, Bitmap bitmap) {

	}
}
