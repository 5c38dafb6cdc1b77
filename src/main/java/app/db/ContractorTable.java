/*
 * Stores contractors under a text primary key and packs their group and activity types into two
 * integer bit masks. Writing turns each type list into a mask, and reading expands a mask back
 * into a list by testing each bit position. The group and activity lookups load every contractor
 * and filter in memory, so their cost grows with the whole table.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.melrinia.cashdesk.client.bean.ContractorActivityTypeDto;
import com.melrinia.cashdesk.client.bean.ContractorDto;
import com.melrinia.cashdesk.client.bean.ContractorGroupTypeDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.BitMaskUtils;

public class ContractorTable extends AppTable {

    public ContractorTable() { }

    public ContractorTable(SQLiteOpenHelper dbHelper) {
        super(dbHelper);
    }

    /**
     * Reads all rows and keeps those whose group types contain the given one. readRow always sets
     * a list, possibly empty, so contains is never called on null.
     */
    public List findByGroupType(ContractorGroupTypeDto groupType) {
        Cursor c = null;
        try {
            c = queryAll();

            List contractors = readAll(c);

            List res = new ArrayList();

            for (Object value : contractors) {
                ContractorDto contractor = (ContractorDto) value;
                if (contractor.getGroupTypes().contains(groupType)) {
                    res.add(contractor);
                }
            }

            return res;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Both conditions must hold, so a contractor with an empty type list never matches.
     */
    public List findByGroupAndActivityType(ContractorGroupTypeDto groupType, ContractorActivityTypeDto activityType) {
        Cursor c = null;
        try {
            c = queryAll();

            List contractors = readAll(c);

            List res = new ArrayList();

            for (Object value : contractors) {
                ContractorDto contractor = (ContractorDto) value;
                if (contractor.getGroupTypes().contains(groupType)
                        && contractor.getActivityTypes().contains(activityType)) {
                    res.add(contractor);
                }
            }

            return res;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * The _ID is a TEXT primary key without AUTOINCREMENT, so the id must come from the source.
     */
    protected ContentValues toValues(ContractorDto source) {
        ContentValues values = new ContentValues();
        values.put(BaseColumns._ID, source.getId());
        values.put("external_id", source.getExternalId());
        values.put("external_code", source.getExternalCode());
        values.put("short_name", source.getShortName());
        values.put("inn", source.getInn());
        values.put("phone", source.getPhone());
        values.put("organization_phone", source.getOrganizationPhone());
        values.put("email", source.getEmail());
        values.put("address", source.getAddress());

        // An empty or null list is stored as NULL, which readRow turns back into an empty list.
        if (source.getGroupTypes() == null || source.getGroupTypes().isEmpty()) {
            values.put("group_type_mask", (String) null);
        } else {
            // Each type adds BitMaskUtils.setBit(0, code) to the total, so the mask is built from
            // the types' codes.
            int res = 0;
            for (ContractorGroupTypeDto dto : source.getGroupTypes()) {
                res = res + BitMaskUtils.setBit(0, dto.getCode());
            }
            values.put("group_type_mask", res);
        }

        if (source.getActivityTypes() == null || source.getActivityTypes().isEmpty()) {
            values.put("activity_type_mask", (String) null);
        } else {
            int res = 0;
            for (ContractorActivityTypeDto dto : source.getActivityTypes()) {
                res = res + BitMaskUtils.setBit(0, dto.getCode());
            }
            values.put("activity_type_mask", res);
        }

        return values;
    }

    @Override
    protected ContractorDto readRow(Cursor c) {
        ContractorDto source = new ContractorDto();
        source.setId(readString(c, BaseColumns._ID));
        source.setExternalId(readString(c, "external_id"));
        source.setExternalCode(readString(c, "external_code"));
        source.setShortName(readString(c, "short_name"));
        source.setInn(readString(c, "inn"));
        source.setPhone(readString(c, "phone"));
        source.setOrganizationPhone(readString(c, "organization_phone"));
        source.setEmail(readString(c, "email"));
        source.setAddress(readString(c, "address"));

        // Only bit positions from 0 up to the number of ContractorGroupTypeDto constants minus one
        // are tested. Position i is turned back into a type with fromCode(i), so codes are
        // expected to equal bit positions in that range.
        List groupTypes = new ArrayList();
        Integer groupTypeMask = readInteger(c, "group_type_mask");
        if (groupTypeMask != null) {
            for (int i = 0; i < ContractorGroupTypeDto.values().length; i++) {
                if (BitMaskUtils.isBitSet(groupTypeMask, i)) {
                    groupTypes.add(ContractorGroupTypeDto.fromCode(i));
                }
            }
        }

        source.setGroupTypes(groupTypes);

        List activityTypes = new ArrayList();
        // Decoded the same way as the group mask, against ContractorActivityTypeDto.
        Integer activityTypeMask = readInteger(c, "activity_type_mask");
        if (activityTypeMask != null) {
            for (int i = 0; i < ContractorActivityTypeDto.values().length; i++) {
                if (BitMaskUtils.isBitSet(activityTypeMask, i)) {
                    activityTypes.add(ContractorActivityTypeDto.fromCode(i));
                }
            }
        }

        source.setActivityTypes(activityTypes);

        return source;
    }

    @Override
    protected ContentValues toContentValues(Object source) {
        return toValues((ContractorDto) source);
    }

    @Override
    protected Map getColumns() {
        Map res = new HashMap();

        res.put(BaseColumns._ID, "TEXT PRIMARY KEY");
        res.put("external_id", "TEXT");
        res.put("external_code", "TEXT");
        res.put("short_name", "TEXT");
        res.put("inn", "TEXT");
        res.put("phone", "TEXT");
        res.put("organization_phone", "TEXT");
        res.put("email", "TEXT");
        res.put("address", "TEXT");
        res.put("group_type_mask", "INTEGER");
        res.put("activity_type_mask", "INTEGER");

        return res;
    }

    @Override
    protected String getTableName() {
        return "contractors";
    }
}
