/*
 * Records which trade objects each user may work with, one row per user and trade object pair.
 * Some lookups read the link table alone; others join it with trade_objects to filter by
 * organization. The methods that return sets read their cursor fully and then close it. addLink
 * writes a single pair and hasLink tests one, and deletes notify the table URI only when rows were
 * removed.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melrinia.cashdesk.mobile.application.App;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UserTradeObjectLinkTable extends BaseTable<UserTradeObjectLink> {

    /**
     * Returns every trade object id linked to the user, with duplicates merged. It also includes
     * links whose trade object has no row in trade_objects.
     */
    public Set<String> getTradeObjectIdsByUserId(final String userId) {
        final Set<String> set = new HashSet<String>();
        Cursor cursor = null;
        try {
            cursor = queryByColumn("user_id", userId);
            while(cursor.moveToNext()) {
                set.add(cursor.getString(cursor.getColumnIndex("trade_object_id")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return set;
    }

    /**
     * Collects trade_objects._id from the join, so it counts only trade objects of the given
     * organization that have a row in trade_objects. The HashSet drops the query's ordering by
     * name.
     */
    public Set<String> getTradeObjectIdsByUserAndOrganization(final Long userId, final String orgId) {
        final Set<String> set = new HashSet<String>();
        Cursor cursor = null;
        try {
            cursor = queryTradeObjectsByUserAndOrganization(userId, orgId);
            while(cursor.moveToNext()) {
                set.add(cursor.getString(cursor.getColumnIndex("_id")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return set;
    }

    /**
     * The returned cursor stays open for the caller. organization_id comes from trade_objects,
     * since the link table has no such column. userId is turned into text to match the TEXT
     * user_id column.
     */
    public Cursor queryTradeObjectsByUserAndOrganization(final Long userId, final String organizationId) {
        final SQLiteDatabase db = getDbHelper().getReadableDatabase();
        String query = "SELECT trade_objects._id, name, address, tax_system_mask FROM trade_objects,user_trade_object_link "
                + "WHERE trade_objects._id=trade_object_id AND user_id=? AND organization_id=? "
                + "ORDER BY name";
        return db.rawQuery(query, new String[] { String.valueOf(userId), organizationId });
    }

    protected ContentValues toValues(final UserTradeObjectLink entity) {
        final ContentValues contentValues = new ContentValues();

        contentValues.put("_id", entity.getId());
        contentValues.put("user_id", entity.getUserId());
        contentValues.put("trade_object_id", entity.getTradeObjectId());
        return contentValues;
    }

    /**
     * Returns true when at least one row pairs the user with the trade object; duplicate pairs
     * also give true.
     */
    public boolean hasLink(final String userId, final String tradeObjectId) {
        Cursor cursor = null;
        try {
            cursor = queryWhere(String.format("%s = ? AND %s = ?", "user_id", "trade_object_id"), userId, tradeObjectId);
            return cursor.getCount() > 0;
        } finally {
            if (cursor != null) { cursor.close(); }
        }
    }

    /**
     * Sets no id and does not check hasLink first.
     */
    public void addLink(final String userId, final String tradeObjectId) {
        final UserTradeObjectLink link = new UserTradeObjectLink();
        link.setUserId(userId);
        link.setTradeObjectId(tradeObjectId);
        insert(link);
    }

    @Override
    public UserTradeObjectLink readRow(final Cursor cursor) {
        final UserTradeObjectLink link = new UserTradeObjectLink();
        // The integer _id is turned into text to fit the link's string id field.
        link.setId(BaseTable.readInteger(cursor, "_id").toString());
        link.setUserId(BaseTable.readString(cursor, "user_id"));
        link.setTradeObjectId(BaseTable.readString(cursor, "trade_object_id"));
        return link;
    }

    /**
     * The Long id is turned into text to match the TEXT user_id column; observers are notified
     * only when rows were removed.
     */
    public void deleteByUserId(final Long id) {
        final SQLiteDatabase db = getDbHelper().getWritableDatabase();
        final int del = db.delete(getTableName(), String.format("%s = ?", "user_id"), new String[] { String.valueOf(id) });
        if (del > 0) {
            App.notifyUriChanged(getNotifyUri());
        }
    }

    public void deleteByUserAndTradeObject(final String userId, final String tOId) {
        final SQLiteDatabase db = getDbHelper().getWritableDatabase();
        final int del = db.delete(getTableName(), String.format("%s = ? AND %s = ?", "user_id", "trade_object_id"), new String[] { userId, tOId });
        if (del > 0) {
            App.notifyUriChanged(getNotifyUri());
        }
    }

    @Override
    protected ContentValues toContentValues(final Object object) {
        return toValues((UserTradeObjectLink)object);
    }

    @Override
    protected Map getColumns() {
        return new HashMap() {{
            put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
            put("user_id", "TEXT");
            put("trade_object_id", "TEXT");
        }};
    }

    @Override
    protected String getTableName() {
        return "user_trade_object_link";
    }
}
