/*
 * Loads the organizations linked to the current user through the organization member table. It
 * reloads on that table's change notifications.
 */
package app.cursor.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.cursoradapter.widget.CursorAdapter;

import com.melrinia.cashdesk.mobile.application.App;

import app.db.OrganizationMemberTable;

public class LocationCursorLoader extends CursorLoaderCallbacks{

    public LocationCursorLoader(CursorAdapter adapter, Context context) {
        super(adapter, context);
    }


    @Override
    public Cursor queryCursor() {
        // The user id is converted with String.valueOf because this query takes a string argument.
        return new OrganizationMemberTable().queryLinkedOrganizations(String.valueOf(App.getInstance().getCurrentUser().getId()));
    }

    @Override
    public Uri contentUri() {
        return new OrganizationMemberTable().getNotifyUri();
    }

}
