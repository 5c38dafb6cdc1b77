/*
 * Loads the trade objects linked to the current user, narrowed by the item code given at
 * construction. It reloads on changes to the link table.
 */
package app.cursor.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.cursoradapter.widget.CursorAdapter;

import com.melrinia.cashdesk.mobile.application.App;

import app.db.UserTradeObjectLinkTable;

public class ItemCodeCursorLoader extends CursorLoaderCallbacks {

    private String itemCode;

    public ItemCodeCursorLoader(CursorAdapter adapter, Context context, String itemCode) {
        super(adapter, context);
        this.itemCode = itemCode;
    }

    @Override
    public Cursor queryCursor() {
        // The current user's id is read on every query, so switching users takes effect at the
        // next reload.
        return new UserTradeObjectLinkTable().queryTradeObjectsByUserAndOrganization(App.getInstance().getCurrentUser().getId(), itemCode);
    }

    @Override
    public Uri contentUri() {
        return new UserTradeObjectLinkTable().getNotifyUri();
    }

}
