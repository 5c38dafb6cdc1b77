/*
 * Chooses where a table's data lives: the organization database, with caching optional, or a
 * caller-supplied helper with caching off.
 */
package app.db;

import android.database.sqlite.SQLiteOpenHelper;

import com.melrinia.cashdesk.mobile.application.App;

public abstract class AppTable<T> extends BaseTable<T> {

    AppTable() {
        this(false);
    }

    AppTable(boolean cacheEnabled) {
        super(cacheEnabled, App.getInstance().getOrganizationDatabase());
    }

    public AppTable(SQLiteOpenHelper dbHelper) {
        super(false, dbHelper);
    }
}
