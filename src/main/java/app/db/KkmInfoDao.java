/*
 * Persists KkmInfoDto records in the kkm_info table, writing them through kmmToContentValues and
 * rebuilding them in readRow, which every read here passes through. readRow also hands each record
 * to convertAtolSettings, so ATOL profiles whose settings are still XML come back with JSON
 * settings, while the stored row keeps its old text until the record is saved again. The
 * is_default column marks one preferred device: setDefault clears every flag before setting one
 * and then notifies observers, and findDefault reads the flag back.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvonex.drivers.usb.DeviceSettings;
import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.kkt.bean.KktProfile;
import com.melrinia.cashdesk.mobile.kkt.bean.KktType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.json.JsonUtils;
import app.util.ErrorLogger;
import app.xml.AtolKktDriver;

public class KkmInfoDao extends AppTable<KkmInfoDto> {

    public KkmInfoDao() {
        super();
    }

    public KkmInfoDao(SQLiteOpenHelper dbHelper) {
        super(dbHelper);
    }

    /**
     * Acts only on an ATOL profile whose settings text is not JSON. It reads that text as
     * DeviceSettings XML, replaces it with the JSON from AtolKktDriver.parseConnectionSettings and
     * re-serializes the whole profile into the DTO. Any exception, such as unparsable profile or
     * settings text, is logged, and the DTO keeps the profile it had.
     */
    private void convertAtolSettings(KkmInfoDto kkmInfo) {
        try {
            KktProfile profile = JsonUtils.fromJson(kkmInfo.getProfile(), KktProfile.class);
            if (profile.getKktType() == KktType.ATOL && !JsonUtils.isJson(profile.getSettings())) {
                DeviceSettings settings = new DeviceSettings();
                settings.fromXML(profile.getSettings());
                profile.setSettings(JsonUtils.toJson(AtolKktDriver.parseConnectionSettings(settings)));
                kkmInfo.setProfile(JsonUtils.toJson(profile));
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * Saves by replacing on id. An existing row with the same _id is deleted first, so resaving a
     * stored device does not collide with the TEXT primary key. A new id goes straight to insert,
     * and insert's result is returned.
     */
    public long saveKkm(KkmInfoDto kkm) {
        KkmInfoDto oldKkm = findById(kkm.getId());
        if (oldKkm != null) {
            deleteById(oldKkm.getId());
        }

        return super.insert(kkm);
    }

    /**
     * Resets the flag on every row without notifying observers; setDefault uses this as its first
     * step.
     */
    public void clearDefault() {
        getDbHelper().getReadableDatabase().execSQL(String.format("UPDATE %s SET is_default = 0", "kkm_info"));
    }

    /**
     * Runs an unfiltered, unordered query over every column. The caller owns the cursor and must
     * close it, as findAll and allHaveFiscalProcessing do.
     */
    public Cursor queryAll2() {
        return getDbHelper().getReadableDatabase().query(getTableName(), null, null, null, null, null, null);
    }

    /**
     * Column names must match readRow and getColumns, and the device number lives under
     * kmm_number. is_default is written through booleanToInt so that the integer comparisons in
     * findDefault and setDefault can match it.
     */
    protected ContentValues kmmToContentValues(KkmInfoDto kkm) {
        ContentValues values = new ContentValues();
        values.put("_id", kkm.getId());
        values.put("fiscal_storage_number", kkm.getFiscalStorageNumber());
        values.put("kmm_number", kkm.getKkmNumber());
        values.put("model", kkm.getModel());
        values.put("profile", kkm.getProfile());
        values.put("reg_number", kkm.getRegNumber());
        values.put("is_default", booleanToInt(kkm.isDefault()));
        return values;
    }

    public List<KkmInfoDto> findAll() {
        Cursor cursor = null;
        try {
            cursor = queryAll2();
            return readAll(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the first row whose is_default equals 1, or null when no row is flagged. If several
     * rows are flagged, whichever the cursor yields first wins.
     */
    public KkmInfoDto findDefault() {
        Cursor cursor = null;
        try {
            String query = String.format("%s = ?", "is_default");
            String param = Integer.toString(1);
            cursor = queryWhere(query, param);
            if (cursor.moveToNext()) {
                return readRow(cursor);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Runs a plain substring test on the raw profile text. One profile without FISCAL_PROCESSING
     * anywhere makes the result false, and an empty table gives true.
     */
    public boolean allHaveFiscalProcessing() {
        Cursor cursor = null;
        try {
            cursor = queryAll2();
            List<KkmInfoDto> kkms = readAll(cursor);
            List<KkmInfoDto> incorrectKkms = new ArrayList<KkmInfoDto>();

            for (KkmInfoDto kkm : kkms) {
                if (!kkm.getProfile().contains("FISCAL_PROCESSING")) {
                    incorrectKkms.add(kkm);
                }
            }

            return incorrectKkms.isEmpty();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Matches when a stored model contains the localized display name of KktType.MSPOS, so the
     * result depends on string resources rather than on the profile type.
     */
    public boolean hasMsposKkt() {
        List<KkmInfoDto> allKkt = findAll();
        for (KkmInfoDto kkt : allKkt) {
            if (kkt.getModel().contains(App.getInstance().getString(KktType.MSPOS.getNameResId()))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Unlike hasMsposKkt, this decides by the type inside each parsed profile and stops at the
     * first match.
     */
    public boolean hasKktType(KktType kktType) {
        for (KkmInfoDto kkmInfoDto : findAll()) {
            KktProfile profile = JsonUtils.fromJson(kkmInfoDto.getProfile(), KktProfile.class);
            if (profile.getKktType() == kktType) {
                return true;
            }
        }

        return false;
    }


    /**
     * Clearing first leaves at most one flagged row, since _id is the primary key. An id that
     * matches no row leaves no default at all.
     */
    public void setDefault(String id) {
        clearDefault();
        getDbHelper().getReadableDatabase().execSQL(String.format("UPDATE %s SET is_default = 1 WHERE %s = ?", "kkm_info", "_id"), new String[]{id});
        App.notifyUriChanged(getNotifyUri());
    }


    @Override
    public KkmInfoDto readRow(Cursor cursor) {
        KkmInfoDto kkm = new KkmInfoDto();
        kkm.setId(readString(cursor, "_id"));
        kkm.setFiscalStorageNumber(readString(cursor, "fiscal_storage_number"));
        kkm.setKkmNumber(readString(cursor, "kmm_number"));
        kkm.setModel(readString(cursor, "model"));
        kkm.setProfile(readString(cursor, "profile"));
        kkm.setRegNumber(readString(cursor, "reg_number"));
        kkm.setDefault(readBoolean(cursor, "is_default"));
        convertAtolSettings(kkm);
        return kkm;
    }

    @Override
    protected ContentValues toContentValues(Object entity) {
        KkmInfoDto device = (KkmInfoDto) entity;
        return kmmToContentValues(device);
    }

    @Override
    protected String getTableName() {
        return "kkm_info";
    }

    @Override
    protected Map getColumns() {
        Map columns = new HashMap();
        columns.put("_id", "TEXT PRIMARY KEY");
        columns.put("fiscal_storage_number", "TEXT");
        columns.put("kmm_number", "TEXT");
        columns.put("model", "TEXT");
        columns.put("profile", "TEXT");
        columns.put("reg_number", "TEXT");
        columns.put("is_default", "INTEGER");
        return columns;
    }
}
