package com.alnevex.nutil.imagecache;

import android.content.Context;

import com.alnevex.nutil.sqllite.GciSqlTable;
import com.alnevex.nutil.sqllite.TableColumn;

/**
 * Describes the SQLite table "ImageTable" in database "GciImageDB", version 1, whose rows map to
 * ImageCacheModel. One shared instance is created on the first getInstance call with that call's
 * context, and later calls return it unchanged. Columns are the string primary key ID, the string
 * filePath and the double zoom; ImageCacheModel's bitmap has no column, so it is never stored.
 */
public class GciImageCacheTable extends GciSqlTable<ImageCacheModel> {

	private final static String DB_NAME = "GciImageDB";

	private final static int VERSION = 1;

	private static GciImageCacheTable instance = null;

	public GciImageCacheTable(String dbAlias, String tableName,
			Context context, Class<ImageCacheModel> cls, int version) {
		super(dbAlias, tableName, context, cls, version);

	}

	public static GciImageCacheTable getInstance(Context context) {

		if (instance == null) {
			instance = new GciImageCacheTable(DB_NAME, "ImageTable", context,
					ImageCacheModel.class, VERSION);
		}
		return instance;
	}

	@Override
	public void defineColumns() {

		// The numbers are the sizes passed to addColumn: 40 for ID, 120 for filePath, none for
		// zoom.
		addColumn("ID", TableColumn.PRIMARY_KEY, TableColumn.TYPE_STRING, 40);
		addColumn("filePath", TableColumn.TYPE_STRING, 120);
		addColumn("zoom", TableColumn.TYPE_DOUBLE, 0);
	}

	@Override
	public String getPrimaryKey() {
		return "ID";
	}

}
