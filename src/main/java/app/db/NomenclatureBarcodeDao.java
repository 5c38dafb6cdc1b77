/*
 * Stores nomenclature-to-barcode pairs in nomenclature_barcodes, one row per BarcodePair,
 * converted both ways by barcodeToContentValues and readRow. The table has no single key column:
 * getPrimaryKeyColumn returns null, and createTableSql builds a composite key from
 * primaryKeyColumns instead. The index from createIndexSql covers nomenclature_id, the column used
 * by deleteByNomenclatureIds and by the barcode join in NomenclatureDao.findByBarcode.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.melrinia.cashdesk.mobile.application.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

import app.util.BarcodePair;

public class NomenclatureBarcodeDao extends AppTable {

    /**
     * These columns form the composite primary key. An item may have several barcodes and a
     * barcode may repeat across items, but a given pair is stored only once.
     */
    public static String[] primaryKeyColumns = {"nomenclature_id", "barcode"};

    public NomenclatureBarcodeDao() {
        super();
    }

    public NomenclatureBarcodeDao(SQLiteOpenHelper dbHelper) {
        super(dbHelper);
    }

    /**
     * Null entries are skipped, and each id is quoted as a string literal to match the TEXT
     * column; for example, [5, null, 7] gives nomenclature_id IN ('5','7'). Empty input returns
     * without notifying. Otherwise any exception from the delete is swallowed, and observers are
     * still notified.
     */
    public void deleteByNomenclatureIds(List<Long> ids) {
        if (ids == null || ids.isEmpty())
            return;
        try {
            List<String> correctIds = new ArrayList<String>();
            for (Long id : ids) {
                if (id != null) {
                    correctIds.add("'" + id + "'");
                }
            }
            if (correctIds.isEmpty())
                return;
            String concatIds = TextUtils.join(",", correctIds);

            getDbHelper().getWritableDatabase().delete(getTableName(), String.format("%s IN (%s)", "nomenclature_id", concatIds), null);
        } catch (Exception e) {
        }
        App.notifyUriChanged(getNotifyUri());
    }

    protected ContentValues barcodeToContentValues(BarcodePair pair) {
        ContentValues values = new ContentValues();
        values.put("nomenclature_id", pair.getNomenclatureId());
        values.put("barcode", pair.getBarcode());
        return values;
    }

    @Override
    protected BarcodePair readRow(Cursor cursor) {
        return new BarcodePair(readLong(cursor, "nomenclature_id"), readString(cursor, "barcode"));
    }

    @Override
    protected ContentValues toContentValues(Object entity) {
         BarcodePair pair = (BarcodePair) entity;
        return barcodeToContentValues(pair);
    }

    public List<String> createIndexSql() {
        List<String> indices = new ArrayList<String>();
        indices.add(String.format("CREATE INDEX IF NOT EXISTS nom_barcode_nom_idx on %s (%s)", "nomenclature_barcodes", "nomenclature_id"));
        return indices;
    }

    public List<String> dropIndexSql() {
        List<String> indices = new ArrayList<String>();
        indices.add(String.format("DROP INDEX IF EXISTS nom_barcode_nom_idx"));
        return indices;
    }

    /**
     * Prefixes each column with ", ", adds any table constraints and the composite key, then
     * removes the first ", ", which is the leading one. With the two columns the result is CREATE
     * TABLE nomenclature_barcodes (nomenclature_id TEXT, barcode TEXT,  PRIMARY KEY
     * (nomenclature_id,barcode)); the column order follows HashMap iteration and is not fixed.
     */
    @Override
    public String createTableSql() {
        String sql = "";
        for (Map.Entry col : (Set<Map.Entry>) getColumns().entrySet()) {
            sql = String.format("%s, %s %s", sql, col.getKey(), col.getValue());
        }
        if (getTableConstraints() != null) {
            sql = String.format("%s, %s", sql, getTableConstraints());
        }
        sql = sql + ",  PRIMARY KEY (" + StringUtils.join(primaryKeyColumns, ',') + ")";
        sql = sql.replaceFirst(", ", "");
        return String.format("CREATE TABLE %s (%s);", getTableName(), sql);
    }

    @Override
    protected String getTableName() {
        return "nomenclature_barcodes";
    }

    @Override
    protected String getPrimaryKeyColumn() {
        return null;
    }

    @Override
    protected Map getColumns() {
        Map columns = new HashMap();
        columns.put("nomenclature_id", "TEXT");
        columns.put("barcode", "TEXT");
        return columns;
    }
}
