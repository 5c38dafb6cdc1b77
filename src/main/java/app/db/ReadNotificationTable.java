/*
 * Records which notifications a user has read in READ_NOTIFICATIONS_TABLE, one row per
 * notification and user pair. markAsRead reads every row through selectAll and inserts the pair
 * only when it is not already present.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.melrinia.cashdesk.mobile.models.ReadNotification;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadNotificationTable extends BaseTable {
    protected ContentValues notificationValues(ReadNotification item) {
        ContentValues values = new ContentValues();
        values.put("NOTIFICATION_ID", item.getId());
        values.put("USER_ID", item.getUserId());
        return values;
    }

    /**
     * Scans the whole table in memory instead of querying for the pair. An empty table skips the
     * scan and inserts at once, and a matching pair returns without writing, so repeated calls for
     * the same id and user leave a single row.
     */
    public void markAsRead(Integer id, String userId) {
        List<ReadNotification> allItems = selectAll();
        if (allItems.isEmpty()) {
            ReadNotification readedNotification = new ReadNotification(id, userId);
            insert(readedNotification);
            return;
        }

        for (ReadNotification notification : allItems) {
            boolean alreadyRead = notification.getId().equals(id) && notification.getUserId().equals(userId);

            if (alreadyRead) {
                return;
            }
        }

        ReadNotification readedNotification = new ReadNotification(id, userId);
        insert(readedNotification);
    }

    @Override
    protected ReadNotification readRow(Cursor cursor) {
        ReadNotification readNotification = new ReadNotification();
        readNotification.setId(readInteger(cursor, "NOTIFICATION_ID"));
        readNotification.setUserId(readString(cursor, "USER_ID"));
        return readNotification;
    }

    @Override
    protected ContentValues toContentValues(Object object) {
        return notificationValues((ReadNotification) object);
    }

    @Override
    protected Map getColumns() {
        return new HashMap() {{
            // _id is an autoincrement key of its own, so the same NOTIFICATION_ID can be stored
            // once for each USER_ID.
            put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
            put("NOTIFICATION_ID", "INTEGER");
            put("USER_ID", "TEXT");
        }};
    }

    @Override
    protected String getTableName() {
        return "READ_NOTIFICATIONS_TABLE";
    }
}
