/*
 * Converts OrganizationDto objects to and from rows of the organizations table on top of
 * BaseTable. organizationValues builds the row that toContentValues hands to the base class,
 * readRow rebuilds the DTO from a cursor, and getColumns declares the schema both must agree with.
 * The no-argument constructor binds the table to the application database returned by
 * App.getDatabase.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrinia.cashdesk.client.bean.EnumVat;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.mobile.application.App;

import java.util.HashMap;
import java.util.Map;

/**
 * Таблица с огранизациями
 */
public class OrganizationTable extends BaseTable {
    /**
     * Builds one row. sla goes through booleanToInt and is read back with readBoolean, and
     * default_vat holds the EnumVat constant name, or null when no VAT is set.
     */
    protected ContentValues organizationValues(OrganizationDto organization) {
        ContentValues organizationValues = new ContentValues();
        organizationValues.put("_id", organization.getId());
        organizationValues.put("shortName", organization.getName());
        organizationValues.put("address", organization.getAddress());
        organizationValues.put("inn", organization.getInn());
        organizationValues.put("sla", booleanToInt(organization.isSla()));
        organizationValues.put("default_vat", organization.getDefaultVatValue() != null ? organization.getDefaultVatValue().name() : null);
        return organizationValues;
    }

    public OrganizationTable() {
        this(App.getInstance().getDatabase());
    }

    /**
     * Produces, through the base addColumnSql, the SQL for a default_vat column typed TEXT, the
     * same type getColumns declares for it.
     */
    public String vatColumnType() {
        return addColumnSql("default_vat", "TEXT", null);
    }

    public OrganizationTable(SQLiteOpenHelper dbHelper) {
        super(false, dbHelper);
    }


    @Override
    public OrganizationDto readRow(Cursor cursor) {
        OrganizationDto organizationDto = new OrganizationDto();
        organizationDto.setId(readString(cursor, "_id"));
        organizationDto.setName(readString(cursor, "shortName"));
        organizationDto.setAddress(readString(cursor, "address"));
        organizationDto.setInn(readString(cursor, "inn"));
        organizationDto.setSla(readBoolean(cursor, "sla"));
        String vatName = readString(cursor, "default_vat");
        // The stored name goes to EnumVat.valueOf, which throws IllegalArgumentException for a
        // name that is not an EnumVat constant. A null column gives a null VAT.
        organizationDto.setDefaultVatValue(vatName != null ? EnumVat.valueOf(vatName) : null);
        return organizationDto;
    }

    @Override
    protected ContentValues toContentValues(Object object) {
        return organizationValues((OrganizationDto) object);
    }

    @Override
    protected Map getColumns() {
        // _id is a TEXT primary key, so organization ids are stored and read back as strings.
        return new HashMap() {{
            put("_id", "TEXT PRIMARY KEY");
            put("shortName", "TEXT");
            put("address", "TEXT");
            put("inn", "TEXT");
            put("sla", "INTEGER");
            put("default_vat", "TEXT");
        }};
    }

    @Override
    public String getTableName() {
        return "organizations";
    }
}
