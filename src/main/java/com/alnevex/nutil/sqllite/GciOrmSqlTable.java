/*
 * Table that turns on annotation scanning in its parent; getPrimaryKey scans the entity fields for
 * a @Column marked primaryKey and caches that field's name.
 */
package com.alnevex.nutil.sqllite;

import android.content.Context;

import com.alnevex.nutil.sqllite.annotation.Column;

import java.lang.reflect.Field;

public  class GciOrmSqlTable<T> extends GciSqlTable<T> {
	
	private String primaryKeyName = null;
	public GciOrmSqlTable(String databaseName, String tableName, Context context, Class<T> entityClass, int version) {
		super(databaseName, tableName, context, entityClass, version);
	}

	@Override
	public void defineColumns() {
		setScanAnnotations(true);
	}

	@Override
	public String getPrimaryKey() {
        if (this.primaryKeyName==null) {
        	for (Field field : getFields()) {
        		Column col = field.getAnnotation(Column.class);
            	// If several fields are marked, the last in getFields order wins; with none, null
            	// is returned and the scan repeats on the next call.
            	if (col!=null&&col.primaryKey()) {
					this.primaryKeyName = field.getName();
				}
        	}
        }
        return this.primaryKeyName;
		
	}
}
