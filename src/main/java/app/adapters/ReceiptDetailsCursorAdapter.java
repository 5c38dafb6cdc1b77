/*
 * Turns each receipt item row that the CursorRecyclerAdapter base hands to bindCursorToHolder into
 * a ReceiptItemDto through ReceiptItemTable. The row shows the description over quantity times
 * price, both formatted by MoneyFormatter. The base class is given a null cursor at construction.
 */
package app.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.db.ReceiptItemTable;
import app.util.MoneyFormatter;

import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.mobile.R;

/**
 * Items of a stored receipt in its details (ReceiptDetailFragment2): name, quantity times price.
 */
public class ReceiptDetailsCursorAdapter extends CursorRecyclerAdapter {

    private final Context context;

    public ReceiptDetailsCursorAdapter(Context context) {
        super(null);
        // Kept for inflating rows, so the rows take this context's theme rather than the parent's.
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TwoLineHolder(LayoutInflater.from(context).inflate(R.layout.item_two_lines, parent, false));
    }

    @Override
    public void bindCursorToHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        // The value line is built as formatted quantity, then " x ", then formatted price. For
        // quantity 2 and price 150 it reads as MoneyFormatter's text for 2, " x ", and its text
        // for 150.
        ReceiptItemDto item = new ReceiptItemTable().readRow(cursor);
        ((TwoLineHolder) holder).bind(item.getDescription(),
                MoneyFormatter.formatQuantity(item.getQuantity()) + " x " + MoneyFormatter.format(item.getPrice()));
    }
}
