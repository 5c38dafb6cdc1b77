/*
 * Cursor loader whose query is supplied by a subclass; after each background load it ties the
 * cursor to the loader so the loader reloads when the data behind the uri changes.
 */
package cursorloader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

public abstract class ContentCursorLoader extends CursorLoader {
    private final Loader.ForceLoadContentObserver observer;

    protected abstract Cursor queryCursor();

    public ContentCursorLoader(Context context, Uri uri) {
        super(context);
        this.observer = new Loader.ForceLoadContentObserver();
        setUri(uri);
    }

    @Override // androidx.loader.content.AsyncTaskLoader
    public Cursor loadInBackground() {
        Cursor cursor = queryCursor();
        if (cursor != null) {
            // The ForceLoadContentObserver forces a reload of this loader when the cursor reports
            // a content change.
            cursor.registerContentObserver(this.observer);
            // Registers for change notifications on the loader's uri through the app's content
            // resolver; a null cursor is returned without either step.
            cursor.setNotificationUri(getContext().getContentResolver(), getUri());
        }
        return cursor;
    }
}
