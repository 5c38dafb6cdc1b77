/*
 * RecyclerView adapter that shows a fixed list of online orders, each drawn by an OrderViewHolder.
 * Every position uses the same view type.
 */
package app.orders;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ErrorCallback;

import com.melrinia.cashdesk.client.bean.OnlineOrderContainerDto;

import java.util.List;

public class SimpleOrderAdapter extends RecyclerView.Adapter {

    /**
     * Raw list that setItems stores by reference; each element is cast to OnlineOrderContainerDto
     * when bound.
     */
    private List items;
    private ErrorCallback callback;
    private Context context;

    public SimpleOrderAdapter(ErrorCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    public void bindItem(OrderViewHolder holder, int position) {
        // Throws ClassCastException if the list holds anything other than OnlineOrderContainerDto.
        OnlineOrderContainerDto onlineOrderContainerDto = (OnlineOrderContainerDto) items.get(position);
        holder.bind(onlineOrderContainerDto, context);
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new OrderViewHolder(parent, callback);
    }

    /**
     * Does not notify observers, so the caller must call notifyDataSetChanged or a similar method
     * after replacing the list.
     */
    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
        bindItem(orderViewHolder, position);
    }
}
