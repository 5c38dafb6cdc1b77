/*
 * Shows trade objects as two-line rows of name and address. The rows come from a cursor, but each
 * row is read again through TradeObjectTable. Built with no cursor and flags 0, so no content
 * observer runs and rows change only when a new cursor is swapped in.
 */
package app.adapters;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

import app.db.TradeObjectTable;

import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.mobile.R;

/**
 * Trade objects of an organization (TradeObjectListFragment): name and address.
 */
public class TradeObjectsCursorAdapter extends CursorAdapter {

    public TradeObjectsCursorAdapter(Context context) {
        super(context, null, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Same shared row layout as the other adapters, with its holder kept in the view tag.
        View view = LayoutInflater.from(context).inflate(R.layout.item_two_lines, parent, false);
        view.setTag(new TwoLineHolder(view));
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Unlike the other cursor adapters, this one reads only the _ID column here and runs a
        // separate lookup per bound row. The cursor must carry _ID, and the id must find a stored
        // object, because the result is used without a null check.
        TradeObjectDto tradeObject = new TradeObjectTable()
                .findById(cursor.getString(cursor.getColumnIndex(BaseColumns._ID)));
        ((TwoLineHolder) view.getTag()).bind(tradeObject.getName(), tradeObject.getAddress());
    }
}
