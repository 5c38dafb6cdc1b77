/*
 * Loads receipts filtered by search text and by lists of category, group and status ids. It
 * reloads when the receipt repository reports a change. The setters only store values, and they
 * take effect at the next query, whether that comes from a restart or a change notification.
 */
package app.cursor.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.cursoradapter.widget.CursorAdapter;

import java.util.List;

import app.db.ReceiptRepository;

public class MultiFilterCursorLoader extends CursorLoaderCallbacks {

    private String searchText;
    private List categoryIds;
    private List groupIds;
    private List statusIds;

    public MultiFilterCursorLoader(CursorAdapter adapter, Context context) {
        super(adapter, context);
    }

    @Override
    public Cursor queryCursor() {
        // Any filter left unset is passed as null. Note that the argument order puts group ids
        // first, before the search text.
        return new ReceiptRepository().queryFiltered(groupIds, searchText, categoryIds, statusIds);
    }

    @Override
    public Uri contentUri() {
        return new ReceiptRepository().getNotifyUri();
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setCategoryIds(List categoryIds) {
        this.categoryIds = categoryIds;
    }

    public void setGroupIds(List groupIds) {
        this.groupIds = groupIds;
    }

    public void setStatusIds(List statusIds) {
        this.statusIds = statusIds;
    }

}
