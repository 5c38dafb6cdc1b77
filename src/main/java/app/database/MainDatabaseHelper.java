/*
 * Opens the shared SQLite file database.db at schema version 4, creating seven tables on first
 * open and moving older files forward one version at a time on upgrade. The upgrade blocks are
 * chained: each one raises oldVersion so the next block runs, so a version 1 file passes through
 * all three steps. The last step changes no schema; it only passes null for two session expiry
 * values on the App instance.
 */
package app.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrinia.cashdesk.mobile.application.App;

import app.db.OrganizationTable;
import app.db.ReadNotificationTable;
import app.db.SbpProviderDao;
import app.db.TradeObjectTable;
import app.db.OrganizationMemberTable;
import app.db.UserTable;
import app.db.UserTradeObjectLinkTable;

public class MainDatabaseHelper extends SQLiteOpenHelper {

    private Context context;

    public MainDatabaseHelper(Context context) {
        super(context, "database.db", null, 4);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(new UserTable().createTableSql());
        db.execSQL(new OrganizationTable().createTableSql());
        db.execSQL(new OrganizationMemberTable().createTableSql());
        db.execSQL(new UserTradeObjectLinkTable().createTableSql());
        db.execSQL(new TradeObjectTable().createTableSql());
        db.execSQL(new ReadNotificationTable().createTableSql());
        db.execSQL(new SbpProviderDao().createTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1) {
            try {
                // A failing statement is swallowed so the later steps still run.
                db.execSQL(new OrganizationTable().vatColumnType());
            } catch (SQLException ignored) {
            }
            oldVersion++;
        }

        if (oldVersion == 2) {
            db.execSQL(new SbpProviderDao().createTableSql());
            oldVersion++;
        }

        // This is the final step, so no oldVersion increment follows.
        if (oldVersion == 3) {
            /* version 4*/
            App.getInstance().setCommunalSessionExpireTime(null);
            App.getInstance().setSessionExpireTime(null);
        }
    }
}
