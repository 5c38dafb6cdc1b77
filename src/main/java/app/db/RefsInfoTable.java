/*
 * Keeps one version number per reference type in the refs_version table, keyed by the type's enum
 * name. getByType reads the row for a type, and getVersionByType turns a missing row into 0.
 * toContentValues and readRow convert between rows and RefsInfo objects.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrinia.cashdesk.mobile.models.RefsInfo;
import com.melrinia.cashdesk.mobile.models.RefsType;

import java.util.HashMap;
import java.util.Map;

public class RefsInfoTable extends AppTable<RefsInfo> {

    public RefsInfoTable(final SQLiteOpenHelper dbHelper) {
        super(dbHelper);
    }

    public RefsInfoTable() {
        super(false);
    }

    @Override
    protected Map getColumns() {
        return new HashMap() {{
            put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
            put("name", "TEXT");
            put("version", "INTEGER");
        }};
    }

    @Override
    protected String getTableName() {
        return "refs_version";
    }

    @Override
    public RefsInfo readRow(final Cursor cursor) {
        return new RefsInfo(
                readLong(cursor, "_id"),
                RefsType.valueOf(readString(cursor, "name")),
                readLong(cursor, "version"));
    }

    /**
     * Returns the first row whose name equals the enum's name(), or null; the cursor is closed in
     * finally.
     */
    public RefsInfo getByType(final RefsType type) {
        Cursor cursor = null;
        try {
            cursor = queryByColumn("name", type.name());
            if (cursor.moveToNext()) {
                return readRow(cursor);
            }
            return null;
        } finally {
            if (cursor != null) { cursor.close(); }
        }
    }

    public Long getVersionByType(final RefsType type) {
        final RefsInfo versionInfo = getByType(type);
        return versionInfo == null ? 0 : versionInfo.getVersion();
    }

    @Override
    protected ContentValues toContentValues(final Object source) {
        final RefsInfo refsInfo = (RefsInfo) source;
        final ContentValues values = new ContentValues();
        // _id is put only when the object already has one, so a new row gets an autoincrement id.
        if (refsInfo.getId() != null) {
            values.put("_id", refsInfo.getId());
        }
        values.put("name", refsInfo.getType().name());
        values.put("version", refsInfo.getVersion());
        return values;
    }
}
