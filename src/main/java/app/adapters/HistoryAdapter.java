/*
 * Shows a list of History records in a RecyclerView, one row per record with the user name, the
 * action time formatted as a date and time, and the description. The list given to the constructor
 * is kept by reference and is not changed here. onCreateViewHolder inflates a row and caches its
 * three text views in a HistoryHolder, and onBindViewHolder passes that holder to bindItem, which
 * fills it.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.StringUtils2;

import com.melrinia.cashdesk.mobile.models.History;

import java.util.Date;
import java.util.List;
import com.melrinia.cashdesk.mobile.R;

public class HistoryAdapter extends RecyclerView.Adapter {

    private List items;

    public HistoryAdapter(List items) {
        this.items = items;
    }

    /**
     * Each element must be a History, or the cast throws ClassCastException. The action time is
     * read as milliseconds since the epoch by new Date(long).
     */
    public void bindItem(HistoryAdapter.HistoryHolder holderForItemVH, int position) {
        History item = (History) this.items.get(position);
        holderForItemVH.userNameView.setText(item.getUserName());
        holderForItemVH.dateView.setText(StringUtils2.formatDateTime(new Date(item.getActionTime().longValue())));
        holderForItemVH.descriptionView.setText(item.getDescription());
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((HistoryAdapter.HistoryHolder) holder, position);
    }

    class HistoryHolder extends RecyclerView.ViewHolder {
        private TextView descriptionView;
        private TextView dateView;

        private TextView userNameView;

        private HistoryHolder(View itemView) {
            super(itemView);
            this.descriptionView = (TextView) itemView.findViewById(R.id.description);
            this.dateView = (TextView) itemView.findViewById(R.id.date);
            this.userNameView = (TextView) itemView.findViewById(R.id.user_name);
        }
    }
}
