/*
 * Gives the shared loader callbacks a cursor of card payment system rows for the application's
 * current organization. The list reloads when the card pay system table's notify URI reports a
 * change.
 */
package app.cursor.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.cursoradapter.widget.CursorAdapter;

import app.db.CardPaySystemTable;

import com.melrinia.cashdesk.mobile.application.App;

public class CurrentUserCursorLoader extends CursorLoaderCallbacks {

    public CurrentUserCursorLoader(CursorAdapter adapter, Context context) {
        super(adapter, context);
    }

    @Override
    public Cursor queryCursor() {
        // The organization id is read on each query, so a different organization shows up at the
        // next reload.
        return new CardPaySystemTable().queryByOrganization(App.getInstance().getOrganization().getId());
    }

    @Override
    public Uri contentUri() {
        return new CardPaySystemTable().getNotifyUri();
    }

}
