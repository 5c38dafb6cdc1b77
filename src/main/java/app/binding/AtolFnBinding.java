/*
 * Declares, for a data-binding subclass, the view references of one layout and the info object its
 * bindings read. The subclass constructor passes the ten TextViews in parameter order. Each view
 * lands in the field of the same name, while the ViewDataBinding base gets the component, the root
 * view and the count of observed fields. The fields are public and final, so callers can reach
 * every view but cannot replace it.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;

/**
 * The views of the ATOL fiscal storage details (include_atol_fn_info): captions and the values
 * bound from the info.
 */
public abstract class AtolFnBinding extends ViewDataBinding {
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

    /** Set by the subclass setter and read when the bindings run; may be null. */
    protected FnInfo mFnInfo;

    /**
     * The order of the parameters must match the subclass call. Two swapped TextViews would still
     * compile, since they share one type, and would then show values in the wrong views.
     */
    protected AtolFnBinding(Object bindingComponent, View root, int localFieldCount
            , TextView fnShiftLayout
            , TextView openView
            , TextView numberLayout
            , TextView fnNumberView
            , TextView documentLayout
            , TextView lastFdNumberView
            , TextView currentCheckLayout
            , TextView currentDocumentView
            , TextView fnDateLayout
            , TextView dateTimeView) {
        // The base must be built first, as Java requires. localFieldCount tells it how many
        // observable fields it tracks.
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
        // Every final field is set exactly once before the constructor ends, as Java requires.
        this.dateTimeView = dateTimeView;
    }
}
