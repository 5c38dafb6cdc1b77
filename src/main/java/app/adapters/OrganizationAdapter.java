/*
 * Lists organizations in a RecyclerView and passes a tapped one to a callback. onCreateViewHolder
 * inflates the row and gives the holder the adapter's listener. onBindViewHolder casts the holder
 * and calls bindHolder, which stores the organization in it and shows its name and address. The
 * holder's click handler acts only once both the organization and the listener are set.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.OrganizationCallback;
import com.melrinia.cashdesk.mobile.R;

import com.melrinia.cashdesk.client.bean.communal.Organization;

import java.util.ArrayList;
import java.util.List;

public class OrganizationAdapter extends RecyclerView.Adapter {

    /**
     * Holds Organization objects. setItems replaces this reference without notifying the
     * RecyclerView.
     */
    private List items = new ArrayList();
    private OrganizationCallback listener;

    public void bindHolder(OrganizationHolder holder, int position) {
        Organization organization = (Organization) items.get(position);
        holder.setOrganization(organization);
        holder.nameView.setText(organization.getName());
        // Unlike the client list, the address view is never hidden here. A null address leaves the
        // field showing no text.
        holder.addressView.setText(organization.getAddress());
    }

    /**
     * This is a static nested class, so a holder keeps no reference to the adapter and gets its
     * listener only through setListener.
     */
    public static class OrganizationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OrganizationCallback listener;
        private Organization organization;

        private TextView nameView;
        private TextView addressView;

        public OrganizationHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.nameText);
            addressView = itemView.findViewById(R.id.addressText);
            itemView.setOnClickListener(this);
        }

        public void setOrganization(Organization organization) {
            this.organization = organization;
        }

        public void setListener(OrganizationCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            if (organization != null && listener != null)
                listener.onOrganization(organization);
        }
    }

    @Override
    public OrganizationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.organizationItem, parent, false);
        OrganizationHolder holder = new OrganizationHolder(view);
        // The listener is copied into the holder at creation. Changing it later leaves existing
        // holders on the old one.
        holder.setListener(listener);
        return holder;
    }

    public void setListener(OrganizationCallback listener) {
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
        bindHolder((OrganizationHolder) holder, position);
    }
}
