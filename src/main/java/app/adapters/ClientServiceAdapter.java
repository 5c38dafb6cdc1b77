/*
 * Lists client services in a RecyclerView and forwards a tapped item to a callback. Each holder
 * gets the adapter's listener at the moment it is created. bindHolder, reached through
 * onBindViewHolder, stores the service in the holder and shows its name. The click handler fires
 * only when both the service and the listener are set.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ClientServiceCallback;
import com.melrinia.cashdesk.mobile.R;

import com.melrinia.cashdesk.client.bean.communal.ClientService;

import java.util.ArrayList;
import java.util.List;

public class ClientServiceAdapter extends RecyclerView.Adapter {

    /**
     * Holds ClientService objects. setItems swaps this reference and does not notify the
     * RecyclerView.
     */
    private List items = new ArrayList();
    private ClientServiceCallback listener;

    public class ClientServiceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ClientService service;
        private ClientServiceCallback listener;

        private TextView nameView;

        public ClientServiceHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.nameText);
            itemView.setOnClickListener(this);
        }

        public void setService(ClientService service) {
            this.service = service;
        }

        public void setListener(ClientServiceCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            // A holder tapped before its first bind has no service yet, so the tap is ignored.
            if (service != null && listener != null)
                listener.onClientService(service);
        }
    }

    public void bindHolder(ClientServiceHolder holder, int position) {
        // Each element must be a ClientService; any other type fails here with a
        // ClassCastException.
        ClientService service = (ClientService) items.get(position);
        holder.setService(service);
        holder.nameView.setText(service.getName());
    }

    @Override
    public ClientServiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.clientServiceItem, parent, false);
        ClientServiceHolder holder = new ClientServiceHolder(view);
        // Holders keep the listener they were created with, so a later setListener call affects
        // only holders inflated afterwards.
        holder.setListener(listener);
        return holder;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setListener(ClientServiceCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ClientServiceHolder) holder, position);
    }
}
