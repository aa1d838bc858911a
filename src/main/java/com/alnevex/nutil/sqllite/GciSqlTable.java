/*
 * Maps the public fields of an entity class onto columns of one SQLite table, and builds SQL text
 * to create, migrate, query, insert, update and delete rows. A subclass declares columns in
 * defineColumns and names the key column in getPrimaryKey. The constructor then either creates the
 * table or migrates it, using a version string stored in SharePreference under "Table_" plus the
 * table name. Every database operation brackets its work with openDatabase and closeDatabase.
 * These calls share one SQLiteDatabase handle per file path through static, reference-counted maps
 * guarded by per-path locks. Reads fill new entities by reflection, and writes turn field values
 * into SQL literals.
 */
package com.alnevex.nutil.sqllite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alnevex.nutil.L;
import com.alnevex.nutil.base.BaseMyList;
import com.alnevex.nutil.comm.SharePreference;
import com.alnevex.nutil.sqllite.annotation.AutoIncrement;
import com.alnevex.nutil.sqllite.annotation.Column;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 每一个实体类都对应一个表，进行操作
 */
public abstract class GciSqlTable<T> {
    /**
     * One monitor per database path, created lazily by lockFor. The map is static so that every
     * table object on the same file synchronizes on the same object.
     */
    private static HashMap<String, Object> locks = new HashMap<String, Object>();
    /**
     * Number of open calls not yet matched by a close, per path: reaching 1 opens the file and
     * falling to 0 closes it.
     */
    private static HashMap<String, AtomicInteger> refCounts = new HashMap<String, AtomicInteger>();
    /**
     * The shared handle for each path, present only while its reference count is above zero.
     */
    private static HashMap<String, SQLiteDatabase> openDatabases = new HashMap<String, SQLiteDatabase>();

    /**
     * Column definitions in declaration order, which fixes the column order of CREATE TABLE, the
     * SELECT list and the INSERT column and value lists.
     */
    private BaseMyList<TableColumn, String> columns = new BaseMyList() {
        private static final long serialVersionUID = 1L;

        // 按列名匹配
        @Override
        protected boolean isMatch(Object item, Object queryCtx) {
            // Lookups by key on this list compare the query string against the column name with
            // String.equals, so matching is exact and case-sensitive.
            return this.matchesName((TableColumn) item, (String) queryCtx);
        }

        protected boolean matchesName(TableColumn column, String name) {
            return column.name.equals(name);
        }
    };

    /**
     * 数据库文件路径
     */
    private String databasePath = "";
    /**
     * 表名称
     */
    private String tableName = "";
    /**
     * 表实体
     */
    private Class<T> entityClass = null;
    /**
     * 表字段的名称，把字段用，号分隔组成一个字符串
     */
    private String columnNames = null;

    /**
     * Entity fields that have a matching column, built once by getFields; columns added after that
     * first call are not reflected here.
     */
    private Field[] cachedFields = null;

    /**
     * 定义当前数据库版本号
     */
    private int version = -1;

    private Context context = null;
    /**
     * One format is used both to write dates and to parse them back, so stored text round-trips
     * only while both sides keep this pattern.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Read by the constructor right after defineColumns. Subclass field initializers have not run
     * yet at that point, so setScanAnnotations only takes effect when called inside defineColumns.
     */
    private boolean scanAnnotations = false;

    /**
     * Static synchronized, so two threads asking for a new path get the same lock object instead
     * of each creating its own.
     */
    private static synchronized Object lockFor(String path) {
        if (locks.containsKey(path)) {
            return locks.get(path);
        } else {
            Object lock = new Object();
            locks.put(path, lock);
            return lock;
        }
    }

    /**
     * Same lazy per-path pattern as lockFor, under the class monitor, so each path has exactly one
     * counter.
     */
    private static synchronized AtomicInteger refCounterFor(String path) {
        if (refCounts.containsKey(path)) {
            return refCounts.get(path);
        } else {
            AtomicInteger counter = new java.util.concurrent.atomic.AtomicInteger();
            refCounts.put(path, counter);
            return counter;
        }
    }

    /**
     * Column definition, optional annotation scanning and table creation or migration all run
     * inside this constructor. defineColumns therefore executes before any subclass constructor
     * body or field initializer.
     */
    public GciSqlTable(String databaseName, String tableName, Context context, Class<T> entityClass, int version) {
        // getDatabaseDir ends with a slash, so databaseName is appended as a plain file name,
        // giving a path like files dir + "/GciDataBase/" + databaseName.
        this.databasePath = getDatabaseDir(context) + databaseName;
        // Only the application context is kept, so a table object does not hold on to a
        // shorter-lived context such as an Activity.
        this.context = context.getApplicationContext();
        this.entityClass = entityClass;
        this.tableName = tableName;
        this.version = version;
        defineColumns();
        if (scanAnnotations) {
            scanAnnotatedFields();
        }
        init();
    }

    /**
     * 增加一个字段定义
     */
    public void addColumn(TableColumn column) {
        columns.add(column);
    }

    /**
     * A key type of 0 marks an ordinary column; createTable only adds a key clause when keyType is
     * above 0.
     */
    public void addColumn(String name, byte type, int length) {
        TableColumn column = new TableColumn(name, (byte) 0, type, length);
        columns.add(column);
    }

    public void addColumn(String name, byte keyType, byte type, int length) {
        TableColumn column = new TableColumn(name, keyType, type, length);
        columns.add(column);
    }

    /**
     * 扫描加@Column注解了的字段，记录为列
     */
    private void scanAnnotatedFields() {
        // getFields returns only public fields, including inherited ones, so private annotated
        // fields are never scanned.
        for (Field field : entityClass.getFields()) {
            Column an = field.getAnnotation(Column.class);
            if (an != null) {
                TableColumn column = new TableColumn();
                column.setName(field.getName());
                if (an.primaryKey()) {
                    // AutoIncrement is consulted only on fields whose Column annotation sets
                    // primaryKey; elsewhere it has no effect.
                    AutoIncrement tempId = field.getAnnotation(AutoIncrement.class);
                    if (tempId != null) {
                        column.setKeyType(TableColumn.AUTO_INCREMENT);
                    } else {
                        column.setKeyType(TableColumn.PRIMARY_KEY);
                    }
                }
                // The column is named after the field. The annotation's columnName value becomes
                // the column's default value, not its name.
                column.setDefaultValue(an.columnName());
                if (column.getKeyType() == TableColumn.AUTO_INCREMENT) {
                    // Auto-increment keys get NO_TYPE, so columnDefinition emits no type and
                    // primaryKeyClause supplies "INTEGER PRIMARY KEY" instead.
                    column.setColumnType(TableColumn.NO_TYPE);
                } else {
                    // The annotation's index value is used as the column type code.
                    column.setColumnType(an.index());
                }
                column.setLength(an.length());
                this.addColumn(column);
            }
        }
    }

    /**
     * 创建表
     */
    public void init() {
        // An absent or empty stored version means this table has not been created yet; any other
        // value is parsed as an integer.
        String oldVersion = SharePreference.getInstance(this.context).getString("Table_" + tableName);
        if (oldVersion == null || "".equals(oldVersion)) {
            // 没有建立表
            try {
                // The version is stored only if creation does not throw. Any exception is
                // swallowed, so construction still completes.
                createTableAndRelease();
                SharePreference.getInstance(this.context).putString("Table_" + tableName, version + "");
            } catch (Exception e) {
            }
        } else if (Integer.parseInt(oldVersion) != version) {
            // 数据库改版，更新表结构
            SQLiteDatabase db = null;
            // Any difference from the stored version, higher or lower, runs a migration: rename
            // the table to name_Temp, create the new table, copy shared columns across, then drop
            // the temp table.
            try {
                String sql_rename = "ALTER TABLE " + tableName + " RENAME TO " + tableName + "_Temp;";
                String sql_drop = "DROP TABLE IF EXISTS " + tableName + "_Temp";
                // The old column names are read from the live table before the rename, while it
                // still has its original name.
                db = openDatabase();
                // 获得原有表结构字段信息
                List<String> oldColumns = listColumnNames(db);
                // 开始创建临时表
                db.beginTransaction();
                // A temp table left behind by an earlier failed run is dropped first; otherwise
                // the rename to that name would fail.
                db.execSQL(sql_drop);
                db.execSQL(sql_rename);
                // 建新表
                createTable(db);
                // 构造insert into语句，并执行语句将临时表中的数据放置到新表中
                StringBuilder sbInsert = new StringBuilder(350).append("INSERT INTO " + tableName
                        + "(");
                String sinsertField = "";
                // Only columns present in both the old table and the new definitions are copied.
                // Example: old (id,name,age) and new (id,name,email) give "INSERT INTO t(id,name)
                // SELECT id,name From t_Temp", and email takes its default.
                Iterator<String> keySet = oldColumns.iterator();
                while (keySet.hasNext()) {
                    String field = keySet.next();
                    if (columns.containsKey(field)) {
                        sinsertField += field + ",";
                    }
                }
                // Removes the trailing comma left by the loop above.
                sinsertField = sinsertField.substring(0, sinsertField.length() - 1);
                sbInsert.append(sinsertField).append(") SELECT ").append(sinsertField)
                .append(" From " + tableName + "_Temp");
                db.execSQL(sbInsert.toString());
                // 删除临时表
                db.execSQL(sql_drop);
                // 保存数据版本
                db.setTransactionSuccessful();
                // Reached only when every statement succeeded, so a failed migration leaves the
                // old version stored and is retried on the next construction. endTransaction
                // without setTransactionSuccessful rolls the schema changes back.
                SharePreference.getInstance(this.context).putString("Table_" + tableName, version + "");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    // endTransaction must run before the handle is released, because closeDatabase
                    // may close the shared connection.
                    db.endTransaction();
                    closeDatabase();
                }
            }
        }
    }

    /**
     * 建表并且关闭数据库
     */
    public void createTableAndRelease() {
        // Takes and releases one reference, so the shared handle is closed again unless another
        // caller still holds it.
        SQLiteDatabase db = openDatabase();
        createTable(db);
        closeDatabase();
    }

    /**
     * 子类共有建表方法
     */
    public void createTable(SQLiteDatabase database) {
        // With no columns defined, no statement is run and no table is created.
        if (columns.size() == 0) {
            return;
        }
        StringBuffer createTableSql = new StringBuffer(350);
        createTableSql.append("create table if not exists ");
        createTableSql.append(tableName);
        createTableSql.append("(");
        Iterator<TableColumn> iterator = columns.iterator();
        while (iterator.hasNext()) {
            TableColumn tableColumn = iterator.next();
            createTableSql.append(tableColumn.name);
            // Key columns get their type clause followed by the key clause. Example: column id,
            // NO_TYPE, AUTO_INCREMENT gives "id INTEGER PRIMARY KEY", while name, string, length
            // 20, default "" gives "name VARCHAR(20)  NOT NULL DEFAULT '' ".
            if (tableColumn.keyType > 0) {
                createTableSql.append(columnDefinition(tableColumn.columnType, tableColumn.length,
                        tableColumn.defaultValue));
                createTableSql.append(primaryKeyClause(tableColumn.keyType));
            } else {
                createTableSql.append(columnDefinition(tableColumn.columnType, tableColumn.length,
                        tableColumn.defaultValue));
            }
            // Compares by identity with the last column, so commas appear only between
            // definitions.
            if (tableColumn != columns.get(columns.size() - 1)) {
                createTableSql.append(",");
            }
        }
        createTableSql.append(")");
        L.e("建表语句:" + createTableSql.toString());
        database.execSQL(createTableSql.toString());
        L.e("建表语句执行完成");
    }

    /**
     * 打开数据库连接，如果已经打开则返回已打开的连接
     */
    public SQLiteDatabase openDatabase() {
        // Incrementing the counter and reading or storing the handle happen under the same
        // per-path lock that closeDatabase uses, so an open cannot interleave with a close.
        synchronized (lockFor(this.databasePath)) {
            SQLiteDatabase ret = null;
            // The first caller opens the file at its absolute path and later callers reuse the
            // stored handle; every call must be matched by exactly one closeDatabase.
            if (refCounterFor(this.databasePath).incrementAndGet() == 1) {
                ret = this.context.openOrCreateDatabase(this.databasePath, Context.MODE_PRIVATE, null);
                openDatabases.put(this.databasePath, ret);
            } else {
                ret = openDatabases.get(this.databasePath);
            }
            return ret;
        }
    }

    /**
     * 关闭数据库
     */
    public void closeDatabase() {
        synchronized (lockFor(this.databasePath)) {
            AtomicInteger counter = refCounterFor(this.databasePath);
            // Closes and removes the handle once the count reaches 0. Resetting to 0 also undoes
            // extra closes: a count left at -1 would make the next open reach 0 instead of 1 and
            // reuse a missing handle.
            if (counter.decrementAndGet() <= 0) {
                SQLiteDatabase db = openDatabases.get(this.databasePath);
                if (db != null && db.isOpen()) {
                    db.close();
                    openDatabases.remove(this.databasePath);
                }
                counter.set(0);
            }
        }
    }

    /**
     * 辅助方法,构造条件语句并执行
     *
     * @return 返回查询后的所有数据
     */
    public List<T> selectWhere(String sqlWhere) {
        StringBuilder selectSql = new StringBuilder(200);
        selectSql.append("SELECT ");
        selectSql.append(joinColumnNames());
        selectSql.append(" from ");
        selectSql.append(tableName);
        String selectTabelSql = selectSql.toString();
        // A null or empty condition selects every row. Example: "age > 3" gives "SELECT id,name
        // from t where age > 3".
        if (sqlWhere != null && !"".equals(sqlWhere)) {
            selectTabelSql += " where " + sqlWhere;
        }
        return queryBySql(selectTabelSql);
    }

    /**
     * 使用完全自由的sql查询并执行
     *
     * @return 返回查询后的所有数据
     */
    private List<T> queryBySql(String sql) {
        return queryBySql(sql, null);
    }

    /**
     * 使用带参数绑定的sql查询并执行
     *
     * @return 返回查询后的所有数据
     */
    private List<T> queryBySql(String sql, String[] selectionArgs) {
        // The cursor and the database reference are released only after every row has been read.
        SQLiteDatabase db = openDatabase();
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        List<T> listEntity = new ArrayList<T>();
        while (cursor.moveToNext()) {
            try {
                // Each row needs a new entity from the class's no-argument constructor; a row
                // whose construction fails is skipped.
                T entity = entityClass.newInstance();
                // Column values are looked up by field name, which works because column names are
                // the field names.
                for (Field field : getFields()) {
                    try {
                        TableColumn column = columns.getByKey(field.getName());
                        if (column == null) {
                            continue;
                        }
                        // 映射数据类型
                        switch (column.columnType) {
                            // Auto-increment keys are read as integers. The long is narrowed for
                            // byte, int and short fields. Other field types receive a long, and
                            // one that cannot hold it throws, which skips only that field.
                            case TableColumn.NO_TYPE:
                            case TableColumn.TYPE_INTEGER:
                                if (field.getType().equals(byte.class)) {
                                    long value = cursor.getLong(cursor.getColumnIndex(field.getName()));
                                    field.set(entity, (byte) value);
                                } else if (field.getType().equals(int.class)) {
                                    long value = cursor.getLong(cursor.getColumnIndex(field.getName()));
                                    field.set(entity, (int) value);
                                } else if (field.getType().equals(short.class)) {
                                    long value = cursor.getLong(cursor.getColumnIndex(field.getName()));
                                    field.set(entity, (short) value);
                                } else {
                                    long value = cursor.getLong(cursor.getColumnIndex(field.getName()));
                                    field.set(entity, value);
                                }
                                break;
                            case TableColumn.TYPE_DOUBLE:
                                double value = cursor.getDouble(cursor.getColumnIndex(field.getName()));
                                // Float fields get the value cast to float; any other field
                                // receives the double.
                                field.set(entity, field.getType().equals(float.class) ? (Object) (float) value : value);
                                break;
                            case TableColumn.TYPE_DATE:
                                String date = cursor.getString(cursor.getColumnIndex(field.getName()));
                                // Null or empty text leaves the field null; otherwise the text is
                                // parsed with dateFormat, and a parse failure skips only this
                                // field.
                                field.set(entity, (date == null || "".equals(date) == true ? null
                                        : dateFormat.parse(date)));
                                break;
                            case TableColumn.TYPE_STRING:
                                String valueStr = cursor.getString(cursor.getColumnIndex(field.getName()));
                                field.set(entity, valueStr);
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        // A field that fails to map keeps its constructor value while the
                        // remaining fields are still filled.
                        continue;
                    }
                }
                listEntity.add(entity);
            } catch (Exception e) {
                continue;
            }
        }
        cursor.close();
        closeDatabase();
        return listEntity;
    }

    /**
     * 根据主键查询某一条数据
     */
    public T findByKey(String keyValue) {
        try {
            Field keyField = null;
            for (Field field : getFields()) {
                // The key must be a public entity field; without one the lookup returns null
                // without touching the database.
                if (getPrimaryKey().equals(field.getName())) {
                    keyField = field;
                    break;
                }
            }
            if (keyField == null) {
                return null;
            }
            TableColumn tableColumn = columns.getByKey(getPrimaryKey());
            if (tableColumn != null) {
                String selectSql = "SELECT " + joinColumnNames() + " from " + tableName
                        + " where " + getPrimaryKey() + " = ?";
                // The key is bound as a parameter rather than concatenated. Only the first
                // matching row is returned, or null when none match.
                List<T> listEntity = queryBySql(selectSql, new String[]{String.valueOf(keyValue)});
                return (listEntity.size() > 0 ? listEntity.get(0) : null);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e(e.getMessage());
            return null;
        }
    }

    /**
     * 辅助方法，插入一条数据
     */
    public void insert(T entity) {
        SQLiteDatabase db = null;
        // 构造insert into语句并执行
        String insertSql = "";
        try {
            // Values are appended while walking the columns in the same order as joinColumnNames,
            // so each value lines up with its column name.
            insertSql = "insert into " + tableName + "(" + joinColumnNames() + ") values(";
            for (TableColumn column : columns) {
                Field[] flds = this.getFields();
                for (int i = 0; i < flds.length; i++) {
                    if (!column.name.equals(flds[i].getName())) {
                        continue;
                    }
                    // 映射数据类型
                    String ss = "";
                    switch (column.columnType) {
                        case TableColumn.TYPE_INTEGER:
                        case TableColumn.TYPE_DOUBLE:
                            // Numbers are written as their text; a null boxed value turns into the
                            // literal null through String.valueOf.
                            ss = String.valueOf(flds[i].get(entity));
                            insertSql += ss + ",";
                            break;
                        case TableColumn.TYPE_STRING:
                            Object value = flds[i].get(entity);
                            if (value != null) {
                                // Single quotes are doubled so the value stays one literal, e.g.
                                // O'Neil becomes 'O''Neil'. A null string is stored as an empty
                                // string, matching the NOT NULL DEFAULT '' that columnDefinition
                                // adds for string columns.
                                String svalue = value.toString().replace("'", "''");
                                insertSql += "'" + svalue + "',";
                            } else {
                                insertSql += "'',";
                            }
                            break;
                        case TableColumn.TYPE_DATE:
                            Object dvalue = flds[i].get(entity);
                            if (dvalue != null) {
                                // Dates are formatted with dateFormat and wrapped in SQLite's
                                // datetime function, the same text form that queryBySql parses
                                // back.
                                insertSql += "datetime('" + dateFormat.format((Date) dvalue)
                                        + "'),";
                            } else {
                                insertSql += "null,";
                            }
                            break;
                        case TableColumn.NO_TYPE:
                            // Inserting null into an INTEGER PRIMARY KEY column lets SQLite assign
                            // the next rowid.
                            insertSql += "null,";
                            break;
                        default:
                            break;
                    }
                }
            }
            // Drops the last value's comma before closing the values list.
            insertSql = insertSql.substring(0, insertSql.length() - 1);
            insertSql += ")";
            // The database is opened only after the SQL is built, and closeDatabase runs only if
            // this open returned, keeping the count balanced.
            db = openDatabase();
            db.execSQL(insertSql);
        } catch (Exception e) {
            Log.e("Sql", insertSql);
            e.printStackTrace();
        } finally {
            if (db != null) {
                closeDatabase();
            }
        }
    }

    /**
     * 按主键更新数据库
     */
    public void update(T entity) {
        SQLiteDatabase db = null;
        String sql = "";
        try {
            StringBuilder sb = new StringBuilder(200);
            sb.append("UPDATE ");
            sb.append(tableName);
            sb.append(" SET ");
            Field id = null;
            for (Field field : getFields()) {
                TableColumn column = columns.getByKey(field.getName());
                if (column == null) {
                    continue;
                }
                // The primary key field is kept for the WHERE clause and left out of SET;
                // auto-increment columns are never assigned either.
                if (getPrimaryKey().equals(field.getName())) {
                    id = field;
                }
                else if (column.keyType != TableColumn.AUTO_INCREMENT) {
                    Object value = field.get(entity);
                    if (value != null) {
                        switch (column.columnType) {
                            case TableColumn.TYPE_STRING:
                                sb.append(column.name + "=" + "'" + value.toString().replace("'", "''") + "'" + ",");
                                break;
                            case TableColumn.TYPE_DATE:
                                sb.append(column.name + "=" + "datetime('" + dateFormat.format((Date) value) + "')"
                                        + ",");
                                break;
                            default:
                                // Integer and double values are written with toString; a null
                                // value in any column is set to SQL null.
                                sb.append(column.name + "=" + value.toString() + ",");
                        }
                    } else {
                        sb.append(column.name + "=" + "null" + ",");
                    }
                }
            }
            if (sb.length() > 0) {
                // Removes the comma after the last assignment.
                sb.deleteCharAt(sb.length() - 1);
            }
            // Without a key field nothing is executed, and no database reference has been taken
            // yet.
            if (id == null) {
                return;
            }
            String _value = id.get(entity).toString();
            TableColumn column = columns.getByKey(getPrimaryKey());
            if (column == null) {
                return;
            }
            // String keys are quoted with quotes doubled; other keys are used as is. Example:
            // "UPDATE t SET name='a',age=3 where  id = 5".
            if (column.columnType == TableColumn.TYPE_STRING) {
                _value = "'" + _value.replace("'", "''") + "'";
            }
            String sqlWhere = " " + getPrimaryKey() + " = " + _value;
            sb.append(" where " + sqlWhere);
            db = openDatabase();
            sql = sb.toString();
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            L.e(e.getMessage());
        } finally {
            if (db != null) {
                closeDatabase();
            }
        }
    }

    /**
     * 按条件删除数据,直接调用sql删除
     */
    public void deleteWhere(String sqlWhere) {
        // A null or empty condition deletes every row in the table.
        String sql = "delete from " + tableName;
        if (sqlWhere != null && !"".equals(sqlWhere)) {
            sql += " where " + sqlWhere;
        }
        SQLiteDatabase db = openDatabase();
        db.execSQL(sql);
        closeDatabase();
    }

    /**
     * 删除相当id的数据
     */
    public void delete(T entity) {
        try {
            Field keyField = null;
            for (Field field : getFields()) {
                if (getPrimaryKey().equals(field.getName())) {
                    keyField = field;
                    break;
                }
            }
            if (keyField != null) {
                // The key value is passed on as text and bound as a string parameter by
                // deleteByKey.
                Object obj = keyField.get(entity);
                deleteByKey(obj.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e(e.getMessage());
        }
    }

    /**
     * 按主键删除一条数据
     */
    public void deleteByKey(String keyValue) {
        try {
            Field keyField = null;
            for (Field field : getFields()) {
                if (getPrimaryKey().equals(field.getName())) {
                    keyField = field;
                    break;
                }
            }
            if (keyField != null) {
                TableColumn column = columns.getByKey(getPrimaryKey());
                if (column != null) {
                    String sql = "delete from " + tableName + " where " + getPrimaryKey() + " = ?";
                    SQLiteDatabase db = openDatabase();
                    try {
                        // The finally block releases the reference even if execSQL throws.
                        db.execSQL(sql, new Object[]{String.valueOf(keyValue)});
                    } finally {
                        closeDatabase();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e(e.getMessage());
        }
    }

    /**
     * 判断某一表中有多少条数据
     */
    public int countRows(String column, String sqlWhere) {
        // count(column) counts the non-null values of that column, and "*" counts rows. The
        // aggregate yields a single row, so the loop reads it once and the result stays 0 if no
        // row comes back.
        StringBuilder sb = new StringBuilder(100);
        sb.append("select count(");
        sb.append(column);
        sb.append(") as counts from ");
        sb.append(tableName);
        String thisSql = sb.toString();
        if (sqlWhere != null && !"".equals(sqlWhere)) {
            thisSql += " where " + sqlWhere;
        }
        SQLiteDatabase db = openDatabase();
        Cursor cursor = db.rawQuery(thisSql, null);
        int counts = 0;
        while (cursor.moveToNext()) {
            counts = cursor.getInt(cursor.getColumnIndex("counts"));
        }
        cursor.close();
        closeDatabase();
        return counts;
    }

    /**
     * 获取反射获得的字段，返回数据库表中存在的字段，用于过滤
     */
    @SuppressWarnings("ConstantConditions")
    public Field[] getFields() {
        if (cachedFields == null) {
            // With no columns defined, every public field is returned and nothing is cached.
            if (columns.size() <= 0) {
                return entityClass.getFields();
            }
            ArrayList<Field> fields = new ArrayList<Field>();
            Field[] flds = entityClass.getFields();
            for (Field fld : flds) {
                if (columns.getByKey(fld.getName()) != null) {
                    fields.add(fld);
                }
            }
            cachedFields = new Field[fields.size()];
            for (int i = 0; i < fields.size(); i++) {
                cachedFields[i] = fields.get(i);
            }
        }
        return cachedFields;
    }

    /**
     * 定义列信息
     */
    public abstract void defineColumns();

    public abstract String getPrimaryKey();

    /**
     * Synchronized lazy build of the comma-joined column list, e.g. "id,name,age", cached for
     * every later SELECT and INSERT.
     */
    private synchronized String joinColumnNames() {
        if (columnNames == null) {
            columnNames = "";
            Iterator<TableColumn> it = columns.iterator();
            while (it.hasNext()) {
                TableColumn col = it.next();
                columnNames += col.name + ",";
            }
            columnNames = columnNames.substring(0, columnNames.length() - 1);
        }
        return columnNames;
    }

    private List<String> listColumnNames(SQLiteDatabase db) {
        List<String> names = new ArrayList<String>();
        // "limit 0,1" reads at most one row; the cursor still reports the column names when the
        // table is empty.
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " limit 0,1", null);
        String[] columnNames = cursor.getColumnNames();
        for (String colName : columnNames) {
            names.add(colName);
        }
        cursor.close();
        return names;
    }

    /**
     * 返回类型定义
     */
    private String columnDefinition(byte columnType, int length, String defaultValue) {
        // Builds the SQL type keyword; NO_TYPE contributes nothing because primaryKeyClause
        // supplies the type.
        String ret = "";
        switch (columnType) {
            case TableColumn.TYPE_STRING:
                if (length > 0) {
                    ret = " VARCHAR(" + length + ") ";
                } else {
                    ret = " VARCHAR ";
                }
                break;
            case TableColumn.TYPE_INTEGER:
                ret = " INTEGER ";
                break;
            case TableColumn.TYPE_DOUBLE:
                ret = " double ";
                break;
            case TableColumn.TYPE_DATE:
                ret = " DATETIME ";
                break;
            case TableColumn.NO_TYPE:
                break;
        }
        // An empty default makes only string columns NOT NULL DEFAULT ''. A non-empty default is
        // quoted for string and date columns and written bare for numeric ones.
        if ("".equals(defaultValue)) {
            if (columnType == TableColumn.TYPE_STRING) {
                ret += " NOT NULL DEFAULT '' ";
            }
        } else {
            switch (columnType) {
                case TableColumn.TYPE_STRING:
                case TableColumn.TYPE_DATE:
                    ret += " DEFAULT '" + defaultValue + "'";
                    break;
                case TableColumn.TYPE_INTEGER:
                case TableColumn.TYPE_DOUBLE:
                    ret += " DEFAULT " + defaultValue;
                    break;
                case TableColumn.NO_TYPE:
                    break;
            }
        }
        return ret;
    }

    /**
     * Has an effect only when called from defineColumns, because the constructor reads the flag
     * right after that call.
     */
    protected void setScanAnnotations(boolean scanAnnotations) {
        this.scanAnnotations = scanAnnotations;
    }

    /**
     * 获取数据库存放的文件夹名称
     *
     * @return 应用私有目录下的 GciDataBase 文件夹路径
     */
    public static String getDatabaseDir(Context context) {
        // Lives under the app's private files directory, and the trailing slash lets callers
        // append a file name directly.
        return context.getFilesDir().getAbsolutePath() + "/GciDataBase/";
    }

    /**
     * A plain key becomes "PRIMARY KEY NOT NULL". An auto-increment key becomes "INTEGER PRIMARY
     * KEY", which SQLite treats as the rowid so inserted nulls receive a value; any other key type
     * adds nothing.
     */
    private String primaryKeyClause(byte keyType) {
        String ret = "";
        switch (keyType) {
            case TableColumn.PRIMARY_KEY:
                ret = " PRIMARY KEY NOT NULL";
                break;
            case TableColumn.AUTO_INCREMENT:
                ret = " INTEGER PRIMARY KEY";
                break;
            default:
                break;
        }
        return ret;
    }
}
