/*
 * Stores local user accounts: login, passwords, names, picture id, inn value, device token and an
 * encrypted flag. Lookups go through queryByColumn and readRow, and each closes its cursor.
 * deleteByLogin notifies the table URI and invalidates the base table's cache after a delete.
 * queryAll is narrowed to leave out one fixed login.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.mobile.application.App;

import java.util.HashMap;
import java.util.Map;

public class UserTable extends BaseTable<UserInfoDto> {

    /**
     * Looks up a user by any column and expects at most one match. If more than one row matches,
     * it throws a RuntimeException before reading anything; if none matches, it returns null.
     */
    public UserInfoDto findUniqueByColumn(final String name, final String value) {
        Cursor cursor = null;
        try {
            cursor = queryByColumn(name, value);
            if (cursor.getCount() > 1) {
                throw new RuntimeException("В БД присутствует несколько пользователей с одним номером телефона");
            }
            if (cursor.moveToNext()) {
                return readRow(cursor);
            }
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Notification and cache invalidation run only when exactly one row was deleted; a count of
     * zero leaves observers and the cache untouched.
     */
    public void deleteByLogin(final String login) {
        final long delCount = getDbHelper().getWritableDatabase().delete(getTableName(), String.format("%s = ?", "login"), new String[] { login });
        if (delCount == 1L) {
            App.notifyUriChanged(getNotifyUri());
            invalidateCache();
        }
    }

    /**
     * Returns the first user holding the token, or null. Unlike findUniqueByColumn, several
     * matches are not an error here.
     */
    public UserInfoDto findByDeviceToken(final String token) {
        Cursor cursor = null;
        try {
            cursor = queryByColumn("device_token", token);
            if (cursor.moveToNext()) {
                return readRow(cursor);
            }
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Every field is put, nulls included.
     */
    protected ContentValues toValues(final UserInfoDto userInfo) {
        final ContentValues values = new ContentValues();
        values.put("_id", userInfo.getId());
        values.put("login", userInfo.getLogin());
        values.put("password", userInfo.getPassword());
        values.put("communal_login", userInfo.getCommunalLogin());
        values.put("communal_password", userInfo.getCommunalPassword());
        values.put("first_name", userInfo.getFirstName());
        values.put("last_name", userInfo.getLastName());
        values.put("patronymic", userInfo.getPatronymic());
        values.put("picture", userInfo.getPictureId());
        values.put("inn", userInfo.getInn());
        values.put("device_token", userInfo.getDeviceToken());
        // The boolean is stored through booleanToInt and read back through readBoolean in readRow.
        values.put("encrypted", booleanToInt(userInfo.isEncrypted()));
        return values;
    }

    @Override
    public UserInfoDto readRow(final Cursor cursor) {
        final UserInfoDto userInfo = new UserInfoDto();
        userInfo.setId(readLong(cursor, "_id"));
        userInfo.setLogin(readString(cursor, "login"));
        userInfo.setPassword(readString(cursor, "password"));
        userInfo.setCommunalLogin(readString(cursor, "communal_login"));
        userInfo.setCommunalPassword(readString(cursor, "communal_password"));
        userInfo.setFirstName(readString(cursor, "first_name"));
        userInfo.setLastName(readString(cursor, "last_name"));
        userInfo.setPatronymic(readString(cursor, "patronymic"));
        userInfo.setPictureId(readString(cursor, "picture"));
        userInfo.setInn(readString(cursor, "inn"));
        userInfo.setDeviceToken(readString(cursor, "device_token"));
        userInfo.setEncrypted(readBoolean(cursor, "encrypted"));
        return userInfo;
    }

    @Override
    public Cursor queryAll() {
        // Overrides the full listing to leave out rows whose login equals this fixed value.
        return queryWhere(String.format("%s != ?", "login"), "70000000000");
    }

    @Override
    protected ContentValues toContentValues(final Object object) {
        return toValues((UserInfoDto)object);
    }

    @Override
    protected Map getColumns() {
        return new HashMap() {{
            // _id is declared TEXT PRIMARY KEY, while readRow reads it with readLong.
            put("_id", "TEXT PRIMARY KEY");
            put("login", "TEXT");
            put("password", "TEXT");
            put("communal_login", "TEXT");
            put("communal_password", "TEXT");
            put("first_name", "TEXT");
            put("last_name", "TEXT");
            put("patronymic", "TEXT");
            put("birthday", "INTEGER");
            put("picture", "TEXT");
            put("device_token", "TEXT");
            put("inn", "TEXT");
            put("encrypted", "TEXT");
        }};
    }

    @Override
    protected String getTableName() {
        return "user";
    }
}
