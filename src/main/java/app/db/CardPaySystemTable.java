/*
 * Stores card payment system settings per organization in the organization database, mapping the
 * type and slip type enums to integer codes and the default flag to 0 or 1. Lookups load all
 * settings of one organization and choose among them in memory: the default one, the one preferred
 * for payments, or whether a given type is present. Helper methods return schema and cleanup SQL
 * as strings for the caller to execute.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.melrinia.cashdesk.mobile.models.CardPaySystem;
import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.melrinia.cashdesk.mobile.models.PrintSlipType;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardPaySystemTable extends AppTable {

    public CardPaySystemTable() { }

    public List findByOrganization(String organizationId) {
        Cursor c = null;
        try {
            c = queryByColumn("organization_id", organizationId);
            return readAll(c);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Returns an open cursor; the caller must close it.
     */
    public Cursor queryByOrganization(String organizationId) {
        return queryByColumn("organization_id", organizationId);
    }

    /**
     * Only builds the statement; nothing is executed here.
     */
    public String deleteByTypeSql() {
        return "DELETE FROM " + getTableName() + " WHERE type = 4";
    }

    /**
     * _ID is left out when the id is null, so an insert gets an AUTOINCREMENT id, while update
     * needs it set. A missing slip type is stored as PrintSlipType.TWO.
     */
    protected ContentValues toValues(CardPaySystem source) {
        ContentValues values = new ContentValues();
        if (source.getId() != null) {
            values.put(BaseColumns._ID, source.getId());
        }
        values.put("settings", source.getSettings());
        values.put("type", source.getType().code);
        values.put("organization_id", source.getOrganizationId());
        values.put("is_default", booleanToInt(source.isDefault()));
        values.put("slip_type", (source.getSlipType() != null ? source.getSlipType() : PrintSlipType.TWO).code);

        return values;
    }

    @Override
    public CardPaySystem readRow(Cursor c) {
        CardPaySystem source = new CardPaySystem();
        source.setId(readInteger(c, BaseColumns._ID));
        source.setSettings(readString(c, "settings"));
        source.setType(CardPaySystemType.fromCode(readInteger(c, "type")));
        source.setOrganizationId(readString(c, "organization_id"));
        source.setDefault(readBoolean(c, "is_default"));
        source.setSlipType(PrintSlipType.fromCode(readInteger(c, "slip_type")));
        return source;
    }

    @Override
    protected ContentValues toContentValues(Object source) {
        return toValues((CardPaySystem) source);
    }

    @Override
    protected Map getColumns() {
        Map res = new HashMap();

        res.put(BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        res.put("type", "INTEGER");
        res.put("settings", "TEXT");
        res.put("organization_id", "TEXT");
        res.put("is_default", "INTEGER");
        res.put("slip_type", "INTEGER");

        return res;
    }

    @Override
    protected String getTableName() {
        return "card_ps_table";
    }

    /**
     * When the column is added, existing rows receive a slip type derived from the SLIP_RECEIPT
     * preference: true gives TWO's code and false gives ONE's.
     */
    public String addSlipTypeColumnSql() {
        String defaultValue = String.valueOf(AppPreferences.getBoolPref(BoolPref.SLIP_RECEIPT)
                ? PrintSlipType.TWO.code
                : PrintSlipType.ONE.code);
        return addColumnSql("slip_type", "INTEGER", defaultValue);
    }

    /**
     * @return the only card pay system setting of the organization, or the one marked as default
     */
    public CardPaySystem findDefaultByOrganization(String organizationId) {
        // With several settings, the first one marked default wins; if none is marked, or there
        // are no settings at all, the result is null.
        List<CardPaySystem> settings = findByOrganization(organizationId);

        // a single setting is returned as is
        if (settings.size() == 1) {
            return settings.get(0);
        }

        for (CardPaySystem setting : settings) {
            if (setting.isDefault()) {
                return setting;
            }
        }

        return null;
    }

    /**
     * @return preferred card pay system settings by organization id
     * priorities are:
     * 1) setting marked as default
     * 2) otherwise, the only setting whose type is not NONE
     */
    public CardPaySystem findPreferredByOrganization(String organizationId) {
        // A default setting is returned as soon as it is met, even after non-NONE settings have
        // been collected.
        List<CardPaySystem> settings = findByOrganization(organizationId);
        List<CardPaySystem> settingsForPayments = new ArrayList<>();

        for (CardPaySystem setting : settings) {
            if (setting.isDefault()) {
                return setting;
            } else if (setting.getType() != CardPaySystemType.NONE) {
                settingsForPayments.add(setting);
            }
        }

        // only a single setting used for payments is returned
        if (settingsForPayments.size() == 1) {
            return settingsForPayments.get(0);
        }

        // Example: two non-NONE settings with neither marked default give two candidates and so
        // null; zero candidates also give null.
        return null;
    }

    /**
     * True when any of the organization's settings has exactly this type.
     */
    public boolean hasType(String organizationId, CardPaySystemType type) {
        List<CardPaySystem> settings = findByOrganization(organizationId);

        for (CardPaySystem setting : settings) {
            if (setting.getType().equals(type)) {
                return true;
            }
        }

        return false;
    }
}
