/*
 * Fills six text inputs inside a scroll view from one bound info object and shows a dash for any
 * value that is null. setAlphaProjectKktInfo stores the object, sets bit 0x1 in dirtyFlags and
 * requests a rebind. executeBindings then takes and clears the flags under the lock and reads
 * every getter once. For each value it sets a "present" or a "missing" bit on its local copy of
 * the flags, and those bits decide which texts get formatted. dirtyFlags is the only state shared
 * between the setter and the binding pass, and every access after construction happens inside
 * synchronized(this).
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.util.StringUtils2;

import com.melrinia.cashdesk.mobile.kkt.bean.alpha_project.AlphaProjectKktInfo;

import java.util.Date;

public class AlphaProjectKktInfoBinding extends AlphaProjectKktBinding  {

    /**
     * Both are passed as null to mapBindings, so the seven binding slots are filled with no
     * included layouts and no view-id lookup table.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sparseIntArray = null;

    private final ScrollView scrollView;

    /**
     * Bit set of pending work: 0x1 means a new info object and 0x2 means a full invalidation. The
     * higher bits are set only on the local copy inside executeBindings. It starts at -1 (all bits
     * set), but the constructor's invalidateAll overwrites that with 0x2.
     */
    private long dirtyFlags = -1;

    public AlphaProjectKktInfoBinding(DataBindingComponent bindingComponent, View root) {

        // Slot 0 holds the ScrollView and slots 1 to 6 hold the inputs that the private
        // constructor hands to the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, sparseIntArray));
    }
    public void setAlphaProjectKktInfo(com.melrinia.cashdesk.mobile.kkt.bean.alpha_project.AlphaProjectKktInfo AlphaProjectKktInfo) {

        // mFnInfo is not declared here, so it comes from the superclass; it is the field that
        // executeBindings reads.
        this.mFnInfo = AlphaProjectKktInfo;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // 2 is the same variable id that setVariable accepts.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking a snapshot and clearing the flags under the lock means a setter call made during
        // this pass sets fresh bits and causes another pass, so the update is not lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        AlphaProjectKktInfo info = this.mFnInfo;

        Date dateTime = null;
        String factoryNumber = null;
        String registartionNumber = null;
        String serviceInfo = null;
        String printerState = null;
        Long documentNumber = null;

        boolean dateTimeMissing = false;
        boolean factoryNumberMissing = false;
        boolean registrationNumberMissing = false;
        boolean serviceInfoMissing = false;
        boolean printerStateMissing = false;
        boolean documentNumberMissing = false;

        // This is true only when bit 0x1 (new object) or 0x2 (invalidation) is set; otherwise no
        // value is read and no view is written.
        if ((dirtyFlags & 0x3L) != 0) {

            // A null info leaves all six values null, so every input ends up showing a dash.
            if (info != null) {
                // read info.dateTime
                dateTime = info.getDateTime();
                // read info.factoryNumber
                factoryNumber = info.getFactoryNumber();
                // read info.registartionNumber
                registartionNumber = info.getRegistartionNumber();
                // read info.serviceInfo
                serviceInfo = info.getServiceInfo();
                // read info.printerState
                printerState = info.getPrinterState();
                // read info.documentNumber
                documentNumber = info.getDocumentNumber();
            }

            dateTimeMissing = dateTime == null;
            factoryNumberMissing = factoryNumber == null;
            registrationNumberMissing = registartionNumber == null;
            serviceInfoMissing = serviceInfo == null;
            printerStateMissing = printerState == null;
            documentNumberMissing = documentNumber == null;

            // Each value sets exactly one bit of its pair, and the "present" bit gates the
            // formatting below. Example: if dateTime is null, 0x8 is set and 0x4 stays clear, so
            // dateTimeText stays null and is later replaced by a dash.
            if (dateTimeMissing) {
                dirtyFlags |= 0x8L;
            } else {
                dirtyFlags |= 0x4L;
            }
            if (factoryNumberMissing) {
                dirtyFlags |= 0x800L;
            } else {
                dirtyFlags |= 0x400L;
            }
            if (registrationNumberMissing) {
                dirtyFlags |= 0x80L;
            } else {
                dirtyFlags |= 0x40L;
            }
            if (serviceInfoMissing) {
                dirtyFlags |= 0x200L;
            } else {
                dirtyFlags |= 0x100L;
            }
            if (printerStateMissing) {
                dirtyFlags |= 0x20L;
            } else {
                dirtyFlags |= 0x10L;
            }
            if (documentNumberMissing) {
                dirtyFlags |= 0x2000L;
            } else {
                dirtyFlags |= 0x1000L;
            }
        }

        // safeUnbox always gets a non-null value here, because 0x1000 is set only when
        // documentNumber is present; for example, 42 becomes "42".
        String documentNumberText = (dirtyFlags & 0x1000L) != 0 ? String.valueOf(ViewDataBinding.safeUnbox(documentNumber)) : null;
        String registrationNumberText = (dirtyFlags & 0x40L) != 0 ? String.valueOf(registartionNumber) : null;
        // serviceInfo needs no formatting, so this one step picks either the dash or the raw
        // value.
        String serviceInfoText = (dirtyFlags & 0x3L) != 0 ? (serviceInfoMissing ? "-" : serviceInfo) : null;
        String printerStateText = (dirtyFlags & 0x10L) != 0 ? String.valueOf(printerState) : null;
        // formatDateTime is called only with a non-null date, because 0x4 implies dateTime was
        // present.
        String dateTimeText = (dirtyFlags & 0x4L) != 0 ? StringUtils2.formatDateTime(dateTime) : null;
        String factoryNumberText = (dirtyFlags & 0x400L) != 0 ? String.valueOf(factoryNumber) : null;

        // missing values are shown as a dash
        if ((dirtyFlags & 0x3L) != 0) {
            dateTimeText = dateTimeMissing ? "-" : dateTimeText;
            printerStateText = printerStateMissing ? "-" : printerStateText;
            registrationNumberText = registrationNumberMissing ? "-" : registrationNumberText;
            if (factoryNumberMissing) {
                factoryNumberText = "-";
            }
            if (documentNumberMissing) {
                documentNumberText = "-";
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Mapping of values to inputs: docNumberInput gets the document number, dateInput the
            // date, shiftInput the factory number, sumInput the printer state, taxInput the
            // registration number and cashInput the service info.
            TextViewBindingAdapter.setText(this.docNumberInput, documentNumberText);
            TextViewBindingAdapter.setText(this.dateInput, dateTimeText);
            TextViewBindingAdapter.setText(this.shiftInput, factoryNumberText);
            TextViewBindingAdapter.setText(this.sumInput, printerStateText);
            TextViewBindingAdapter.setText(this.taxInput, registrationNumberText);
            TextViewBindingAdapter.setText(this.cashInput, serviceInfoText);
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
                // This replaces the flags instead of OR-ing into them; 0x2 alone makes
                // executeBindings recompute every input from the current object.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so changes inside the info object do not trigger a
        // rebind; only the setter or invalidateAll does.
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any other id returns false and leaves the state unchanged.
        if (2 == variableId) {
            setAlphaProjectKktInfo((com.melrinia.cashdesk.mobile.kkt.bean.alpha_project.AlphaProjectKktInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    private AlphaProjectKktInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0

                , (EditText) bindings[3]
                , (EditText) bindings[5]
                , (EditText) bindings[2]
                , (EditText) bindings[4]
                , (EditText) bindings[1]
                , (EditText) bindings[6]
                );
        // Clears the tags that mapBindings used to locate each input.
        this.docNumberInput.setTag(null);
        this.dateInput.setTag(null);
        this.shiftInput.setTag(null);
        this.sumInput.setTag(null);
        this.taxInput.setTag(null);
        this.cashInput.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        // Forces the first pass to fill every input even before an info object is set; with no
        // object, all inputs show a dash.
        invalidateAll();
    }
}
