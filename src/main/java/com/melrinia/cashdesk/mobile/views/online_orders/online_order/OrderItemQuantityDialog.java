/*
 * Lets the user lower one online order item's quantity, between 1 and the quantity the item had
 * when the dialog was built. The item travels as JSON in the arguments and, after recreation, in
 * the saved state. onCreateDialog decodes it, takes its quantity as the maximum, then finds views,
 * wires clicks and fills the text. Plus and minus edit the decoded item in place, and confirm or
 * cancel hand that same item to the context's OnItemQuantityListener before dismissing.
 */
package com.melrinia.cashdesk.mobile.views.online_orders.online_order;

import app.json.JsonUtils;
import com.melrinia.cashdesk.mobile.R;
import app.util.DecimalUtils;
import app.util.MoneyFormatter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.melrinia.cashdesk.client.bean.OnlineOrderItemDto;

import java.math.BigDecimal;

public class OrderItemQuantityDialog extends DialogFragment {


    private TextView descriptionView;
    private TextView priceView;

    private LinearLayout minusButton;
    private TextView quantityView;
    private LinearLayout plusButton;

    private ImageView iconView;

    private Button confirmButton;
    private Button cancelButton;

    /**
     * The upper bound for plus, fixed at the item's integer quantity when the dialog is created.
     */
    private int maxQuantity;

    private OnItemQuantityListener listener;
    private OnlineOrderItemDto item;

    private void bindClickListeners() {

        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The count is read back from the label on each click, so the label holds it
                // between clicks. Minus stops at 1 and switches to the "less" icon below the
                // maximum: with a maximum of 3, going from 3 to 2 changes the icon, 2 to 1 keeps
                // it, and at 1 the click does nothing.
                int quantity = Integer.parseInt(quantityView.getText().toString());

                if (--quantity < 1) return;

                if (quantity < maxQuantity) iconView.setImageResource(R.drawable.ic_item_less);

                quantityView.setText(String.valueOf(quantity));
                item.setQuantity(BigDecimal.valueOf(quantity));

            }
        });

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int quantity = Integer.parseInt(quantityView.getText().toString());

                // Plus stops at maxQuantity and shows the "more" icon on reaching it.
                if (++quantity > maxQuantity) return;

                if (quantity == maxQuantity) iconView.setImageResource(R.drawable.ic_item_more);

                quantityView.setText(String.valueOf(quantity));
                item.setQuantity(BigDecimal.valueOf(quantity));

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The item already carries any quantity set with plus or minus; the boolean only
                // tells the listener which button closed the dialog.
                listener.onItemEdited(item, false);
                dismiss();

            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onItemEdited(item, true);
                dismiss();

            }
        });

    }

    private void bindItemData() {
        descriptionView.setText(item.getDescription());
        // intValue drops any fraction, so a quantity of 2.5 shows as 2.
        quantityView.setText(String.valueOf(item.getQuantity().intValue()));

        BigDecimal basePrice;

        // A non-zero discount is treated as a percentage: the price is multiplied by one minus
        // discount/100 at scale 8. For example, 200 with discount 15 gives 200 × 0.85 = 170.
        // Otherwise the price is only rounded.
        if (item.getDiscount() != null && item.getDiscount().compareTo(BigDecimal.ZERO) != 0)
            basePrice = DecimalUtils.multiply(item.getPrice(), DecimalUtils.subtractWithScale(8, BigDecimal.ONE, item.getDiscount().movePointLeft(2)));
        else
            basePrice = DecimalUtils.round(item.getPrice());

        priceView.setText(MoneyFormatter.format(basePrice));
    }

    private void findViews(View view) {
        descriptionView = view.findViewById(R.id.descriptionView);
        priceView = view.findViewById(R.id.priceView);

        minusButton = view.findViewById(R.id.buttonMinus);
        quantityView = view.findViewById(R.id.quantityView);
        plusButton = view.findViewById(R.id.buttonPlus);

        iconView = view.findViewById(R.id.imageGoods);

        confirmButton = view.findViewById(R.id.buttonAccept);
        cancelButton = view.findViewById(R.id.buttonCancel);
    }

    static OrderItemQuantityDialog newInstance(OnlineOrderItemDto item) {

        OrderItemQuantityDialog orderItemQuantityDialog = new OrderItemQuantityDialog();
        Bundle args = new Bundle();
        args.putString("EXTRA_ORDER_ITEM", JsonUtils.toJson(item));
        orderItemQuantityDialog.setArguments(args);

        return orderItemQuantityDialog;

    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // The host context must implement OnItemQuantityListener, or the cast throws
        // ClassCastException.
        listener = (OnItemQuantityListener) context;

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // Saved state is preferred over the arguments, so an edited item survives recreation.
        // Because maxQuantity is then read from the saved quantity, a 5 lowered to 3 before
        // rotation is capped at 3 afterwards.
        String jsonItem = savedInstanceState == null ? getArguments().getString("EXTRA_ORDER_ITEM") : savedInstanceState.getString("EXTRA_ORDER_ITEM");
        item = JsonUtils.fromJson(jsonItem, OnlineOrderItemDto.class);
        maxQuantity = item.getQuantity().intValue();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.item_quantity_dialog, null);

        findViews(view);
        bindClickListeners();
        bindItemData();

        builder.setView(view);
        AlertDialog alertDialog = builder.create();

        return alertDialog;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putString("EXTRA_ORDER_ITEM", JsonUtils.toJson(item));
        super.onSaveInstanceState(outState);

    }

    public interface OnItemQuantityListener {

        void onItemEdited(OnlineOrderItemDto item, boolean quantityChanged);

    }

}
