package app.notification.ui;

import com.melrinia.cashdesk.mobile.R;
import app.util.StringUtils2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.mobile.models.Notification;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>  {

    private List<Notification> items = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Format hh is the 12-hour clock without an AM/PM marker, so 14:30 shows as 02:30.
     * SimpleDateFormat is not thread-safe; this instance is only used from binding.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy (hh:mm)");

    public void setClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notificationItem, viewGroup, false);
        NotificationViewHolder holder = new NotificationViewHolder(root);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is checked because the holder may be detached or the list replaced
                // between layout and click; NO_POSITION is negative and is skipped.
                if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < items.size() && listener != null) {
                    listener.onItemClick(items.get(holder.getAdapterPosition()));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int i) {
        bindItem(holder, i);
    }

    public void bindItem(NotificationViewHolder holder, int i) {
        // An out-of-range position binds an empty row instead of throwing.
        Notification notification = i < items.size() ? items.get(i) : null;
        // Null or zero times are treated as unset and shown as empty.
        String dateStart = (notification != null && notification.getLifeStart() != null && notification.getLifeStart() != 0) ? dateFormat.format(notification.getLifeStart()) : "";
        String dateEnd = (notification != null && notification.getLifeEnd() != null && notification.getLifeEnd() != 0) ? dateFormat.format(notification.getLifeEnd()) : "";
        // The dash appears only when both dates are present; with one date only that date is
        // shown.
        String dates = dateStart + (StringUtils2.isEmpty(dateStart) || StringUtils2.isEmpty(dateEnd) ? "" : "-") + dateEnd;
        String title = (notification != null && notification.getHeader() != null) ? notification.getHeader() : "";
        holder.titleView.setText(title);
        holder.dateView.setText(dates);
        // GONE rather than INVISIBLE so a read row takes no space for the marker.
        holder.unreadView.setVisibility(notification != null && !notification.isRead() ? View.VISIBLE : View.GONE);
    }

    /**
     * Contents are copied into the adapter's own list, so later changes to the caller's list are
     * not seen until setItems is called again.
     */
    public void setItems(List<Notification> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView dateView;
        ImageView unreadView;

        private NotificationViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.notificationTitle);
            dateView = itemView.findViewById(R.id.notificationDate);
            unreadView = itemView.findViewById(R.id.notificationUnread);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Notification notification);
    }

}
