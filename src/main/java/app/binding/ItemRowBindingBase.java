/*
 * Declares the three views of a notification row for a data-binding subclass: an icon and two
 * lines of text. Unlike the register and storage bases in this package, it declares no data field
 * of its own, so anything shown in the row goes through these views or through the subclass.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * The views of a notification row (item_push): primary and secondary text and an icon.
 */
public abstract class ItemRowBindingBase extends ViewDataBinding {
    public final ImageView rowIcon;
    public final TextView rowSecondaryText;
    public final TextView rowPrimaryText;

    /**
     * The icon comes first and the primary text last, which differs from the field order a reader
     * might expect. The subclass call has to keep this order.
     */
    protected ItemRowBindingBase(Object bindingComponent, View root, int localFieldCount
            , ImageView rowIcon
            , TextView rowSecondaryText
            , TextView rowPrimaryText) {
        // The base is built first with the root view and the number of observable fields.
        super(bindingComponent, root, localFieldCount);
        this.rowIcon = rowIcon;
        this.rowSecondaryText = rowSecondaryText;
        this.rowPrimaryText = rowPrimaryText;
    }
}
