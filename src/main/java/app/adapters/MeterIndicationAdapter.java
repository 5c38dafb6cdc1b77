/*
 * Displays meter readings as read-only RecyclerView rows that show a formatted value and a date.
 * onCreateViewHolder inflates the item layout, and onBindViewHolder casts to the holder and calls
 * bindHolder. Rows have no click handling.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.mobile.R;
import app.util.MoneyFormatter;

import com.melrinia.cashdesk.client.bean.communal.MeterIndication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MeterIndicationAdapter extends RecyclerView.Adapter {

    /**
     * Holds MeterIndication objects. setItems replaces this reference without notifying the
     * RecyclerView.
     */
    private List items = new ArrayList();

    public class MeterIndicationHolder extends RecyclerView.ViewHolder {
        private TextView valueView;
        private TextView dateView;

        public MeterIndicationHolder(View itemView) {
            super(itemView);
            valueView = itemView.findViewById(R.id.valueText);
            dateView = itemView.findViewById(R.id.dateText);
        }
    }

    public void bindHolder(MeterIndicationHolder holder, int position) {
        MeterIndication indication = (MeterIndication) items.get(position);
        holder.valueView.setText(MoneyFormatter.format(indication.getValue()));
        // getDate is read as epoch milliseconds and formatted as day.month.year in the device's
        // default time zone. For example, 0 becomes 01.01.1970 in UTC. A new SimpleDateFormat is
        // built on every bind.
        holder.dateView.setText(new SimpleDateFormat("dd.MM.yyyy").format(new Date(indication.getDate())));
    }

    @Override
    public MeterIndicationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.meterIndicationItem, parent, false);
        return new MeterIndicationHolder(view);
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MeterIndicationHolder) holder, position);
    }
}
