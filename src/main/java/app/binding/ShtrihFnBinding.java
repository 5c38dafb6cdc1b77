/*
 * Declares twelve TextViews of a storage details layout for a data-binding subclass, along with
 * the info object that the bindings read. The first ten have the same names and order as in
 * AtolFnBinding, and warningFlagsLayout and warningFlagsView come after them. The two classes each
 * extend ViewDataBinding directly, so neither can stand in for the other. The subclass constructor
 * passes the twelve views in parameter order.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.melrinia.cashdesk.mobile.kkt.bean.shtrih.ShtrihFnInfo;

/**
 * The views of the Shtrih fiscal storage details (include_strich_fn_info): captions and the values
 * bound from the info.
 */
public abstract class ShtrihFnBinding extends ViewDataBinding {
    public final TextView fnShiftLayout;
    public final TextView openView;
    public final TextView numberLayout;
    public final TextView fnNumberView;
    public final TextView documentLayout;
    public final TextView lastFdNumberView;
    public final TextView currentCheckLayout;
    public final TextView currentDocumentView;
    public final TextView fnDateLayout;
    public final TextView dateTimeView;
    /**
     * The two fields that AtolFnBinding does not have. They come last both here and in the
     * constructor.
     */
    public final TextView warningFlagsLayout;
    public final TextView warningFlagsView;

    /** Set by the subclass setter and read when the bindings run; may be null. */
    protected ShtrihFnInfo mFnInfo;

    /**
     * After the three base arguments come twelve TextViews in field order. As they all share one
     * type, a swap in the subclass call would compile and then show values in the wrong views.
     */
    protected ShtrihFnBinding(Object bindingComponent, View root, int localFieldCount
            , TextView fnShiftLayout
            , TextView openView
            , TextView numberLayout
            , TextView fnNumberView
            , TextView documentLayout
            , TextView lastFdNumberView
            , TextView currentCheckLayout
            , TextView currentDocumentView
            , TextView fnDateLayout
            , TextView dateTimeView
            , TextView warningFlagsLayout
            , TextView warningFlagsView) {
        // The ViewDataBinding base is built before any field is set. It gets the component, the
        // root view and the count of observable fields.
        super(bindingComponent, root, localFieldCount);
        this.fnShiftLayout = fnShiftLayout;
        this.openView = openView;
        this.numberLayout = numberLayout;
        this.fnNumberView = fnNumberView;
        this.documentLayout = documentLayout;
        this.lastFdNumberView = lastFdNumberView;
        this.currentCheckLayout = currentCheckLayout;
        this.currentDocumentView = currentDocumentView;
        this.fnDateLayout = fnDateLayout;
        this.dateTimeView = dateTimeView;
        this.warningFlagsLayout = warningFlagsLayout;
        // The last of the twelve final fields; each is assigned exactly once.
        this.warningFlagsView = warningFlagsView;
    }
}
