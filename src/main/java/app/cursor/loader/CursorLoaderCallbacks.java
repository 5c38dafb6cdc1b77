/*
 * Base for loader callbacks that query a cursor in the background and hand it to an optional
 * adapter and an optional listener. Subclasses supply the query and the URI whose change
 * notifications trigger reloads, and onCreateLoader wraps both in a ContentCursorLoader. Results
 * flow from onLoadFinished to deliverCursor, which swaps the adapter before it notifies the
 * listener. On reset, both the adapter and the listener receive null.
 */
package app.cursor.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import cursorloader.ContentCursorLoader;

public abstract class CursorLoaderCallbacks implements LoaderManager.LoaderCallbacks {

    private CursorAdapter adapter;
    private CursorListener listener;
    private Context context;

    public interface CursorListener {
        void onCursorLoaded(Cursor cursor);
    }

    public CursorLoaderCallbacks(CursorAdapter adapter, Context context){
        this.adapter = adapter;
        this.context = context;
    }

    public void deliverCursor(Loader loader, Cursor cursor){
        if (adapter != null) {
            // swapCursor, unlike changeCursor, does not close the cursor it replaces.
            adapter.swapCursor(cursor);
        }

        if (listener != null) {
            listener.onCursorLoaded(cursor);
        }
    }

    public void setListener(CursorListener listener) {
        this.listener = listener;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // The anonymous subclass sends the loader's query back to this object's abstract
        // queryCursor, so each subclass decides what is loaded.
        return new ContentCursorLoader(context, contentUri()) {
            @Override
            protected Cursor queryCursor() {
                return CursorLoaderCallbacks.this.queryCursor();
            }
        };
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        deliverCursor(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Null clears the adapter and the listener so they stop using a cursor that the loader is
        // discarding.
        if (adapter != null) {
            adapter.swapCursor(null);
        }

        if (listener != null) {
            listener.onCursorLoaded(null);
        }
    }

    public abstract Cursor queryCursor();
    public abstract Uri contentUri();

}
