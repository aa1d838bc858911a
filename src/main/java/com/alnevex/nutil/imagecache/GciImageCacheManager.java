/*
 * Loads images by URL and reuses files downloaded before. A single shared instance keeps in memory
 * the cache rows read from GciImageCacheTable, queues each loadImage request, and lets a Handler
 * on the creating thread's looper take one queued task per message. The first task for a URL
 * either reads its cached file or starts a download saved as GciCache/<MD5 hex of the URL>; later
 * tasks for the same URL only join loadingList, and notifyCallbacks answers all of them at once
 * with one decoded Bitmap. Download completion, failure and cache reads each post a new message so
 * the queue keeps draining.
 */
package com.alnevex.nutil.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alnevex.nutil.BitMapUtil;
import com.alnevex.nutil.base.BaseMyList;
import com.alnevex.nutil.comm.MD5;
import com.alnevex.nutil.file.DownLoadFileListener;
import com.alnevex.nutil.file.DownLoadFileTask;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GciImageCacheManager {

	private static final String CACHE_DIR_NAME = "GciCache";
	/**
	 * Built on the first getInstance call; later calls only replace the context.
	 */
	private static GciImageCacheManager instance = null;
	private static final int MSG_PROCESS_QUEUE = 1;

	private Context mContext = null;

	/**
	 * The check in processQueue is strict, so with the default 20 a new task is still taken while
	 * 20 downloads are counted.
	 */
	private int maxLoading = 20;

	/**
	 * Raised in onDownloadStart and lowered on failure or completion; cache hits never change it.
	 */
	private int loadingCount = 0;

	/**
	 * Tasks waiting to be started, in FIFO order, guarded by synchronizing on the list itself.
	 */
	private LinkedList<ImageCacheTask> pendingTasks = new LinkedList<ImageCacheTask>();

	public class ImageCacheTask {
		public OnImageCacheCallBack callback;
		public boolean useCache;
		public float zoom;
		public String url;
	}

	/**
	 * Guards loadingList and the removals from cacheList across the handler, download and
	 * cache-read threads.
	 */
	private Object mLock = new Object();

	/**
	 * Lookups go by ID, which downloadImage sets to the MD5 hex of the URL.
	 */
	private BaseMyList<ImageCacheModel, String> cacheList = new BaseMyList<ImageCacheModel, String>() {

	    @Override
	    protected boolean isMatch(ImageCacheModel data, String val) {
		return data.ID.equals(val);
	    }

	};

	/**
	 * Lookups go by URL; it may hold several tasks for one URL while a single download or cache
	 * read runs.
	 */
	private BaseMyList<ImageCacheTask, String> loadingList = new BaseMyList<ImageCacheTask, String>() {

		@Override
		protected boolean isMatch(ImageCacheTask data, String val) {
			return data.url.equals(val);
		}
	};

	/**
	 * Reads every stored row once so later hits need no database query.
	 */
	public GciImageCacheManager(Context context) {
		GciImageCacheTable table = GciImageCacheTable.getInstance(context);

		List<ImageCacheModel> list = table.selectWhere(null);

		cacheList.addAll(list);
	}

	public static GciImageCacheManager getInstance(Context context) {
		if (instance == null) {
			instance = new GciImageCacheManager(context);
		}
		instance.setContext(context);
		return instance;
	}

	public void setContext(Context context) {

		// Keeping the application context stops the long-lived singleton from holding on to an
		// Activity.
		mContext = context.getApplicationContext();

	}

	public void loadImage(String url, OnImageCacheCallBack callback) {
		// Defaults to no scaled copy and a zoom of 1.0.
		loadImage(url, false, 1.0f, callback);
	}

	public void loadImage(String url, boolean usecache, float zoom,
			OnImageCacheCallBack callback) {
		ImageCacheTask task = new ImageCacheTask();
		task.callback = callback;
		task.useCache = usecache;
		task.url = url;
		task.zoom = zoom;
		synchronized (pendingTasks) {
			pendingTasks.add(task);
		}

		// Each call posts one message and each message starts at most one task, so the queue is
		// drained one task per message.
		mHandler.sendEmptyMessage(MSG_PROCESS_QUEUE);

	}

	private void processQueue() {
		// At the limit the task stays queued until a later completion, failure or cache read posts
		// another message.
		if (loadingCount > maxLoading || pendingTasks.size() <= 0) {
			return;
		}
		try {
			ImageCacheTask task = null;
			synchronized (pendingTasks) {
				task = pendingTasks.removeFirst();
			}
			if (task != null) {
				synchronized (mLock) {

					// Example: two loadImage calls for the same URL; the first is added and
					// started, the second only added, and when the first finishes notifyCallbacks
					// finds both and calls onLoaded on each.
					ImageCacheTask activeTask = loadingList.findByKey(task.url);
					if (activeTask == null) {
						loadingList.add(task);
						downloadImage(task.url, task.useCache, task.zoom,
								task.callback);
					} else {
						loadingList.add(task);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_PROCESS_QUEUE:
				processQueue();
				break;
			default:
				break;
			}
		}

	};

	private void downloadImage(final String url, final boolean useCache,
			final float zoom, final OnImageCacheCallBack callback) {

		try {
			// The URL's bytes in the platform charset are hashed, so one URL always maps to one
			// cache row and file name.
			final String id = MD5.md5Hex(url.getBytes());

			ImageCacheModel model = cacheList.findByKey(id);

			// A row whose file has been deleted is dropped from memory and the table, then the
			// code falls through to a fresh download.
			if (model != null) {
				File file = new File(model.filePath);
				if (file.exists()) {
					loadFromCacheAsync(url, model, useCache, zoom, callback);
					return;
				} else {
					synchronized (mLock) {
						cacheList.removeByKey(id);

						GciImageCacheTable.getInstance(mContext).deleteByKey(id);
					}

				}
			}

			String ext = url.substring(url.lastIndexOf('.'));
			// The file is stored under the hash alone, without an extension.
			String relativePath = CACHE_DIR_NAME + "/" + id;
			DownLoadFileTask downloadTask = new DownLoadFileTask(url, relativePath, mContext);
			
			if (callback != null) {
				// The callback's keepSource flag becomes the download task's POST setting.
				downloadTask.setUsePost(callback.getKeepSource());
			}
			downloadTask.startDownload(new DownLoadFileListener() {

				@Override
				public void onDownloadProgress(int progress) {

					if (callback != null) {
						callback.onDownloadProgress(progress);
					}
				}

				@Override
				public void onDownloadFail(String downLoadUrl, String errorTxt) {
					if (callback != null) {
						// Only the callback passed to this download hears of the failure; other
						// waiting tasks for the URL are just removed.
						callback.onDownloadFail(downLoadUrl, errorTxt);
					}

					loadingCount--;

					synchronized (mLock) {

						loadingList.removeByKey(url);
					}

					mHandler.sendEmptyMessage(MSG_PROCESS_QUEUE);
				}

				@Override
				public void onDownloadStart(String downLoadUrl, String savePath) {

					loadingCount++;

					if (callback != null) {
						callback.onDownloadStart(downLoadUrl, savePath);
					}
				}

				@Override
				public void onDownloadComplete(String downLoadUrl,final String savePath,
						long fileSize, long contentSize) {

					// Only a complete file, whose size matches the reported content size, is
					// stored and delivered; on a mismatch the waiting tasks are removed with no
					// callback.
					if (fileSize == contentSize) {
						ImageCacheModel model = new ImageCacheModel();
						model.ID = id;
						model.filePath = savePath;
						model.zoom = zoom;

						GciImageCacheTable table = GciImageCacheTable
								.getInstance(mContext);
						table.insert(model);

						cacheList.add(model);

						// Runs on the thread that delivers the listener's completion call.
						notifyCallbacks(model, url, useCache, zoom);
						Log.e("t",downLoadUrl);
					} else {
						Log.e("Tag", "文件大小不一致");
						synchronized (mLock) {
							loadingList.removeByKey(url);
						}
					}
					// Both branches release the slot and post a message, so the next task can
					// start.
					loadingCount--;
					mHandler.sendEmptyMessage(MSG_PROCESS_QUEUE);
				}

			});
		} catch (Exception e) {

		}

	}

	/**
	 * The file is checked again on a new thread; if it has vanished by then, no callback runs and
	 * no message is posted.
	 */
	private void loadFromCacheAsync(final String url,
			final ImageCacheModel model, final boolean useCache,
			final float zoom, final OnImageCacheCallBack callback) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				File file = new File(model.filePath);
				if (file.exists()) {

					notifyCallbacks(model, url, useCache, zoom);
					mHandler.sendEmptyMessage(MSG_PROCESS_QUEUE);
				}

			}
		}).start();
	}

	private void notifyCallbacks(final ImageCacheModel model, String url,
			boolean useCache, float zoom) {
		// Decoded once; every waiting task for this URL receives the same Bitmap object.
		Bitmap bitmap = BitMapUtil.decodeFile(model.filePath);

		List<ImageCacheTask> cacheTasks=new ArrayList<GciImageCacheManager.ImageCacheTask>();

		synchronized (mLock) {
			// Collecting first and removing afterwards, all under mLock, means a later load of the
			// same URL finds no matching task in loadingList and starts over.
			for (ImageCacheTask imageCacheTask : loadingList) {
				if(imageCacheTask.url.equals(url)){
					cacheTasks.add(imageCacheTask);
				}
			}

			for (ImageCacheTask task : cacheTasks) {
				try {

					if (task.callback != null) {
						task.callback.onLoaded(bitmap, task.url);
						// A callback that turned caching off makes the table row be deleted after
						// delivery; the in-memory entry and the file stay.
						if (!task.callback.getCache()) {
							GciImageCacheTable.getInstance(mContext).delete(
									model);

						}
					}



					// Scaling uses the useCache and zoom of the task that started the load for
					// every waiting task; zoom 0.5 on a 200x100 bitmap gives 100x50.
					if (useCache) {
						Matrix matrix = new Matrix();
						matrix.postScale(zoom, zoom);
						Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0,
								bitmap.getWidth(),
								bitmap.getHeight(), matrix, true);
						if (task.callback != null) {
							task.callback.onScaled(zoom, scaled);
						}
					}
				} catch (Exception ex) {
				}

			}
			loadingList.removeAll(cacheTasks);
		}
		cacheTasks.clear();
	}

	/**
	 * Changes the cap that processQueue checks before taking another task.
	 */
	public void setMaxLoading(int value) {
		maxLoading = value;
	}

}
