/*
 * Shows card payment system rows from a database cursor as list items. CursorAdapter calls newView
 * to inflate the item layout and bindView to fill it. bindView caches the item's views in a holder
 * stored as the view tag, turns the current cursor row into a model object, and sets the title,
 * detail text and a default-marker icon.
 */
package app.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import app.db.CardPaySystemTable;
import com.melrinia.cashdesk.mobile.R;
import app.util.CardPaySystemFormatter;

import com.melrinia.cashdesk.mobile.models.CardPaySystem;

public class CardPaySystemAdapter extends CursorAdapter {
    private LayoutInflater inflater;

    public CardPaySystemAdapter(Context context) {
        // Starts with no cursor and with auto-requery off, so rows appear only after a cursor is
        // set through the CursorAdapter API.
        super(context, null, false);
        inflater = LayoutInflater.from(context);
    }

    private class CardPaySystemHolder {
        TextView titleView;
        TextView detailView;
        ImageView iconView;

        private CardPaySystemHolder(View view) {
            titleView = view.findViewById(R.id.titleText);
            detailView = view.findViewById(R.id.detailText);
            iconView = view.findViewById(R.id.iconImage);
        }
    }

    @Override
    public int getCount() {
        // Guards against a missing cursor, so the list shows nothing instead of asking the
        // superclass for rows.
        return getCursor() == null ? 0 : super.getCount();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(R.layout.cardPaySystemItem, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        CardPaySystemHolder holder;
        // A recycled view already carries its holder, so the findViewById lookups run once per
        // inflated view.
        if (view.getTag() == null) {
            holder = new CardPaySystemHolder(view);
            view.setTag(holder);
        } else {
            holder = (CardPaySystemHolder) view.getTag();
        }
        final CardPaySystem cardPaySystem = new CardPaySystemTable().readRow(cursor);
        if (cardPaySystem.getType() != null)
            holder.titleView.setText(context.getString(cardPaySystem.getType().resId));
        if (cardPaySystem.getType() != null)
            holder.detailView.setText(CardPaySystemFormatter.format(view.getContext(), cardPaySystem));

        // The default marker appears only when there is a choice. With a count of 1, the icon is
        // cleared even if that single row is the default.
        if(cardPaySystem.isDefault() && getCount() > 1)
            holder.iconView.setImageResource(R.drawable.defaultIcon);
        else
            holder.iconView.setImageDrawable(null);
    }
}
