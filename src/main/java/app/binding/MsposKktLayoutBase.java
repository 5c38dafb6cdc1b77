/*
 * Declares seven views of a register info layout for a data-binding subclass, along with the info
 * object that the bindings read. Every view is an EditText rather than a TextView, so code that
 * reads these fields gets editable widgets. The subclass constructor passes the seven views in
 * parameter order, and each goes to the field of the same name.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import androidx.databinding.ViewDataBinding;
import com.melrinia.cashdesk.mobile.kkt.bean.mspos.MsposKktInfo;

/**
 * The views of the MSPOS register info (inflate_kkt_info_mspos): the values bound from the info.
 */
public abstract class MsposKktLayoutBase extends ViewDataBinding {
    /**
     * All seven fields are typed EditText. Swapping two arguments in the subclass call would still
     * compile.
     */
    public final EditText factoryNumberView;
    public final EditText modeDescriptionView;
    public final EditText documentNumberView;
    public final EditText innView;
    public final EditText sessionNumberView;
    public final EditText appVersionView;
    public final EditText registrationNumberView;

    /** Set by the subclass setter and read when the bindings run; may be null. */
    protected MsposKktInfo info;

    /**
     * The seven EditTexts follow the three base arguments in the same order as the fields.
     */
    protected MsposKktLayoutBase(Object bindingComponent, View root, int localFieldCount
            , EditText factoryNumberView
            , EditText modeDescriptionView
            , EditText documentNumberView
            , EditText innView
            , EditText sessionNumberView
            , EditText appVersionView
            , EditText registrationNumberView) {
        // The base is built first, as Java requires. localFieldCount is the number of observable
        // fields it watches.
        super(bindingComponent, root, localFieldCount);
        this.factoryNumberView = factoryNumberView;
        this.modeDescriptionView = modeDescriptionView;
        this.documentNumberView = documentNumberView;
        this.innView = innView;
        this.sessionNumberView = sessionNumberView;
        this.appVersionView = appVersionView;
        // Each final field gets its view once here and keeps it for the life of the binding.
        this.registrationNumberView = registrationNumberView;
    }
}
