/*
 * Describes one table column for GciSqlTable: its name, key type, SQL type code, length and
 * default value, which drive the CREATE TABLE text and how values are read and written. Key types
 * and column types are separate codes, so AUTO_INCREMENT and TYPE_STRING sharing a value never
 * conflict.
 */
package com.alnevex.nutil.sqllite;

public class TableColumn {
    public static final byte PRIMARY_KEY = 0x01;
    public static final byte AUTO_INCREMENT = 0x02;
    public static final byte NO_TYPE = -1;

    public static final byte TYPE_STRING = 0x02;
    public static final byte TYPE_INTEGER = 0x03;
    public static final byte TYPE_DOUBLE = 0x04;
    public static final byte TYPE_DATE = 0x05;

    public String name = "";
    public byte keyType = 0;
    public byte columnType = 0;
    public int length = 0;
    /**
     * Empty means no default, except that string columns then become NOT NULL DEFAULT ''.
     */
    public String defaultValue = "";

    public TableColumn() {

    }

    public TableColumn(String name, byte keyType, byte columnType, int length) {
        this.name = name;
        this.columnType = columnType;
        this.length = length;
        this.keyType = keyType;
        // An auto-increment key has no type of its own, so it is forced to NO_TYPE and gets
        // INTEGER from the primary key clause.
        if (this.keyType == AUTO_INCREMENT) {
            this.columnType = NO_TYPE;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte getKeyType() {
        return keyType;
    }

    public void setKeyType(byte keyType) {
        this.keyType = keyType;
    }

    public byte getColumnType() {
        return columnType;
    }

    public void setColumnType(byte columnType) {
        this.columnType = columnType;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

}
