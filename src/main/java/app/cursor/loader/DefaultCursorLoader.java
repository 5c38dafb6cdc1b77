/*
 * Supplies the loader callbacks with a cursor over the KKM info rows from queryAll2. It reloads
 * whenever the KKM info table's notify URI reports a change.
 */
package app.cursor.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.cursoradapter.widget.CursorAdapter;

import app.db.KkmInfoDao;

public class DefaultCursorLoader extends CursorLoaderCallbacks{

    public DefaultCursorLoader(CursorAdapter adapter, Context context) {
        super(adapter, context);
    }

    @Override
    public Cursor queryCursor() {
        return new KkmInfoDao().queryAll2();
    }

    @Override
    public Uri contentUri() {
        return new KkmInfoDao().getNotifyUri();
    }

}
