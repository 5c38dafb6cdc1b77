/*
 * Binds each row of an organization cursor into a shared two-line row. The row is read into an
 * OrganizationDto through OrganizationTable. The name is the title, and the INN with a label is
 * the second line. The adapter is built with no cursor, so it holds no rows until a cursor is set
 * through the inherited CursorAdapter methods.
 */
package app.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

import app.db.OrganizationTable;

import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.mobile.R;

/**
 * The cashier's organizations (OrganizationListFragment): name and INN.
 */
public class OrganizationsCursorAdapter extends CursorAdapter {

    public OrganizationsCursorAdapter(Context context) {
        // With flags 0, CursorAdapter registers no content observer, so stored changes appear only
        // when a new cursor is swapped in.
        super(context, null, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_two_lines, parent, false);
        // The holder rides on the view tag so bindView reuses its looked-up TextViews instead of
        // searching the row again.
        view.setTag(new TwoLineHolder(view));
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // A new OrganizationTable is made for every bound row. readRow reads whatever row
        // CursorAdapter has already moved the cursor to.
        OrganizationDto organization = new OrganizationTable().readRow(cursor);
        ((TwoLineHolder) view.getTag()).bind(organization.getName(),
                organization.getInn() == null ? null : "ИНН " + organization.getInn());
    }
}
