/*
 * Generic SQLite table access where subclasses supply the table name, column definitions and row
 * mapping in both directions, and this class builds queries, inserts, updates, deletes and schema
 * SQL around them. Inserts and updates turn objects into rows through toContentValues. Write
 * methods that reach the database then notify the table's content URI so observers can reload.
 * When caching is enabled, findById serves rows from an in-memory map that is filled once from
 * queryAll and dropped by invalidateCache after writes. Methods returning a Cursor leave closing
 * it to the caller; the others close their own cursors.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

import com.melrinia.cashdesk.mobile.application.App;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;

import app.util.DecimalUtils;
import app.util.ErrorLogger;

public abstract class BaseTable<T> {

    /**
     * Rows keyed by the string form of their _ID column; null until first loaded, and null again
     * after invalidateCache.
     */
    private Map<String, T> cache;

    /**
     * Fixed at construction; when false, the cache is never built and findById always queries the
     * database.
     */
    private boolean cacheEnabled;

    private SQLiteOpenHelper dbHelper;

    /**
     * Maps a domain object to column values; update also reads the _ID key from the returned
     * values.
     */
    protected abstract ContentValues toContentValues(Object value);

    /**
     * Called once per row while readAll or loadCache iterates a cursor.
     */
    protected abstract T readRow(Cursor cursor);

    /**
     * Column name to SQL type definition, consumed only by createTableSql.
     */
    protected abstract Map getColumns();

    protected abstract String getTableName();

    /**
     * Defaults to the database returned by App.getDatabase, with caching off.
     */
    BaseTable() {
        this(false, App.getInstance().getDatabase());
    }

    BaseTable(boolean cacheEnabled, SQLiteOpenHelper dbHelper) {
        this.cacheEnabled = cacheEnabled;
        this.dbHelper = dbHelper;
    }

    /**
     * Null, meaning the column is absent from the cursor, gives false; only a stored 1 counts as
     * true, so 2 is false too.
     */
    protected static boolean readBoolean(Cursor c, String columnName) {
        Integer code = readInteger(c, columnName);
        if (code == null) {
            return false;
        } else return code == 1;
    }

    /**
     * Null only when the cursor has no such column; otherwise the value comes straight from
     * Cursor.getInt. readLong and readString follow the same rule.
     */
    protected static Integer readInteger(Cursor c, String columnName) {
        return c.getColumnIndex(columnName) == -1 ? null : c.getInt(c.getColumnIndex(columnName));
    }

    /**
     * Parses a JSON array text column into a list of strings. Returns null when the column is
     * missing or null, or when the text is not a JSON array, after logging the parse error. An
     * element that cannot be read as a string is logged and skipped, so the list can be shorter
     * than the array.
     */
    protected static List readStringList(Cursor c, String columnName) {
        String value = readString(c, columnName);
        if (value == null) {
            return null;
        }
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(value);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        if (jsonArray == null) {
            return null;
        }
        List ids = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                ids.add(jsonArray.getString(i));
            } catch (JSONException e) {
                ErrorLogger.log(e);
            }
        }
        return ids;
    }

    protected static Long readLong(Cursor c, String columnName) {
        return c.getColumnIndex(columnName) == -1 ? null : c.getLong(c.getColumnIndex(columnName));
    }

    /**
     * Decimals are stored as text by putDecimal, so they are read back from the string form.
     */
    protected static BigDecimal readDecimal(Cursor c, String columnName) {
        return DecimalUtils.parse(readString(c, columnName));
    }

    protected static String readString(Cursor c, String columnName) {
        return c.getColumnIndex(columnName) == -1 ? null : c.getString(c.getColumnIndex(columnName));
    }

    /**
     * Null and false both become 0 and true becomes 1, matching what readBoolean treats as true.
     */
    protected static Integer booleanToInt(Boolean aBoolean) {
        return (aBoolean != null && aBoolean) ? 1 : 0;
    }

    /**
     * Reads every remaining row from the cursor's current position; the cursor is neither reset
     * nor closed here.
     */
    public List<T> readAll(Cursor c) {
        List<T> res = new ArrayList<>();
        while (c.moveToNext()) {
            res.add(readRow(c));
        }
        return res;
    }

    /**
     * Counterpart of readStringList; null stays null so the column is stored as SQL NULL.
     */
    protected static String toJsonArray(List strings) {
        if (strings == null) {
            return null;
        }
        return new JSONArray(strings).toString();
    }

    /**
     * Matches the row by the _ID value inside the generated ContentValues, so the source must
     * carry its id. When no row is updated, the method throws before observers are notified or the
     * cache is cleared.
     */
    public void update(Object source) {
        ContentValues values = toContentValues(source);
        long resId = getDbHelper().getWritableDatabase().update(getTableName(), values, String.format("%s = ?", BaseColumns._ID), new String[]{values.getAsString(BaseColumns._ID)});
        if (resId <= 0) {
            throw new RuntimeException("Не удалось обновить запись.");
        }
        App.notifyUriChanged(getNotifyUri());
        invalidateCache();
    }

    /**
     * insertOrThrow raises an SQLException on failure, such as a constraint violation, so a
     * returned value is always the new row id.
     */
    public long insert(Object source) {
        ContentValues values = toContentValues(source);
        long resId = getDbHelper().getWritableDatabase().insertOrThrow(getTableName(), null, values);
        App.notifyUriChanged(getNotifyUri());
        invalidateCache();

        return resId;
    }

    /**
     * Writes all rows in one transaction with replace semantics, so a row whose key already exists
     * is overwritten. If any row fails, endTransaction runs without setTransactionSuccessful and
     * the whole batch is rolled back. A null list writes nothing and sends no notification.
     */
    public void insertAll(List sources) {
        if (sources == null) {
            return;
        }

        SQLiteDatabase writableDatabase = getDbHelper().getWritableDatabase();

        try {
            writableDatabase.beginTransaction();

            for (Object source : sources) {
                ContentValues values = toContentValues(source);
                writableDatabase.replaceOrThrow(getTableName(), null, values);
            }

            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }

        // Unlike update, insert and deleteById, the cache is not invalidated here, so a cached
        // table keeps serving the old rows until another write clears it.
        App.notifyUriChanged(getNotifyUri());
    }

    /**
     * Rows are ordered by getPrimaryKeyColumn; a subclass returning null there gets SQLite's
     * default order. The caller must close the cursor.
     */
    public Cursor queryAll() {
        return getDbHelper().getReadableDatabase().query(
                getTableName(),
                null,
                null,
                null,
                null,
                null,
                getPrimaryKeyColumn()
        );
    }

    /**
     * Closes the cursor even when mapping a row throws.
     */
    public List<T> selectAll() {
        Cursor c = null;
        try {
            c = queryAll();
            return readAll(c);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Only drops the map; the next cached findById reloads the whole table.
     */
    protected void invalidateCache() {
        if (cacheEnabled) {
            cache = null;
        }
    }

    /**
     * Exactly one row must be deleted: a missing id, with 0 rows deleted, also throws before any
     * notification.
     */
    public void deleteById(String id) {
        long delete = getDbHelper().getWritableDatabase().delete(getTableName(), String.format("%s = ?", BaseColumns._ID), new String[]{id});
        if (delete != 1) {
            throw new RuntimeException("Не удалось удалить запись.");
        }

        App.notifyUriChanged(getNotifyUri());
        invalidateCache();
    }

    /**
     * Runs deleteAllSql immediately and then notifies observers.
     */
    public void deleteAll() {
        SQLiteDatabase writableDatabase = getDbHelper().getReadableDatabase();
        writableDatabase.execSQL(deleteAllSql());

        App.notifyUriChanged(getNotifyUri());
    }

    public String deleteAllSql() {
        return "delete from " + getTableName();
    }

    /**
     * With caching on, the first call loads every row and later calls are map lookups, so an
     * unknown id gives null without a query. Without caching, only the first matching row is read.
     */
    public T findById(String id) {
        if (cacheEnabled) {
            loadCache();
            return cache.get(id);
        } else {
            Cursor c = null;
            try {
                c = queryByColumn(BaseColumns._ID, id);

                if (c.moveToNext()) {
                    return readRow(c);
                }

                return null;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    }

    /**
     * Does nothing if the map is already built. Rows go into a TreeMap keyed by the _ID text, so
     * ids are ordered as strings, for example "10" before "9".
     */
    private void loadCache() {
        if (cache != null) {
            return;
        }

        Cursor c = null;
        try {
            c = queryAll();

            Map<String, T> res = new TreeMap<>();

            while (c.moveToNext()) {
                T source = readRow(c);
                res.put(readString(c, BaseColumns._ID), source);
            }

            cache = res;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * The column name is formatted into the SQL while the value is bound as an argument; the
     * caller closes the returned cursor.
     */
    protected Cursor queryByColumn(String columnName, String value) {
        return getDbHelper().getReadableDatabase().query(
                getTableName(),
                null,
                String.format("%s = ?", columnName),
                new String[]{value},
                null,
                null,
                null
        );
    }

    /**
     * The default is inserted verbatim, so a text default must be quoted by the caller. Example:
     * addColumnSql("name", "TEXT", null) on communal_payment gives ALTER TABLE communal_payment
     * ADD COLUMN name TEXT;
     */
    public String addColumnSql(String columnName, String type, String default_value) {
        if (default_value != null) {
            return String.format("ALTER TABLE %s ADD COLUMN %s %s DEFAULT %s;", getTableName(), columnName, type, default_value);
        } else {
            return String.format("ALTER TABLE %s ADD COLUMN %s %s;", getTableName(), columnName, type);
        }
    }

    /**
     * Any non-zero count of rows with this _ID gives true.
     */
    public boolean exists(String id) {
        Cursor cursor = null;
        try {
            cursor = queryByColumn(BaseColumns._ID, id);
            return cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Stores decimals as their toString text, keeping the exact digits; null becomes SQL NULL.
     */
    protected void putDecimal(ContentValues values, String column, BigDecimal value) {
        if (value == null) {
            values.putNull(column);
        } else {
            values.put(column, value.toString());
        }
    }

    /**
     * Raw selection with bound arguments; the caller closes the cursor.
     */
    protected Cursor queryWhere(String where, String... whereArgs) {
        return getDbHelper().getReadableDatabase().query(
                getTableName(),
                null,
                where,
                whereArgs,
                null,
                null,
                null
        );
    }

    /**
     * Extra clauses that createTableSql appends after the column definitions; none by default.
     */
    protected String getTableConstraints() {
        return null;
    }

    protected SQLiteOpenHelper getDbHelper() {
        return dbHelper;
    }

    /**
     * Used as the ORDER BY of queryAll.
     */
    protected String getPrimaryKeyColumn() {
        return BaseColumns._ID;
    }

    /**
     * Checks only whether a first row exists instead of reading the table.
     */
    public boolean isEmpty() {
        Cursor c = null;

        try {
            c = queryAll();
            return !c.moveToNext();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Built from a fixed authority plus the table name, so each table has its own URI for change
     * notifications.
     */
    public Uri getNotifyUri() {
        return Uri.parse("content://com.melrinia.cashdesk.mobile.communal.general.db/" + getTableName());
    }

    /**
     * Each column is appended with a leading comma, then replaceFirst removes the first one.
     * Example: columns a TEXT and b INTEGER give ", a TEXT, b INTEGER", then "a TEXT, b INTEGER",
     * then CREATE TABLE t (a TEXT, b INTEGER);. Column order follows the map's iteration order.
     */
    public String createTableSql() {
        String res = "";

        for (Map.Entry<String, String> column : ((Map<String, String>) getColumns()).entrySet()) {
            res = String.format("%s, %s %s", res, column.getKey(), column.getValue());
        }

        if (getTableConstraints() != null) {
            res = String.format("%s, %s", res, getTableConstraints());
        }

        res = res.replaceFirst(", ", "");

        res = String.format("CREATE TABLE %s (%s);", getTableName(), res);

        return res;
    }
}
