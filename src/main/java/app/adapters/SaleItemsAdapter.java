/*
 * Shows sale items as two-line rows: the description, and below it the formatted count and price
 * joined by a dash. setItems swaps the list and redraws. getItems hands out the held list itself,
 * so sorting it in place reorders the rows once the adapter is notified.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.MoneyFormatter;

import com.melrinia.cashdesk.mobile.R;
import com.melrinia.cashdesk.mobile.models.SaleItem;

import java.util.List;

/**
 * Goods sold in a period (SaleItemsFragment): name, count and sum. The fragment sorts the list it
 * gets from getItems in place.
 */
public class SaleItemsAdapter extends RecyclerView.Adapter<TwoLineHolder> {

    private List<SaleItem> items;

    public SaleItemsAdapter(List<SaleItem> items) {
        // Kept by reference; a null list would make getItemCount fail, so the caller passes a
        // list.
        this.items = items;
    }

    public List<SaleItem> getItems() {
        // Returns the same object, not a copy; changes to it change what the adapter binds.
        return items;
    }

    public void setItems(List<SaleItem> items) {
        this.items = items;
        // The whole list is redrawn because no finer change is known.
        notifyDataSetChanged();
    }

    @Override
    public TwoLineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TwoLineHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_two_lines, parent, false));
    }

    @Override
    public void onBindViewHolder(TwoLineHolder holder, int position) {
        SaleItem item = items.get(position);
        // Count and price use different MoneyFormatter methods. Count 4 and price 200 give the
        // count text, " — ", then the money text.
        holder.bind(item.getDescription(), MoneyFormatter.formatQuantity(item.getCount()) + " — "
                + MoneyFormatter.format(item.getPrice()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
