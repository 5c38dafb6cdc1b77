/*
 * Declares the views of a register info layout for a data-binding subclass, along with the info
 * object that its bindings read. The fields are a root ConstraintLayout, three plain View fields
 * and thirty-four TextViews. Fields named textView followed by digits sit beside fields named
 * after a value, and code reading them uses these names as they stand. The subclass constructor
 * passes all thirty-eight views in parameter order, and the constructor copies each into its
 * field.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolKktInfo;

/**
 * The views of the ATOL register info (inflate_kkt_info_atol): captions, dividers and the values
 * bound from the info.
 */
public abstract class AtolKktLayoutBase extends ViewDataBinding {
    /**
     * The root container of the layout, typed as ConstraintLayout, so callers can use its
     * constraint features without a cast.
     */
    public final ConstraintLayout constraintLayout;
    /**
     * These three fields are the only members besides the root typed as plain View rather than
     * TextView, so they carry no text.
     */
    public final View view34;
    public final View view24;
    public final View view29;
    /**
     * From here on every field is a TextView. Those with digit names are kept under the same names
     * in the constructor, so a rename has to touch the field, the parameter and the assignment
     * together.
     */
    public final TextView textView21;
    public final TextView energySourceView;
    public final TextView firstNotSentDocDateView;
    public final TextView textView37;
    public final TextView numberNotSentOfdView;
    public final TextView textView35;
    public final TextView textView25;
    public final TextView textView30;
    public final TextView textView23;
    public final TextView textView27;
    public final TextView serialNumberFnView;
    public final TextView textView33;
    public final TextView lastFdNumberView;
    public final TextView textView22;
    public final TextView textView36;
    public final TextView modeDescriptionView;
    public final TextView textView31;
    public final TextView dateTimeView;
    public final TextView textView17;
    public final TextView textView19;
    /**
     * The name is used exactly as it stands. Any code that reads this view does so by this
     * spelling.
     */
    public final TextView butteryChargeView;
    public final TextView cashView;
    public final TextView textView20;
    public final TextView sessionNumberView;
    public final TextView textView18;
    public final TextView earningsView;
    public final TextView textView28;
    public final TextView factoryNumberView;
    public final TextView textView26;
    public final TextView ofdErrorCodeView;
    public final TextView textView32;
    public final TextView innView;
    public final TextView textView38;
    /**
     * The last of the thirty-four TextViews, in the same place in the field list and the parameter
     * list.
     */
    public final TextView voltageView;

    /** Set by the subclass setter and read when the bindings run; may be null. */
    protected AtolKktInfo info;

    /**
     * Takes the three base arguments and then thirty-eight views. Thirty-four of them are
     * TextViews in a long run, so swapping two would still compile but show values in the wrong
     * places. The subclass call must follow this exact order.
     */
    protected AtolKktLayoutBase(Object bindingComponent, View root, int localFieldCount
            , ConstraintLayout constraintLayout
            , View view34
            , View view24
            , View view29
            , TextView textView21
            , TextView energySourceView
            , TextView firstNotSentDocDateView
            , TextView textView37
            , TextView numberNotSentOfdView
            , TextView textView35
            , TextView textView25
            , TextView textView30
            , TextView textView23
            , TextView textView27
            , TextView serialNumberFnView
            , TextView textView33
            , TextView lastFdNumberView
            , TextView textView22
            , TextView textView36
            , TextView modeDescriptionView
            , TextView textView31
            , TextView dateTimeView
            , TextView textView17
            , TextView textView19
            , TextView butteryChargeView
            , TextView cashView
            , TextView textView20
            , TextView sessionNumberView
            , TextView textView18
            , TextView earningsView
            , TextView textView28
            , TextView factoryNumberView
            , TextView textView26
            , TextView ofdErrorCodeView
            , TextView textView32
            , TextView innView
            , TextView textView38
            , TextView voltageView) {
        // The ViewDataBinding base is built before any field is set. It gets the root view and the
        // number of observable fields to watch.
        super(bindingComponent, root, localFieldCount);
        this.constraintLayout = constraintLayout;
        this.view34 = view34;
        this.view24 = view24;
        this.view29 = view29;
        this.textView21 = textView21;
        this.energySourceView = energySourceView;
        this.firstNotSentDocDateView = firstNotSentDocDateView;
        this.textView37 = textView37;
        this.numberNotSentOfdView = numberNotSentOfdView;
        this.textView35 = textView35;
        this.textView25 = textView25;
        this.textView30 = textView30;
        this.textView23 = textView23;
        this.textView27 = textView27;
        this.serialNumberFnView = serialNumberFnView;
        this.textView33 = textView33;
        this.lastFdNumberView = lastFdNumberView;
        this.textView22 = textView22;
        this.textView36 = textView36;
        this.modeDescriptionView = modeDescriptionView;
        this.textView31 = textView31;
        this.dateTimeView = dateTimeView;
        this.textView17 = textView17;
        this.textView19 = textView19;
        this.butteryChargeView = butteryChargeView;
        this.cashView = cashView;
        this.textView20 = textView20;
        this.sessionNumberView = sessionNumberView;
        this.textView18 = textView18;
        this.earningsView = earningsView;
        this.textView28 = textView28;
        this.factoryNumberView = factoryNumberView;
        this.textView26 = textView26;
        this.ofdErrorCodeView = ofdErrorCodeView;
        this.textView32 = textView32;
        this.innView = innView;
        this.textView38 = textView38;
        // Each of the thirty-eight final fields is assigned once here, so none can be left unset
        // or changed later.
        this.voltageView = voltageView;
    }
}
