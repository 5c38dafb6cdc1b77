/*
 * Links nomenclature items to trade objects per organization, each with a selling price. The
 * primary key is the triple of organization, trade object and nomenclature id. Rows are written
 * through toNomenclatureValues and read back through readRow. createTableSql builds its own CREATE
 * TABLE statement so that the composite key can be declared. The index statements add an index
 * that matches the bulk delete in deleteByNomenclatureIds.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.melrinia.cashdesk.client.bean.TradeObjectNomenclature;
import com.melrinia.cashdesk.mobile.application.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class TradeObjectNomenclatureTable extends AppTable<TradeObjectNomenclature> {

    /**
     * Gives the key columns in order; createTableSql uses them for its PRIMARY KEY clause.
     */
    public static String[] keyColumns = new String[]{"organization_id", "trade_object_id", "nomenclature_id"};

    public TradeObjectNomenclatureTable() {
    }

    public TradeObjectNomenclatureTable(final SQLiteOpenHelper dbHelper) {
        super(dbHelper);
    }

    /**
     * Deletes, in one statement, every row of the organization whose nomenclature id is in the
     * list. A null or empty list, or one holding only nulls, returns before touching the database
     * and sends no notification. Example: ids [5, null, 9] give placeholders "?,?", arguments
     * ["org", "5", "9"] and the clause organization_id = ? AND nomenclature_id IN (?,?).
     */
    public void deleteByNomenclatureIds(String organizationId, List<Long> nomenclatureIds) {
        if (nomenclatureIds == null || nomenclatureIds.isEmpty()) {
            return;
        }
        try {
            List<Long> integers = new ArrayList<Long>() ;
            for (Long id : nomenclatureIds) {
                if (id != null) {
                    integers.add(id);
                }

            }
            if (integers.isEmpty()) {
                return;
            }
            String placeholders = TextUtils.join(",", Collections.nCopies(integers.size(), "?"));
            // Slot 0 holds the organization id for the first ? of the clause, and the ids follow
            // from slot 1.
            String[] integerStrings = new String[integers.size() + 1];
            integerStrings[0] = organizationId;
            for (int i = 0; i < integers.size(); ++i) {
                integerStrings[i + 1] = String.valueOf(integers.get(i));
            }
            SQLiteDatabase db = getDbHelper().getWritableDatabase();
            db.delete(getTableName(),
                    String.format("%s = ? AND %s IN (%s)",
                            "organization_id",
                            "nomenclature_id",
                            placeholders),
                            integerStrings);
        } catch (Exception x) {
        }

        App.notifyUriChanged(getNotifyUri());
    }



    protected ContentValues toNomenclatureValues(TradeObjectNomenclature nomenclature) {
        final ContentValues values = new ContentValues();
        values.put("organization_id", nomenclature.getOrganizationId());
        values.put("trade_object_id", nomenclature.getTradeObjectId());
        values.put("nomenclature_id", nomenclature.getNomenclatureId());
        // The price goes through putDecimal and comes back through readDecimal, in a column
        // declared TEXT.
        putDecimal(values, "selling_price", nomenclature.getSellingPrice());
        return values;
    }


    /**
     * Indexes (organization_id, nomenclature_id), the two columns that deleteByNomenclatureIds
     * filters on. IF NOT EXISTS lets the statement run again without an error.
     */
    public List<String> getIndexStatements() {
        final List<String> result = new ArrayList<String>();
        result.add(
                String.format("CREATE INDEX IF NOT EXISTS ton_org_nom_idx on %s (%s, %s)",
                        "trade_object_nomenclature", "organization_id", "nomenclature_id"));
        return result;
    }

    /**
     * Drops the same index by name; IF EXISTS makes this harmless when the index is absent.
     */
    public List<String> getDropIndexStatements() {
        final List<String> result = new ArrayList<String>();
        result.add("DROP INDEX IF EXISTS ton_org_nom_idx");
        return result;
    }




    @Override
    protected TradeObjectNomenclature readRow(final Cursor cursor) {
        final TradeObjectNomenclature nomenclature = new TradeObjectNomenclature();
        nomenclature.setOrganizationId(readString(cursor, "organization_id"));
        nomenclature.setTradeObjectId(readString(cursor, "trade_object_id"));
        nomenclature.setNomenclatureId(readLong(cursor, "nomenclature_id"));
        nomenclature.setSellingPrice(readDecimal(cursor, "selling_price"));
        return nomenclature;
    }

    // The table has a composite primary key over keyColumns
    @Override
    public String createTableSql() {
        // Every column is added with a leading ", ", so the text starts with a stray separator
        // that is removed at the end. Columns appear in HashMap iteration order. Example: columns
        // a and b give ", a TEXT, b TEXT,  PRIMARY KEY
        // (organization_id,trade_object_id,nomenclature_id)", which becomes "a TEXT, b TEXT,
        // PRIMARY KEY (...)".
        String columnsPart = "";
        for (Map.Entry columnEntry : (Set<Map.Entry>) getColumns().entrySet()) {
            columnsPart = String.format("%s, %s %s", columnsPart, columnEntry.getKey(), columnEntry.getValue());
        }
        if (getTableConstraints() != null) {
            columnsPart = String.format("%s, %s", columnsPart, getTableConstraints());
        }
        columnsPart = String.format("%s,  PRIMARY KEY (%s)", columnsPart, StringUtils.join(keyColumns, ','));
        // replaceFirst takes a regex, but ", " has no special characters, so only the first
        // separator is dropped.
        columnsPart = columnsPart.replaceFirst(", ", "");
        return String.format("CREATE TABLE %s (%s);", getTableName(), columnsPart);
    }


    @Override
    protected ContentValues toContentValues(Object object) {
        return toNomenclatureValues((TradeObjectNomenclature) object);
    }

    @Override
    protected Map getColumns() {
        Map<String, String> rules = new HashMap<String, String>();
        rules.put("organization_id", "TEXT");
        rules.put("trade_object_id", "TEXT");
        rules.put("nomenclature_id", "TEXT");
        rules.put("selling_price", "TEXT");
        return rules;
    }

    /**
     * The table has no single-column key; its key is the composite over keyColumns.
     */
    @Override
    protected String getPrimaryKeyColumn() {
        return null;
    }

    @Override
    protected String getTableName() {
        return "trade_object_nomenclature";
    }


}
