/*
 * Loads every row of the user table and reloads when the user table's notify URI reports a change.
 * The rows go to the shared adapter and listener.
 */
package app.cursor.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.cursoradapter.widget.CursorAdapter;

import app.db.UserTable;

public class PlainCursorLoader extends CursorLoaderCallbacks{

    public PlainCursorLoader(CursorAdapter adapter, Context context) {
        super(adapter, context);
    }

    @Override
    public Cursor queryCursor() {
        return new UserTable().queryAll();
    }

    @Override
    public Uri contentUri() {
        return new UserTable().getNotifyUri();
    }

}
