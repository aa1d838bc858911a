/*
 * One image-cache row: hash ID, stored file path and zoom; bitmap has no table column.
 */
package com.alnevex.nutil.imagecache;

import android.graphics.Bitmap;

public class ImageCacheModel {
	public String ID;
	public String filePath;
	public float zoom;
	public Bitmap bitmap;

}
