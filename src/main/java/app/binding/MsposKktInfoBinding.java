/*
 * Fills seven text inputs from a bound info object, shows a dash for each null value, and turns
 * the numeric op mode into a description through ModeManual.fromCode. setMsposKktInfo stores the
 * object, sets bit 0x1 and requests a rebind. executeBindings snapshots and clears dirtyFlags
 * under the lock, reads the seven getters once, sets a present or missing bit for each value on
 * its local copy, and formats only the values that are present. Views are written only after a new
 * object (0x1) or invalidateAll (0x2).
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.melrinia.cashdesk.mobile.enums.ModeManual;
import com.melrinia.cashdesk.mobile.kkt.bean.mspos.MsposKktInfo;

public class MsposKktInfoBinding extends MsposKktLayoutBase  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Both are passed as null to mapBindings, so its eight slots are filled with no included
     * layouts and no view-id table.
     */
    private static final SparseIntArray sparseIntArray = null;

    private final ScrollView scrollView;

    /**
     * Bit 0x1 means a new info object and 0x2 means a full invalidation; the higher bits live only
     * on the local copy inside executeBindings. The initial -1 is overwritten with 0x2 by the
     * constructor's invalidateAll.
     */
    private long dirtyFlags = -1;

    public MsposKktInfoBinding(DataBindingComponent bindingComponent, View root) {

        // Slot 0 is the ScrollView and slots 1 to 7 are the seven inputs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, sparseIntArray));
    }
    public void setMsposKktInfo(com.melrinia.cashdesk.mobile.kkt.bean.mspos.MsposKktInfo MsposKktInfo) {

        // info is not declared here, so it belongs to the superclass; it is the field that
        // executeBindings reads.
        this.info = MsposKktInfo;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Uses the same variable id, 2, that setVariable accepts.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a setter call made during this pass sets fresh
        // bits and triggers another pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        MsposKktInfo info = this.info;

        Long sessionNumber = null;
        String appVersion = null;
        String factoryNumber = null;
        Integer opMode = null;
        String registartionNumber = null;
        String inn = null;
        Long documentNumber = null;

        boolean sessionNumberMissing = false;
        boolean appVersionMissing = false;
        boolean factoryNumberMissing = false;
        boolean opModeMissing = false;
        boolean registrationNumberMissing = false;
        boolean innMissing = false;
        boolean documentNumberMissing = false;

        // Values are read and flags are derived only after a new object (0x1) or invalidateAll
        // (0x2).
        if ((dirtyFlags & 0x3L) != 0) {

            // A null info leaves all seven values null, so every input shows a dash.
            if (info != null) {
                // read info.sessionNumber
                sessionNumber = info.getSessionNumber();
                // read info.appVersion
                appVersion = info.getAppVersion();
                // read info.factoryNumber
                factoryNumber = info.getFactoryNumber();
                // read info.opMode
                opMode = info.getOpMode();
                // read info.registartionNumber
                registartionNumber = info.getRegistartionNumber();
                // read info.inn
                inn = info.getInn();
                // read info.documentNumber
                documentNumber = info.getDocumentNumber();
            }

            sessionNumberMissing = sessionNumber == null;
            appVersionMissing = appVersion == null;
            factoryNumberMissing = factoryNumber == null;
            opModeMissing = opMode == null;
            registrationNumberMissing = registartionNumber == null;
            innMissing = inn == null;
            documentNumberMissing = documentNumber == null;

            // Each value sets exactly one bit of its pair, and the "present" bit gates formatting
            // below. Example: sessionNumber 7 sets 0x4 and becomes "7"; a null sessionNumber sets
            // 0x8 and ends up as a dash.
            if (sessionNumberMissing) {
                dirtyFlags |= 0x8L;
            } else {
                dirtyFlags |= 0x4L;
            }
            if (appVersionMissing) {
                dirtyFlags |= 0x8000L;
            } else {
                dirtyFlags |= 0x4000L;
            }
            if (factoryNumberMissing) {
                dirtyFlags |= 0x200L;
            } else {
                dirtyFlags |= 0x100L;
            }
            if (opModeMissing) {
                dirtyFlags |= 0x800L;
            } else {
                dirtyFlags |= 0x400L;
            }
            if (registrationNumberMissing) {
                dirtyFlags |= 0x20L;
            } else {
                dirtyFlags |= 0x10L;
            }
            if (innMissing) {
                dirtyFlags |= 0x80L;
            } else {
                dirtyFlags |= 0x40L;
            }
            if (documentNumberMissing) {
                dirtyFlags |= 0x2000L;
            } else {
                dirtyFlags |= 0x1000L;
            }
        }

        // safeUnbox always gets a non-null value here, because 0x1000 is set only when
        // documentNumber is present.
        String documentNumberText = (dirtyFlags & 0x1000L) != 0 ? String.valueOf(ViewDataBinding.safeUnbox(documentNumber)) : null;
        String registrationNumberText = (dirtyFlags & 0x10L) != 0 ? String.valueOf(registartionNumber) : null;

        ModeManual mode;
        String modeDescription;
        // The mode is looked up only when opMode is present. If fromCode returns null for the
        // code, modeDescription stays null, and because opModeMissing is false it is written as
        // null rather than as a dash.
        if ((dirtyFlags & 0x400L) != 0 && (mode = ModeManual.fromCode(ViewDataBinding.safeUnbox(opMode))) != null) {
            modeDescription = mode.getDescription();
        } else {
            modeDescription = null;
        }

        // As with the document number, unboxing happens only when 0x4 confirms a non-null session
        // number.
        String sessionNumberText = (dirtyFlags & 0x4L) != 0 ? String.valueOf(ViewDataBinding.safeUnbox(sessionNumber)) : null;
        String innText = (dirtyFlags & 0x40L) != 0 ? String.valueOf(inn) : null;
        String appVersionText = (dirtyFlags & 0x4000L) != 0 ? String.valueOf(appVersion) : null;
        String factoryNumberText = (dirtyFlags & 0x100L) != 0 ? String.valueOf(factoryNumber) : null;

        // missing values are shown as a dash
        if ((dirtyFlags & 0x3L) != 0) {
            sessionNumberText = sessionNumberMissing ? "-" : sessionNumberText;
            registrationNumberText = registrationNumberMissing ? "-" : registrationNumberText;
            innText = innMissing ? "-" : innText;
            factoryNumberText = factoryNumberMissing ? "-" : factoryNumberText;
            // A missing op mode shows a dash even though no fromCode lookup ran.
            modeDescription = opModeMissing ? "-" : modeDescription;
            if (documentNumberMissing) {
                documentNumberText = "-";
            }
            appVersionText = appVersionMissing ? "-" : appVersionText;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // By this point each text holds either the formatted value or a dash, except a mode
            // code that fromCode does not resolve.
            TextViewBindingAdapter.setText(this.appVersionView, appVersionText);
            TextViewBindingAdapter.setText(this.documentNumberView, documentNumberText);
            TextViewBindingAdapter.setText(this.factoryNumberView, factoryNumberText);
            TextViewBindingAdapter.setText(this.innView, innText);
            TextViewBindingAdapter.setText(this.modeDescriptionView, modeDescription);
            TextViewBindingAdapter.setText(this.registrationNumberView, registrationNumberText);
            TextViewBindingAdapter.setText(this.sessionNumberView, sessionNumberText);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the flags instead of OR-ing into them; 0x2 alone makes the next
                // pass rewrite all seven inputs.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes inside the info object need a new setter
        // call or invalidateAll before they are shown.
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any other id returns false and leaves the state unchanged.
        if (2 == variableId) {
            setMsposKktInfo((com.melrinia.cashdesk.mobile.kkt.bean.mspos.MsposKktInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    private MsposKktInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, which matches onFieldChange returning
        // false; slots 1 to 7 go to the base class in this order.
        super(bindingComponent, root, 0

                , (EditText) bindings[3]
                , (EditText) bindings[5]
                , (EditText) bindings[2]
                , (EditText) bindings[4]
                , (EditText) bindings[7]
                , (EditText) bindings[1]
                , (EditText) bindings[6]
                );
        // Clears the tags that mapBindings used to locate each input.
        this.appVersionView.setTag(null);
        this.documentNumberView.setTag(null);
        this.factoryNumberView.setTag(null);
        this.innView.setTag(null);
        this.modeDescriptionView.setTag(null);
        this.registrationNumberView.setTag(null);
        this.sessionNumberView.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        // Forces a first pass even before an object is set, so all seven inputs start out showing
        // a dash.
        invalidateAll();
    }
}
