/*
 * Displays clients in a RecyclerView and reports a tapped item to a callback. onCreateViewHolder
 * inflates the row and gives each new holder the adapter's current listener. onBindViewHolder
 * delegates to bindHolder, which stores the client in the holder and fills in the name, account
 * and address. A tap reaches the listener only when the holder has both a client and a listener.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ClientCallback;
import com.melrinia.cashdesk.mobile.R;

import com.melrinia.cashdesk.client.bean.communal.Client;

import java.util.ArrayList;
import java.util.List;

public class ClientAdapter extends RecyclerView.Adapter {

    /**
     * Holds Client objects. setItems replaces this reference without copying it and without
     * notifying the RecyclerView, so the caller has to trigger the refresh.
     */
    private List items = new ArrayList();
    private ClientCallback listener;

    public class ClientHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Client client;
        private ClientCallback listener;

        private TextView nameView;
        private TextView accountView;
        private TextView addressView;

        public ClientHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.nameText);
            accountView = itemView.findViewById(R.id.accountText);
            addressView = itemView.findViewById(R.id.addressText);
            itemView.setOnClickListener(this);
        }

        public void setClient(Client client) {
            this.client = client;
        }

        public void setListener(ClientCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            if (client != null && listener != null)
                listener.onClient(client);
        }
    }

    public void bindHolder(ClientHolder holder, int position) {
        Client client = (Client) items.get(position);
        holder.setClient(client);
        holder.nameView.setText(client.getName());
        holder.accountView.setText(client.getPersonalAccount());
        // A null address hides the field so the row collapses. Any non-null value, even an empty
        // one, keeps it visible.
        if (client.getAddress() != null) {
            holder.addressView.setVisibility(View.VISIBLE);
            holder.addressView.setText(client.getAddress());
        } else
            holder.addressView.setVisibility(View.GONE);
    }

    @Override
    public ClientHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.clientItem, parent, false);
        ClientHolder holder = new ClientHolder(view);
        // The listener is captured when the holder is created. Holders inflated before a later
        // setListener call keep the old listener.
        holder.setListener(listener);
        return holder;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setListener(ClientCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ClientHolder) holder, position);
    }
}
