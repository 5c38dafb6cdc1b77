/*
 * Shows a fixed list of name and value pairs as two-line rows. The pair's first is the title and
 * its second is the value. A null or empty second hides the value line through TwoLineHolder.bind.
 */
package app.adapters;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.mobile.R;

import java.util.List;

/**
 * Rows of a name and a value, such as the payments of a receipt (ReceiptDetailFragment2).
 */
public class PairsAdapter extends RecyclerView.Adapter<TwoLineHolder> {

    private final List<Pair<String, String>> items;

    public PairsAdapter(List<Pair<String, String>> items) {
        // The list is kept by reference, so edits made to it by the caller appear only after the
        // caller notifies this adapter.
        this.items = items;
    }

    @Override
    public TwoLineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TwoLineHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_two_lines, parent, false));
    }

    @Override
    public void onBindViewHolder(TwoLineHolder holder, int position) {
        holder.bind(items.get(position).first, items.get(position).second);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
