/*
 * Shows meters in a RecyclerView and sends a tapped meter to a callback. onCreateViewHolder
 * inflates each row and hands the holder the adapter's current listener. onBindViewHolder
 * delegates to bindHolder, which records the meter in the holder and fills in the number and type.
 * A tap is forwarded only when the holder has both a meter and a listener.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.MeterCallback;
import com.melrinia.cashdesk.mobile.R;
import app.util.StringUtils2;

import com.melrinia.cashdesk.client.bean.communal.Meter;

import java.util.ArrayList;
import java.util.List;

public class MeterAdapter extends RecyclerView.Adapter {

    /**
     * Holds Meter objects. setItems replaces this reference and does not notify the RecyclerView,
     * so the caller has to refresh it.
     */
    private List items = new ArrayList();
    private MeterCallback listener;

    public class MeterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Meter meter;
        private MeterCallback listener;

        private TextView numberView;
        private TextView typeView;

        public MeterHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.numberText);
            typeView = itemView.findViewById(R.id.typeText);
            itemView.setOnClickListener(this);
        }

        public void setMeter(Meter meter) {
            this.meter = meter;
        }

        public void setListener(MeterCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            if (meter != null && listener != null)
                listener.onMeter(meter);
        }
    }

    public void bindHolder(MeterHolder holder, int position) {
        Meter meter = (Meter) items.get(position);
        holder.setMeter(meter);
        holder.numberView.setText(meter.getNumber());
        // The type line is hidden when StringUtils2.isEmpty reports the type as empty. Rows
        // without a type then collapse to the number alone.
        if (!StringUtils2.isEmpty(meter.getType())) {
            holder.typeView.setVisibility(View.VISIBLE);
            holder.typeView.setText(meter.getType());
        } else
            holder.typeView.setVisibility(View.GONE);
    }

    @Override
    public MeterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.meterItem, parent, false);
        MeterHolder holder = new MeterHolder(view);
        // The listener is fixed per holder at creation, so it should be set before the list first
        // creates its rows.
        holder.setListener(listener);
        return holder;
    }

    public void setListener(MeterCallback listener) {
        this.listener = listener;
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
        bindHolder((MeterHolder) holder, position);
    }
}
