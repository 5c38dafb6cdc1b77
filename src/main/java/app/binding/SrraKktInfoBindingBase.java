/*
 * Declares the views of a register info layout for a data-binding subclass, along with the info
 * object that the bindings read. The fields are a root ConstraintLayout, three plain View fields
 * and thirty-two TextViews. Fields named with a label prefix and digits sit beside fields named
 * after a value. The subclass constructor passes all thirty-six views in parameter order, and each
 * is copied into the field of the same name, so the three lists must move together.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.melrinia.cashdesk.mobile.kkt.bean.srra.SRRAKktInfo;

/**
 * The views of the RR-Electro/Shtrih (SRRA) register info (inflate_kkt_info_srra): captions,
 * dividers and the values bound from the info.
 */
public abstract class SrraKktInfoBindingBase extends ViewDataBinding {
    /**
     * The root container, typed as ConstraintLayout, so callers can use it as one without a cast.
     */
    public final ConstraintLayout kktInfoLayout;
    /**
     * These three fields are the only members besides the root that are typed as plain View, so
     * they carry no text.
     */
    public final View srraDivider34;
    public final View srraDivider23;
    public final View srraDivider28;
    /**
     * From here on every field is a TextView. Digit-named fields are kept under the same names as
     * parameters, so a rename has to touch the field, the parameter and the assignment together.
     */
    public final TextView infoCaption;
    public final TextView serialNumberFnView;
    public final TextView ofdErrorCodeView;
    public final TextView srraLabel35;
    public final TextView srraLabel24;
    public final TextView srraLabel29;
    public final TextView srraLabel22;
    public final TextView srraLabel26;
    public final TextView dateTimeView;
    public final TextView srraLabel33;
    public final TextView numberFirstNotSentDocView;
    public final TextView srraLabel21;
    public final TextView srraLabel30;
    public final TextView lastFdNumberView;
    public final TextView srraLabel16;
    public final TextView srraLabel18;
    public final TextView sessionNumberView;
    public final TextView cashView;
    public final TextView infoField;
    /**
     * Several value fields share names with fields of AtolKktLayoutBase, but the two classes do
     * not extend each other, so code written for one does not accept the other.
     */
    public final TextView firstNotSentDocDateView;
    public final TextView srraLabel17;
    public final TextView earningsView;
    public final TextView srraLabel27;
    public final TextView innView;
    public final TextView srraLabel25;
    public final TextView factoryNumberView;
    public final TextView srraLabel31;
    public final TextView modeDescriptionView;
    public final TextView srraLabel32;
    public final TextView numberNotSentOfdView;
    public final TextView srraLabel36;
    /**
     * The last of the thirty-two TextViews, in the same position in the field list and the
     * parameter list.
     */
    public final TextView voltageView;

    /** Set by the subclass setter and read when the bindings run; may be null. */
    protected SRRAKktInfo kktInfo;

    /**
     * Takes the three base arguments, then thirty-six views. Thirty-two of them are TextViews in
     * one run, so swapping two in the subclass call would still compile but show values in the
     * wrong places.
     */
    protected SrraKktInfoBindingBase(Object bindingComponent, View root, int localFieldCount
            , ConstraintLayout kktInfoLayout
            , View srraDivider34
            , View srraDivider23
            , View srraDivider28
            , TextView infoCaption
            , TextView serialNumberFnView
            , TextView ofdErrorCodeView
            , TextView srraLabel35
            , TextView srraLabel24
            , TextView srraLabel29
            , TextView srraLabel22
            , TextView srraLabel26
            , TextView dateTimeView
            , TextView srraLabel33
            , TextView numberFirstNotSentDocView
            , TextView srraLabel21
            , TextView srraLabel30
            , TextView lastFdNumberView
            , TextView srraLabel16
            , TextView srraLabel18
            , TextView sessionNumberView
            , TextView cashView
            , TextView infoField
            , TextView firstNotSentDocDateView
            , TextView srraLabel17
            , TextView earningsView
            , TextView srraLabel27
            , TextView innView
            , TextView srraLabel25
            , TextView factoryNumberView
            , TextView srraLabel31
            , TextView modeDescriptionView
            , TextView srraLabel32
            , TextView numberNotSentOfdView
            , TextView srraLabel36
            , TextView voltageView) {
        // The ViewDataBinding base is built first. It gets the root view and the number of
        // observable fields it tracks.
        super(bindingComponent, root, localFieldCount);
        this.kktInfoLayout = kktInfoLayout;
        this.srraDivider34 = srraDivider34;
        this.srraDivider23 = srraDivider23;
        this.srraDivider28 = srraDivider28;
        this.infoCaption = infoCaption;
        this.serialNumberFnView = serialNumberFnView;
        this.ofdErrorCodeView = ofdErrorCodeView;
        this.srraLabel35 = srraLabel35;
        this.srraLabel24 = srraLabel24;
        this.srraLabel29 = srraLabel29;
        this.srraLabel22 = srraLabel22;
        this.srraLabel26 = srraLabel26;
        this.dateTimeView = dateTimeView;
        this.srraLabel33 = srraLabel33;
        this.numberFirstNotSentDocView = numberFirstNotSentDocView;
        this.srraLabel21 = srraLabel21;
        this.srraLabel30 = srraLabel30;
        this.lastFdNumberView = lastFdNumberView;
        this.srraLabel16 = srraLabel16;
        this.srraLabel18 = srraLabel18;
        this.sessionNumberView = sessionNumberView;
        this.cashView = cashView;
        this.infoField = infoField;
        this.firstNotSentDocDateView = firstNotSentDocDateView;
        this.srraLabel17 = srraLabel17;
        this.earningsView = earningsView;
        this.srraLabel27 = srraLabel27;
        this.innView = innView;
        this.srraLabel25 = srraLabel25;
        this.factoryNumberView = factoryNumberView;
        this.srraLabel31 = srraLabel31;
        this.modeDescriptionView = modeDescriptionView;
        this.srraLabel32 = srraLabel32;
        this.numberNotSentOfdView = numberNotSentOfdView;
        this.srraLabel36 = srraLabel36;
        // Each of the thirty-six final fields is assigned once here and cannot be replaced later.
        this.voltageView = voltageView;
    }
}
