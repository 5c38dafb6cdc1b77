/*
 * Persists communal payments linked to receipts, with the payment request body stored as JSON text
 * and a numeric sync status. Reads select by one receipt, by a list of receipts through a
 * parameterised IN query, or by sync status, and map rows back to CommunalPayment objects. The
 * column-SQL helpers return ALTER TABLE statements for columns added to existing databases.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.melrinia.cashdesk.client.bean.communal.AddPaymentRequestBody;
import com.melrinia.cashdesk.client.bean.communal.CommunalPayment;
import com.melrinia.cashdesk.mobile.models.SyncStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.json.JsonUtils;

public class CommunalPaymentTable extends AppTable {

    public CommunalPaymentTable() { }

    public CommunalPaymentTable(SQLiteOpenHelper dbHelper) {
        super(dbHelper);
    }

    /**
     * Builds a comma-separated list of len question marks, so 3 gives "?,?,?". len must be at
     * least 1, because the initial capacity len * 2 - 1 is negative at 0.
     */
    private String placeholders(int len) {
        StringBuilder sb = new StringBuilder(len * 2 - 1);
        sb.append("?");
        for (int i = 1; i < len; i++) {
            sb.append(",?");
        }
        return sb.toString();
    }

    /**
     * Returns only the first row with this receipt id, or null when none exists.
     */
    public CommunalPayment findByReceipt(Long receiptId) {
        Cursor c = null;
        try {
            c = queryByColumn("receipt_id", String.valueOf(receiptId));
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

    /**
     * Returns null when no database helper is set, and an empty list for a null or empty id list
     * without querying. Every element must be a Long, and each is bound as a separate argument, so
     * two ids give receipt_id IN (?,?).
     */
    public List findByReceipts(List receiptIds) {
        if (getDbHelper() == null) {
            return null;
        }

        if (receiptIds == null || receiptIds.isEmpty()) {
            return new ArrayList();
        }

        int receiptIdCount = receiptIds.size();

        String[] args = new String[receiptIdCount];
        for (int i = 0; i < receiptIds.size(); i++) {
            args[i] = ((Long) receiptIds.get(i)).toString();
        }
        String placeholders = placeholders(receiptIdCount);

        // The table name is written out here and must match getTableName.
        String sql = "SELECT * FROM communal_payment WHERE receipt_id IN (" + placeholders + ")";

        Cursor c = getDbHelper().getReadableDatabase().rawQuery(sql, args);
        try {
            return readAll(c);
        } finally {
            c.close();
        }
    }

    /**
     * Compares against the stored integer code of the status; the cursor is closed after mapping.
     */
    public List findBySyncStatus(SyncStatus status) {
        Cursor c = queryByColumn("sync_status", Integer.toString(status.code));
        try {
            return readAll(c);
        } finally {
            c.close();
        }
    }

    /**
     * A null id is stored as NULL, which lets the INTEGER PRIMARY KEY column assign one on insert.
     */
    protected ContentValues toValues(CommunalPayment source) {
        ContentValues values = new ContentValues();
        values.put(BaseColumns._ID, source.getId());
        values.put("payment_body", JsonUtils.toJson(source.getPaymentBody()));
        values.put("receipt_id", source.getReceiptId());
        values.put("sync_status", source.getSyncStatus());
        values.put("address", source.getAddress());
        values.put("name", source.getName());
        values.put("personal_account", source.getPersonalAccount());
        values.put("external_id", source.getExternalId());

        return values;
    }

    @Override
    protected CommunalPayment readRow(Cursor c) {
        CommunalPayment source = new CommunalPayment();
        source.setId(readLong(c, BaseColumns._ID));
        // payment_body holds the JSON written by toValues, which is parsed back into an
        // AddPaymentRequestBody.
        source.setPaymentBody(JsonUtils.fromJson(
                readString(c, "payment_body"),
                AddPaymentRequestBody.class)
        );
        source.setReceiptId(readLong(c, "receipt_id"));
        source.setSyncStatus(readInteger(c, "sync_status"));
        source.setAddress(readString(c, "address"));
        source.setName(readString(c, "name"));
        source.setPersonalAccount(readString(c, "personal_account"));
        source.setExternalId(readLong(c, "external_id"));
        return source;
    }

    @Override
    protected ContentValues toContentValues(Object source) {
        return toValues((CommunalPayment) source);
    }

    @Override
    protected Map getColumns() {
        Map res = new HashMap();

        res.put(BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        res.put("payment_body", "TEXT");
        res.put("receipt_id", "INTEGER");
        res.put("sync_status", "INTEGER");
        res.put("address", "TEXT");
        res.put("name", "TEXT");
        res.put("personal_account", "TEXT");
        res.put("external_id", "INTEGER");

        return res;
    }

    @Override
    protected String getTableName() {
        return "communal_payment";
    }

    /**
     * No default is given, so existing rows get NULL in the new column; the same holds for the
     * three helpers below.
     */
    public String addressColumnSql() {
        return addColumnSql("address", "TEXT", null);
    }

    public String nameColumnSql() {
        return addColumnSql("name", "TEXT", null);
    }

    public String personalAccountColumnSql() {
        return addColumnSql("personal_account", "TEXT", null);
    }

    public String externalIdColumnSql() {
        return addColumnSql("external_id", "INTEGER", null);
    }
}
