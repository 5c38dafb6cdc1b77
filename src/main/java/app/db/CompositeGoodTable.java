/*
 * Stores the components of composite goods, one row per component with its parent good,
 * nomenclature, composite type and quantity. Rows have no _ID column, so they are removed in bulk
 * by parent id rather than one by one. Composite type is stored as the enum name and quantity as
 * decimal text.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.melrinia.cashdesk.client.bean.CompositeGood;
import com.melrinia.cashdesk.client.bean.CompositeType;
import com.melrinia.cashdesk.mobile.application.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompositeGoodTable extends AppTable {

    public CompositeGoodTable() { }

    public CompositeGoodTable(SQLiteOpenHelper dbHelper) {
        super(dbHelper);
    }

    /**
     * Null ids are skipped, so [3, null, 7] gives parent_id IN ('3','7'); if every id is null,
     * nothing is deleted and no notification is sent. Ids are quoted because parent_id is a TEXT
     * column, so stored ids compare as text. Observers are notified even when the delete threw.
     */
    public void deleteByParentIds(List parentIds) {
        if (parentIds == null || parentIds.isEmpty()) {
            return;
        }

        try {
            List quotedIds = new ArrayList();
            for (Long id : (List<Long>) parentIds) {
                if (id != null) {
                    quotedIds.add("'" + id + "'");
                }
            }

            if (quotedIds.isEmpty()) {
                return;
            }

            String joined = TextUtils.join(",", quotedIds);
            String selection = String.format("%s IN (%s)", "parent_id", joined);

            getDbHelper().getWritableDatabase().delete(getTableName(), selection, null);
        } catch (Exception e) {
            // deletion errors are ignored
        }

        App.notifyUriChanged(getNotifyUri());
    }
    
    /**
     * No _ID is written because the table has none.
     */
    protected ContentValues toValues(CompositeGood source) {
        ContentValues values = new ContentValues();
        values.put("nomenclature_id", source.getNomenclatureId());
        values.put("parent_id", source.getParentId());
        values.put("composite_type", source.getCompositeType() != null
                ? source.getCompositeType().name()
                : null);
        putDecimal(values, "quantity", source.getQuantity());
        return values;
    }

    @Override
    public CompositeGood readRow(Cursor c) {
        CompositeGood source = new CompositeGood();
        source.setNomenclatureId(readLong(c, "nomenclature_id"));
        source.setParentId(readLong(c, "parent_id"));
        // valueOf throws on an unknown name, so a row with an unrecognised composite_type
        // cannot be read; a null composite_type is read back as null.
        String compositeType = readString(c, "composite_type");
        source.setCompositeType(compositeType != null ? CompositeType.valueOf(compositeType) : null);
        source.setQuantity(readDecimal(c, "quantity"));
        return source;
    }

    @Override
    protected ContentValues toContentValues(Object source) {
        return toValues((CompositeGood) source);
    }

    @Override
    protected Map getColumns() {
        Map res = new HashMap();

        res.put("nomenclature_id", "TEXT");
        res.put("parent_id", "TEXT");
        res.put("composite_type", "TEXT");
        res.put("quantity", "TEXT");

        return res;
    }

    @Override
    protected String getTableName() {
        return "composite_goods";
    }

    /**
     * With no _ID column, queryAll returns rows without an ORDER BY.
     */
    @Override
    protected String getPrimaryKeyColumn() {
        return null;
    }
}
