/*
 * Renders StockPositionTypeV2 entries as RecyclerView rows, using the same item layout as the shop
 * position list. The list is supplied once, to the constructor. onBindViewHolder hands each row to
 * bindHolder, which fills in the quantity, name and alc code through three text helpers that fall
 * back to " - " for missing product data.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.mobile.R;

import com.melrinia.cashdesk.egais.simplexml.replyrests_v2.StockPositionTypeV2;

import java.util.List;

public class StockPositionAdapter extends RecyclerView.Adapter {

    /**
     * The list is kept exactly as passed to the constructor, and nothing can update it later. A
     * null list would fail in getItemCount.
     */
    private List items;

    public StockPositionAdapter(List items) {
        this.items = items;
    }

    class StockPositionHolder extends RecyclerView.ViewHolder {
        private TextView alcCodeView;
        private TextView labelView;
        private TextView productNameView;
        private TextView quantityView;

        public StockPositionHolder(View itemView) {
            super(itemView);
            alcCodeView = itemView.findViewById(R.id.alcCodeText);
            labelView = itemView.findViewById(R.id.labelText);
            productNameView = itemView.findViewById(R.id.nameText);
            quantityView = itemView.findViewById(R.id.quantityText);
        }
    }

    private String alcCode(StockPositionTypeV2 egaisProduct) {
        // " - " is shown when the product is missing. When a product is present, its alc code is
        // used unchanged.
        return egaisProduct.getProduct() == null ? " - " : egaisProduct.getProduct().getAlcCode();
    }

    private String quantityText(StockPositionTypeV2 egaisProduct) {
        // The quantity text is "x" plus the value's string form, cut at the first dot. So 3.0
        // becomes x3 and 0.75 becomes x0.
        String quantity = "x" + egaisProduct.getQuantity();
        if (quantity.contains("."))
            quantity = quantity.substring(0, quantity.indexOf("."));
        return quantity;
    }

    private String productName(StockPositionTypeV2 egaisProduct) {
        // Name precedence is the short name, then the full name, then " - ". A missing product
        // also gives " - ".
        return egaisProduct.getProduct() == null ? " - " :
                egaisProduct.getProduct().getShortName() != null ? egaisProduct.getProduct().getShortName() :
                        egaisProduct.getProduct().getFullName() != null ? egaisProduct.getProduct().getFullName() : " - ";
    }

    public void bindHolder(final StockPositionHolder holder, final int position) {
        final StockPositionTypeV2 item = (StockPositionTypeV2) items.get(position);
        holder.quantityView.setText(quantityText(item));
        holder.productNameView.setText(productName(item));
        holder.alcCodeView.setText(alcCode(item));
    }

    @Override
    public StockPositionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.egaisPositionItem, parent, false);
        return new StockPositionHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((StockPositionHolder) holder, position);
    }
}
