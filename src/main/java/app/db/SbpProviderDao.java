/*
 * Maps SbpProvider objects to the ibank_sbp_provider table, whose _id is an autoincrementing
 * integer key. Writes go through providerToValues and reads through readRow.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.melrinia.cashdesk.client.bean.SbpProvider;

import java.util.HashMap;
import java.util.Map;

public class SbpProviderDao extends BaseTable {

    /**
     * Leaves _id out when the provider has none, so SQLite assigns the next key on insert. A set
     * id is written as given.
     */
    protected ContentValues providerToValues(SbpProvider provider) {
        ContentValues values = new ContentValues();
        if (provider.getId() != null)
            values.put("_id", provider.getId());
        values.put("name", provider.getName());
        values.put("url", provider.getUrl());
        values.put("created", provider.getCreated());
        return values;
    }

    @Override
    protected ContentValues toContentValues(Object entity) {
        SbpProvider provider = (SbpProvider) entity;
        return providerToValues(provider);
    }

    @Override
    protected String getTableName() {
        return "ibank_sbp_provider";
    }

    @Override
    protected Map getColumns() {
        Map columns = new HashMap();
        columns.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        columns.put("name", "TEXT");
        columns.put("url", "TEXT");
        columns.put("created", "INTEGER");
        return columns;
    }

    /**
     * Reads _id and created as longs, matching their INTEGER columns.
     */
    @Override
    protected SbpProvider readRow(Cursor cursor) {
        SbpProvider provider = new SbpProvider();
        provider.setId(readLong(cursor, "_id"));
        provider.setName(readString(cursor, "name"));
        provider.setUrl(readString(cursor, "url"));
        provider.setCreated(readLong(cursor, "created"));
        return provider;
    }
}
