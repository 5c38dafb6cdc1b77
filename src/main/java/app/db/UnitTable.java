/*
 * Stores measurement units in UNIT_TABLE, keyed by their code, each with a name, national and
 * international unit codes and a change timestamp. toValues and readRow convert in each direction,
 * and queryAll is overridden to sort by name.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrinia.cashdesk.client.bean.UnitDto;

import java.util.HashMap;
import java.util.Map;

public class UnitTable extends AppTable<UnitDto> {

    public UnitTable(final SQLiteOpenHelper dbHelper) {
        super(dbHelper);
    }

    public UnitTable() {
    }

    protected ContentValues toValues(final UnitDto unitDto) {
        final ContentValues values = new ContentValues();
        // The numeric code becomes the row key. The column is declared TEXT PRIMARY KEY, and
        // readRow reads it back with readLong.
        values.put("_id", unitDto.getCode());
        values.put("NAME", unitDto.getName());
        values.put("NATIONAL_UNIT", unitDto.getCodeNationalUnit());
        values.put("INTERNATIONAL_UNIT", unitDto.getCodeInternationalUnit());
        // The DTO's changed value is stored in TIMESTAMP and read back with readLong.
        values.put("TIMESTAMP", unitDto.getChanged());
        return values;
    }

    @Override
    public UnitDto readRow(final Cursor cursor) {
        final UnitDto unitDto = new UnitDto();
        unitDto.setCode(readLong(cursor, "_id"));
        unitDto.setName(readString(cursor, "NAME"));
        unitDto.setCodeNationalUnit(readString(cursor, "NATIONAL_UNIT"));
        unitDto.setCodeInternationalUnit(readString(cursor, "INTERNATIONAL_UNIT"));
        unitDto.setChanged(readLong(cursor, "TIMESTAMP"));
        return unitDto;
    }

    /**
     * Returns every row ordered by NAME; the cursor stays open, and the caller must close it.
     */
    @Override
    public Cursor queryAll() {
        return getDbHelper().getReadableDatabase().query(
                getTableName(), (String[])null,
                (String)null,
                null,
                (String)null, (String)null, "NAME");
    }

    @Override
    protected ContentValues toContentValues(final Object object) {
        return toValues((UnitDto)object);
    }

    @Override
    protected Map getColumns() {
        final Map<String, String> rules = new HashMap<String, String>();
        rules.put("_id", "TEXT PRIMARY KEY");
        rules.put("NAME", "TEXT");
        rules.put("NATIONAL_UNIT", "TEXT");
        rules.put("INTERNATIONAL_UNIT", "TEXT");
        rules.put("TIMESTAMP", "INTEGER");
        return rules;
    }

    @Override
    protected String getTableName() {
        return "UNIT_TABLE";
    }
}
