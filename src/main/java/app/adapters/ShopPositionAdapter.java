/*
 * Shows ShopPositionType entries as RecyclerView rows with a quantity, a product name and an alc
 * code. The list is fixed at construction. bindHolder, called from onBindViewHolder, uses three
 * helpers that turn a position into display text and put " - " wherever product data is missing.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.cashdesk.mobile.R;

import com.melrinia.cashdesk.egais.simplexml.replyrestsshop_v2.ShopPositionType;

import java.util.List;

public class ShopPositionAdapter extends RecyclerView.Adapter {

    /**
     * The list is held by reference from the constructor and is never copied or replaced, so it
     * must be non-null for getItemCount.
     */
    private List items;

    public ShopPositionAdapter(List items) {
        this.items = items;
    }

    class ShopPositionHolder extends RecyclerView.ViewHolder {
        private TextView alcCodeView;
        private TextView labelView;
        private TextView productNameView;
        private TextView quantityView;

        public ShopPositionHolder(View itemView) {
            super(itemView);
            alcCodeView = itemView.findViewById(R.id.alcCodeText);
            labelView = itemView.findViewById(R.id.labelText);
            productNameView = itemView.findViewById(R.id.nameText);
            quantityView = itemView.findViewById(R.id.quantityText);
        }
    }

    private String alcCode(ShopPositionType egaisProduct) {
        // When a product is present, its alc code is returned as is, even if that code is null.
        return egaisProduct.getProduct() == null ? " - " : egaisProduct.getProduct().getAlcCode();
    }

    private String quantityText(ShopPositionType egaisProduct) {
        // Builds "x" plus the quantity's string form and cuts everything from the first dot. A
        // quantity that prints as 12.500 shows x12, and since nothing is rounded, 2.9 shows x2.
        String quantity = "x" + egaisProduct.getQuantity();
        if (quantity.contains("."))
            quantity = quantity.substring(0, quantity.indexOf("."));
        return quantity;
    }

    private String productName(ShopPositionType egaisProduct) {
        // Prefers the short name and falls back to the full name. It shows " - " when there is no
        // product or when neither name is set.
        return egaisProduct.getProduct() == null ? " - " :
                egaisProduct.getProduct().getShortName() != null ? egaisProduct.getProduct().getShortName() :
                        egaisProduct.getProduct().getFullName() != null ? egaisProduct.getProduct().getFullName() : " - ";
    }

    public void bindHolder(final ShopPositionHolder holder, final int position) {
        final ShopPositionType item = (ShopPositionType) items.get(position);
        holder.quantityView.setText(quantityText(item));
        holder.productNameView.setText(productName(item));
        holder.alcCodeView.setText(alcCode(item));
    }

    @Override
    public ShopPositionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.egaisPositionItem, parent, false);
        return new ShopPositionHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ShopPositionHolder) holder, position);
    }
}
