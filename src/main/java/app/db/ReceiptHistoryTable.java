/*
 * Keeps a per-receipt action log in the receipt_history table of the organization database.
 * logAction stamps an entry with the current time, and logActionAt adds the device token before
 * inserting it. The query methods filter by receipt_id, and some also by action type, ordering by
 * action_time. findCardPayAction builds on findLatest and parses the newest card action's
 * description as JSON into a CardPayAction.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.ReceiptActionType;
import com.melrinia.cashdesk.client.bean.ReceiptHistoryDto;
import com.melrinia.cashdesk.mobile.application.App;

import app.json.JsonUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceiptHistoryTable extends AppTable {


    /**
     * Uses the current wall-clock time in milliseconds as action_time.
     */
    public void logAction(String receiptId, ReceiptActionType actionType, String description) {
        Calendar now = Calendar.getInstance();
        logActionAt(receiptId, actionType, description, now.getTimeInMillis());
    }

    public void logActionAt(String receiptId, ReceiptActionType actionType, String description, Long actionTime) {
        ReceiptHistoryDto receiptHistoryDto = new ReceiptHistoryDto();
        // receiptId must be a decimal number. Otherwise Long.valueOf throws NumberFormatException
        // before anything is inserted.
        receiptHistoryDto.setReceiptId(Long.valueOf(receiptId));
        receiptHistoryDto.setDeviceToken(App.getInstance().getDeviceToken());
        receiptHistoryDto.setActionType(actionType);
        receiptHistoryDto.setActionDescription(description);
        receiptHistoryDto.setActionTime(actionTime);
        insert(receiptHistoryDto);
    }

    /**
     * Removes every history row of the receipt, then signals a change on getNotifyUri through
     * App.notifyUriChanged.
     */
    public void deleteByReceipt(Long receiptId) {
        SQLiteDatabase db = this.getDbHelper().getWritableDatabase();
        String whereClause = String.format("%s = ?", "receipt_id");
        String[] whereArgs = new String[]{String.valueOf(receiptId)};
        db.delete(this.getTableName(), whereClause, whereArgs);
        App.notifyUriChanged(getNotifyUri());
    }

    /**
     * Sorting by action_time descending makes the first row the newest entry of the given type.
     * Returns null when the receipt has no such entry, and the cursor is closed in finally even if
     * reading fails.
     */
    public ReceiptHistoryDto findLatest(String receiptId, ReceiptActionType receiptActionType) {
        ReceiptHistoryDto attributes = null;
        Cursor cursor = null;

        try {
            String orderBy = "action_time DESC";
            String selection = String.format("%s = ? AND %s = ?", "receipt_id", "action_type");
            // action_type is stored as the enum's integer code, so the code is bound as a string.
            // SQLite applies the column's INTEGER affinity when it compares the two.
            String[] selectionArgs = new String[]{receiptId, Integer.toString(receiptActionType.getCode())};
            cursor = getDbHelper().getReadableDatabase().query(getTableName(), null, selection, selectionArgs, null, null, orderBy);
            if (cursor.moveToNext()) {
                attributes = readRow(cursor);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return attributes;
    }

    /**
     * Returns an open cursor in chronological order. The caller owns it and must close it, as
     * listByReceipt does.
     */
    public Cursor queryByReceipt(String receiptId) {
        String orderBy = "action_time ASC";
        String selection = String.format("%s = ?", "receipt_id");
        String[] selectionArgs = new String[]{receiptId};
        return this.getDbHelper().getReadableDatabase().query(this.getTableName(), null, selection, selectionArgs, null, null, orderBy);
    }

    public List<ReceiptHistoryDto> listByReceipt(String receiptId) {
        Cursor cursor = queryByReceipt(receiptId);
        try {
            return readAll(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Uses the same filter as findLatest with the type fixed to ERROR, written as raw SQL against
     * receipt_history. There is no ORDER BY, so the order of the rows is not defined.
     */
    public List<ReceiptHistoryDto> listErrors(String receiptId) {
        Cursor cursor = this.getDbHelper().getReadableDatabase().rawQuery("SELECT * FROM receipt_history WHERE receipt_id = ? AND action_type = ?", new String[]{receiptId, String.valueOf(ReceiptActionType.ERROR.getCode())});
        return readAll(cursor);
    }

    /**
     * _id is included only once the item has one, so new entries get their key from AUTOINCREMENT.
     * actionType must be non-null because its code is read unconditionally.
     */
    protected ContentValues historyValues(ReceiptHistoryDto item) {
        ContentValues values = new ContentValues();
        if (item.getId() != null)
            values.put("_id", item.getId());
        values.put("receipt_id", item.getReceiptId());
        values.put("device_token", item.getDeviceToken());
        values.put("action_type", item.getActionType().getCode());
        values.put("action_time", item.getActionTime());
        values.put("action_description", item.getActionDescription());

        return values;
    }

    /**
     * Looks the entry up through a fresh ReceiptHistoryTable on the default organization database,
     * not through this instance's helper. Returns null when no CARD_ACTION entry exists; otherwise
     * returns the description parsed by JsonUtils.fromJson.
     */
    public CardPayAction findCardPayAction(String receiptId) {
        ReceiptHistoryTable receiptHistoryTable = new ReceiptHistoryTable();
        ReceiptHistoryDto historyItem = receiptHistoryTable.findLatest(receiptId, ReceiptActionType.CARD_ACTION);
        if (historyItem == null)
            return null;
        String desc = historyItem.getActionDescription();
        return JsonUtils.fromJson(desc, CardPayAction.class);
    }

    @Override
    protected ReceiptHistoryDto readRow(Cursor cursor) {
        ReceiptHistoryDto dto = new ReceiptHistoryDto();
        dto.setId(readLong(cursor, "_id"));
        dto.setReceiptId(readLong(cursor, "receipt_id"));
        dto.setDeviceToken(readString(cursor, "device_token"));
        // A null action_type leaves the DTO's action type unset instead of being passed to
        // fromCode.
        Integer actionCode = readInteger(cursor, "action_type");
        if (actionCode != null) {
            dto.setActionType(ReceiptActionType.fromCode(actionCode));
        }
        dto.setActionTime(readLong(cursor, "action_time"));
        dto.setActionDescription(readString(cursor, "action_description"));
        return dto;
    }

    @Override
    protected ContentValues toContentValues(Object object) {
        return historyValues((ReceiptHistoryDto) object);
    }

    @Override
    protected Map getColumns() {
        return new HashMap() {{
            put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
            // receipt_id is declared TEXT although Long values are written to it, which is why
            // lookups bind the receipt id as a string.
            put("receipt_id", "TEXT");
            put("device_token", "TEXT");
            put("action_type", "INTEGER");
            put("action_time", "INTEGER");
            put("action_description", "TEXT");
        }};
    }

    @Override
    protected String getTableName() {
        return "receipt_history";
    }

    /**
     * Defaults to App.getOrganizationDatabase, unlike OrganizationTable, which uses
     * App.getDatabase.
     */
    public ReceiptHistoryTable() {
        this(App.getInstance().getOrganizationDatabase());
    }

    public ReceiptHistoryTable(SQLiteOpenHelper dbHelper) {
        super(dbHelper);
    }
}
