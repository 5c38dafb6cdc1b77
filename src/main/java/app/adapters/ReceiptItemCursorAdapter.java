/*
 * Binds items of a cursor into the shared two-line row through CursorAdapter. Each row is read
 * into a ReceiptItemDto by ReceiptItemTable. The row shows the description as the title and
 * quantity times price as the value, both formatted by MoneyFormatter.
 */
package app.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

import app.db.ReceiptItemTable;
import app.util.MoneyFormatter;

import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.mobile.R;

/**
 * Items of the receipt being made (ReceiptDetailFragment): name, quantity times price.
 */
public class ReceiptItemCursorAdapter extends CursorAdapter {

    public ReceiptItemCursorAdapter(Context context) {
        // Built with no cursor and flags 0, so no content observer is registered. Rows change only
        // when a new cursor is swapped in.
        super(context, null, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_two_lines, parent, false);
        // Storing the holder as the tag lets every bindView call skip the findViewById lookups.
        view.setTag(new TwoLineHolder(view));
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Quantity and price go through different MoneyFormatter methods. With quantity 3 and
        // price 40 the line is the quantity text, " x ", then the money text.
        ReceiptItemDto item = new ReceiptItemTable().readRow(cursor);
        ((TwoLineHolder) view.getTag()).bind(item.getDescription(),
                MoneyFormatter.formatQuantity(item.getQuantity()) + " x " + MoneyFormatter.format(item.getPrice()));
    }
}
