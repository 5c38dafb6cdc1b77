/*
 * RecyclerView adapter for a growing list of online orders that can show a progress footer at the
 * end. The footer is an empty order object added as the last list entry, and the loading flag
 * marks it. While the flag is set, getItemViewType reports the last position as LOADING. Callers
 * add pages with addItems and wrap each fetch in showLoadingFooter and hideLoadingFooter.
 */
package app.orders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ErrorCallback;
import com.melrinia.cashdesk.mobile.R;
import app.res.ResourceIds;

import com.melrinia.cashdesk.client.bean.OnlineOrderContainerDto;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter {

    /**
     * View-type ids returned by getItemViewType and switched on when holders are created and
     * bound.
     */
    private static final int LOADING = 0;
    private static final int ITEM = 1;

    /**
     * True while the placeholder footer is the last entry of items.
     */
    private boolean loading = false;
    private List<OnlineOrderContainerDto> items = new ArrayList<>();
    private ErrorCallback callback;
    private Context context;

    public OrderListAdapter(ErrorCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * Should run after hideLoadingFooter; otherwise the footer stays in the list and the last real
     * order would be drawn as the footer.
     */
    public void addItems(List<OnlineOrderContainerDto> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Adds an empty order as a placeholder row, so the footer takes up one position and
     * getItemCount counts it.
     */
    public void showLoadingFooter() {
        loading = true;
        OnlineOrderContainerDto emptyOnlineOrderContainer = new OnlineOrderContainerDto();
        items.add(emptyOnlineOrderContainer);
        notifyItemInserted(items.size() - 1);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public OnlineOrderContainerDto getItem(int position) {
        return items.get(position);
    }

    /**
     * Removes whichever entry is last, so it must follow showLoadingFooter. On an empty list,
     * position is -1 and getItem throws IndexOutOfBoundsException.
     */
    public void hideLoadingFooter() {
        loading = false;
        int position = items.size() - 1;
        OnlineOrderContainerDto item = getItem(position);
        if (item != null) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the footer, and only while loading is set.
        if (loading && position == items.size() - 1) {
            return LOADING;
        }
        return ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's own view type, so the cast in each case matches the holder that
        // onCreateViewHolder built for that type.
        switch (holder.getItemViewType()) {
            case ITEM:
                OnlineOrderContainerDto onlineOrderContainerDto = items.get(position);
                OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
                orderViewHolder.bind(onlineOrderContainerDto, context);
                break;
            case LOADING:
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        // Only the two types from getItemViewType reach here; any other value returns null.
        switch (viewType) {
            case ITEM:
                viewHolder = new OrderViewHolder(parent, callback);
                break;
            case LOADING:
                viewHolder = new LoadingViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.loadingLayout, parent, false));
                break;
        }

        return viewHolder;
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar progressBar;

        LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(ResourceIds.resourceId2131297026);
        }

    }
}
