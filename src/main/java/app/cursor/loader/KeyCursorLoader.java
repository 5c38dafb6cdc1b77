/*
 * Loads the open receipt items for the key given at construction and reloads when the receipt item
 * table notifies a change.
 */
package app.cursor.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.cursoradapter.widget.CursorAdapter;

import app.db.ReceiptItemTable;

public class KeyCursorLoader extends CursorLoaderCallbacks {

    private String key;

    public KeyCursorLoader(CursorAdapter adapter, Context context, String key) {
        super(adapter, context);
        this.key = key;
    }

    @Override
    public Cursor queryCursor() {
        // A null key skips the query and delivers a null cursor to the adapter and the listener.
        return (key == null) ? null : new ReceiptItemTable().queryOpen(key);
    }

    @Override
    public Uri contentUri() {
        return new ReceiptItemTable().getNotifyUri();
    }

}
