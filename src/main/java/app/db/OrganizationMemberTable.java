/*
 * Tracks which users belong to which organizations in the user_organization_link table, along with
 * role name, a permission mask, invitation status and personal details. toValues flattens a member
 * into column values. readRow rebuilds a member and fills a default where a column is empty. Each
 * lookup opens a cursor, either on the table or on a join with the organizations table, reads it
 * and closes it in a finally block, so callers get plain sets or objects. Deletes notify observers
 * of the table URI only when at least one row was removed.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melrinia.cashdesk.client.bean.InvitationStatusDto;
import com.melrinia.cashdesk.client.bean.OrganizationMemberDto;
import com.melrinia.cashdesk.mobile.application.App;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class OrganizationMemberTable extends BaseTable<OrganizationMemberDto> {

    /**
     * Returns the organization ids found by the join in queryLinkedOrganizations, so it includes
     * only links whose organization row exists; the HashSet drops the join's ordering and merges
     * duplicate ids.
     */
    public Set getLinkedOrganizationIds(final Long userId) {
        final Set<String> set = new HashSet<String>();
        Cursor cursor = null;
        try {
            // user_id has TEXT affinity, so a Long stored there is kept as text and matches the
            // String.valueOf argument; a null userId becomes the string "null".
            cursor = queryLinkedOrganizations(String.valueOf(userId));
            while(cursor.moveToNext()) {
                set.add(cursor.getString(cursor.getColumnIndex("organization_id")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return set;
    }

    /**
     * Returns the same kind of set as getLinkedOrganizationIds, but reads only the link table, so
     * it also counts links to organizations that have no row in the organizations table.
     */
    public Set getOrganizationIdsByUserId(final Long userId) {
        final Set<String> set = new HashSet<String>();
        Cursor cursor = null;
        try {
            cursor = queryByColumn("user_id", String.valueOf(userId));
            while(cursor.moveToNext()) {
                set.add(cursor.getString(cursor.getColumnIndex("organization_id")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return set;
    }

    /**
     * Returns the first row that matches both the user and the organization, or null when none
     * does; finally closes the cursor even after the early return.
     */
    public OrganizationMemberDto findByUserAndOrganization(final Long userId, final String organizationId) {
        Cursor cursor = null;
        try {
            cursor = getDbHelper().getReadableDatabase().query(
                    getTableName(), (String[])null,
                    String.format("%s = ? AND %s = ?", "user_id", "organization_id"),
                    new String[] { String.valueOf(userId), organizationId },
                    (String)null, (String)null, (String)null);
            if (cursor.moveToNext()) {
                return readRow(cursor);
            }
            return null;
        } finally {
            if (cursor != null) { cursor.close(); }
        }
    }

    /**
     * Permissions and invitation status are put only when non-null; every other field is put even
     * when it is null.
     */
    protected ContentValues toValues(final OrganizationMemberDto entity) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("_id", entity.getId());
        contentValues.put("user_id", entity.getUserId());
        contentValues.put("organization_id", entity.getOrganizationId());
        if (entity.getPermissions() != null) {
            // BigInteger.toString gives base-10 text, so a mask wider than 64 bits survives the
            // round trip: 2^70 is stored as 1180591620717411303424, and readRow parses it back
            // with new BigInteger.
            contentValues.put("role_perms", entity.getPermissions().toString());
        }
        contentValues.put("role_name", entity.getUserRole());
        if (entity.getInvitationStatus() != null) {
            // Only the numeric code is stored; readRow maps it back to the enum through
            // InvitationStatusDto.fromCode.
            contentValues.put("INVITATION_STATUS", entity.getInvitationStatus().getCode());
        }
        contentValues.put("position", entity.getPosition());
        contentValues.put("first_name", entity.getFirstName());
        contentValues.put("last_name", entity.getLastName());
        contentValues.put("patronymic", entity.getPatronymic());
        contentValues.put("inn", entity.getInn());
        return contentValues;
    }

    /**
     * Builds a member from raw values and inserts it. userId must parse as a long, or Long.valueOf
     * throws NumberFormatException. No id and no position are set.
     */
    public void addMember(final String userId, final String orgId,
                          final InvitationStatusDto invitationStatus,
                          final String role, final BigInteger permissions,
                          final String firstName, final String lastName, final String patronymic, final String inn) {
        final OrganizationMemberDto member = new OrganizationMemberDto();
        member.setUserId(Long.valueOf(userId));
        member.setOrganizationId(orgId);
        member.setInvitationStatus(invitationStatus);
        member.setUserRole(role);
        member.setPermissions(permissions);
        member.setFirstName(firstName);
        member.setLastName(lastName);
        member.setPatronymic(patronymic);
        member.setInn(inn);
        insert(member);
    }

    /**
     * Joins each link with its organization row and returns the open cursor, which the caller must
     * close. Rows are sorted by invitation status code, then by organization short name.
     */
    public Cursor queryLinkedOrganizations(final String userId) {
        final SQLiteDatabase db = getDbHelper().getReadableDatabase();
        String query = "SELECT * FROM user_organization_link,organizations WHERE organizations._id=organization_id AND user_id=? ORDER BY INVITATION_STATUS, shortName";
        return db.rawQuery(query, new String[] { userId });
    }

    /**
     * A missing permission string becomes BigInteger.ZERO, so a member read back never has null
     * permissions. Invitation status and the text fields are set only when their column is
     * non-null; otherwise the DTO keeps its initial values.
     */
    @Override
    public OrganizationMemberDto readRow(final Cursor cursor) {
        final OrganizationMemberDto member = new OrganizationMemberDto();
        member.setId(readInteger(cursor, "_id").toString());
        member.setUserId(readLong(cursor, "user_id"));
        member.setOrganizationId(readString(cursor, "organization_id"));
        member.setUserRole(readString(cursor, "role_name"));

        if (readString(cursor, "role_perms") != null) {
            member.setPermissions(new BigInteger(readString(cursor, "role_perms")));
        } else {
            member.setPermissions(BigInteger.ZERO);
        }

        final Integer invCode = readInteger(cursor, "INVITATION_STATUS");
        if (invCode != null) {
            member.setInvitationStatus(InvitationStatusDto.fromCode(invCode));
        }
        if (readString(cursor, "position") != null) member.setPosition(readString(cursor, "position"));
        if (readString(cursor, "first_name") != null) member.setFirstName(readString(cursor, "first_name"));
        if (readString(cursor, "last_name") != null) member.setLastName(readString(cursor, "last_name"));
        if (readString(cursor, "patronymic") != null) member.setPatronymic(readString(cursor, "patronymic"));
        if (readString(cursor, "inn") != null) member.setInn(readString(cursor, "inn"));
        return member;
    }

    /**
     * Removes every link of the user. The table URI is notified only when some row was deleted, so
     * a delete that matches nothing wakes no observers.
     */
    public void deleteByUserId(final Long userId) {
        final SQLiteDatabase db = getDbHelper().getWritableDatabase();
        final int i = db.delete(getTableName(), String.format("%s = ?", "user_id"), new String[] { String.valueOf(userId) });
        if (i > 0) {
            App.notifyUriChanged(getNotifyUri());
        }
    }

    public void deleteByUserAndOrganization(final Long userId, final String organizationID) {
        final SQLiteDatabase db = getDbHelper().getWritableDatabase();
        if (db.delete(getTableName(), String.format("%s = ? AND %s = ?", "user_id", "organization_id"), new String[] { String.valueOf(userId), organizationID }) > 0) {
            App.notifyUriChanged(getNotifyUri());
        }
    }


    @Override
    protected ContentValues toContentValues(final Object object) {
        return toValues((OrganizationMemberDto)object);
    }

    /**
     * Maps each column name to its SQLite type. _id is an autoincrement integer, while user_id is
     * TEXT even though members carry it as a Long.
     */
    @Override
    protected Map getColumns() {
        final Map<String, String> rules = new HashMap<String, String>();
        rules.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        rules.put("user_id", "TEXT");
        rules.put("organization_id", "TEXT");
        rules.put("INVITATION_STATUS", "INTEGER");
        rules.put("role_perms", "TEXT");
        rules.put("role_name", "TEXT");
        rules.put("position", "TEXT");
        rules.put("first_name", "TEXT");
        rules.put("last_name", "TEXT");
        rules.put("patronymic", "TEXT");
        rules.put("inn", "TEXT");
        return rules;
    }

    @Override
    public String getTableName() {
        return "user_organization_link";
    }
}
