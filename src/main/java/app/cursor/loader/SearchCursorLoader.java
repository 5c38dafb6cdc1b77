/*
 * Loads nomenclature rows filtered by code and name, with flags for active-only, exact matching
 * and deleted rows. It reloads when the nomenclature table notifies a change. All of these values
 * are read from fields when each query runs.
 */
package app.cursor.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.cursoradapter.widget.CursorAdapter;

import app.db.NomenclatureDao;

public class SearchCursorLoader extends CursorLoaderCallbacks {

    private String codeFilter;
    private String nameFilter;
    /**
     * Starts as true, so queries pass activeOnly as true until setActiveOnly(false) is called.
     */
    private boolean activeOnly = true;
    private boolean exact;
    private boolean includeDeleted;

    public SearchCursorLoader(CursorAdapter adapter, Context context) {
        super(adapter, context);
    }

    @Override
    public Cursor queryCursor() {
        return new NomenclatureDao().queryFiltered(codeFilter, nameFilter, activeOnly, exact, includeDeleted);
    }

    @Override
    public Uri contentUri() {
        return new NomenclatureDao().getNotifyUri();
    }

    public boolean getExact(){
        return exact;
    }

    public void setExact(boolean exact){
        this.exact = exact;
    }

    public void setCodeFilter(String codeFilter) {
        // Unlike the name filter, an empty code string is stored unchanged rather than turned into
        // null.
        this.codeFilter = codeFilter;
    }

    public void setNameFilter(String nameFilter) {
        // An empty filter means no filtering by name
        if (nameFilter != null && nameFilter.isEmpty()) {
            nameFilter = null;
        }
        this.nameFilter = nameFilter;
    }

    public void setActiveOnly(boolean activeOnly) {
        this.activeOnly = activeOnly;
    }
}
