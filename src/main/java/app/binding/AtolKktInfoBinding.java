/*
 * Shows fifteen read-outs of a bound info object in text views. A few values fall back to a dash
 * when missing, and the first unsent document date is hidden unless there are unsent documents.
 * setAtolKktInfo stores the object, sets bit 0x1 in dirtyFlags and requests a rebind.
 * executeBindings snapshots and clears the flags under the lock, reads every getter once, records
 * present/missing bits on its local copy and derives each text from those bits. Counters are
 * unboxed so that null counts as 0, while several string values go to their views unchanged.
 * viewIdToIndex lets mapBindings place the 23 views that are found by id into slots 16 to 38.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.melrinia.cashdesk.mobile.R;
import app.util.StringUtils2;

import com.melrinia.cashdesk.mobile.kkt.bean.atol.AtolKktInfo;

import java.util.Date;

public class AtolKktInfoBinding extends AtolKktLayoutBase {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Only slots 16 to 38 are looked up by view id; slot 0 is the ScrollView taken in the private
     * constructor.
     */
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();

    private final ScrollView scrollView;

    /**
     * Bit 0x1 means a new info object and 0x2 means a full invalidation; the other bits are set
     * only on the local copy in executeBindings. The initial -1 is replaced by 0x2 when the
     * constructor calls invalidateAll.
     */
    private long dirtyFlags = -1;

    static {
        viewIdToIndex.put(R.id.constraintLayout, 16);
        viewIdToIndex.put(R.id.textView17, 17);
        viewIdToIndex.put(R.id.textView18, 18);
        viewIdToIndex.put(R.id.textView19, 19);
        viewIdToIndex.put(R.id.textView20, 20);
        viewIdToIndex.put(R.id.textView21, 21);
        viewIdToIndex.put(R.id.textView22, 22);
        viewIdToIndex.put(R.id.textView23, 23);
        viewIdToIndex.put(R.id.view24, 24);
        viewIdToIndex.put(R.id.textView25, 25);
        viewIdToIndex.put(R.id.textView26, 26);
        viewIdToIndex.put(R.id.textView27, 27);
        viewIdToIndex.put(R.id.textView28, 28);
        viewIdToIndex.put(R.id.view29, 29);
        viewIdToIndex.put(R.id.textView30, 30);
        viewIdToIndex.put(R.id.textView31, 31);
        viewIdToIndex.put(R.id.textView32, 32);
        viewIdToIndex.put(R.id.textView33, 33);
        viewIdToIndex.put(R.id.view34, 34);
        viewIdToIndex.put(R.id.textView35, 35);
        viewIdToIndex.put(R.id.textView36, 36);
        viewIdToIndex.put(R.id.textView37, 37);
        viewIdToIndex.put(R.id.textView38, 38);
    }

    public AtolKktInfoBinding(DataBindingComponent bindingComponent, View root) {

        // 39 is one more than the highest slot index in viewIdToIndex, so slots 0 to 38 all exist.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, includedLayouts, viewIdToIndex));
    }

    public void setAtolKktInfo(AtolKktInfo info) {

        this.info = info;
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
        // Snapshot and clear under the lock, so a setter call during this pass sets fresh bits and
        // triggers another pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        AtolKktInfo info = this.info;

        Date dateTime = null;
        String factoryNumber = null;
        Date firstNotSentDocDate = null;
        String inn = null;
        String cash = null;
        String butteryCharge = null;
        String voltage = null;
        String earnings = null;
        String lastFdNumber = null;
        String modeDescription = null;
        String energySource = null;
        String ofdErrorCode = null;
        String numberNotSentOfdText = null;
        String sessionNumberText = null;

        // These defaults stay in place when neither 0x1 nor 0x2 is set; in that case no view is
        // written anyway.
        int numberNotSentOfdValue = 0;
        boolean dateTimeMissing = false;
        boolean factoryNumberMissing = false;
        boolean firstNotSentDocDateMissing = false;
        boolean innMissing = false;
        boolean firstNotSentDocDateHidden = false;

        // Everything below that reads the info object runs only after a new object (0x1) or
        // invalidateAll (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
            Integer numberNotSentOfd = null;
            Long sessionNumber = null;

            // A null info leaves every value null. The date, factory number, serial number and INN
            // then show a dash, the two counters show "0", and the first unsent date is hidden.
            if (info != null) {
                // read info.numberNotSentOfd
                numberNotSentOfd = info.getNumberNotSentOfd();
                // read info.dateTime
                dateTime = info.getDateTime();
                // read info.cash
                cash = info.getCash();
                // read info.butteryCharge
                butteryCharge = info.getButteryCharge();
                // read info.voltage
                voltage = info.getVoltage();
                // read info.sessionNumber
                sessionNumber = info.getSessionNumber();
                // read info.factoryNumber
                factoryNumber = info.getFactoryNumber();
                // read info.earnings
                earnings = info.getEarnings();
                // read info.lastFdNumber
                lastFdNumber = info.getLastFdNumber();
                // read info.modeDescription
                modeDescription = info.getModeDescription();
                // read info.firstNotSentDocDate
                firstNotSentDocDate = info.getFirstNotSentDocDate();
                // read info.energySource
                energySource = info.getEnergySource();
                // read info.inn
                inn = info.getInn();
                // read info.ofdErrorCode
                ofdErrorCode = info.getOfdErrorCode();
            }

            // safeUnbox turns a null count into 0, so a missing count is displayed as "0" and also
            // counts as "nothing unsent" further down.
            numberNotSentOfdValue = ViewDataBinding.safeUnbox(numberNotSentOfd);
            dateTimeMissing = dateTime == null;
            long sessionNumberValue = ViewDataBinding.safeUnbox(sessionNumber);
            factoryNumberMissing = factoryNumber == null;
            firstNotSentDocDateMissing = firstNotSentDocDate == null;
            innMissing = inn == null;

            if (dateTimeMissing) {
                dirtyFlags |= 0x80L;
            } else {
                dirtyFlags |= 0x40L;
            }
            // 0x2800 and 0x1400 each set two bits at once. The 0x1000 inside 0x1400 is what later
            // allows the serial number to be read, so a missing factory number also leaves the
            // serial number unread.
            if (factoryNumberMissing) {
                dirtyFlags |= 0x2800L;
            } else {
                dirtyFlags |= 0x1400L;
            }
            if (firstNotSentDocDateMissing) {
                dirtyFlags |= 0x200L;
            } else {
                dirtyFlags |= 0x100L;
            }
            if (innMissing) {
                dirtyFlags |= 0x20L;
            } else {
                dirtyFlags |= 0x10L;
            }

            numberNotSentOfdText = String.valueOf(numberNotSentOfdValue);
            sessionNumberText = String.valueOf(sessionNumberValue);
        }

        // The serial number is read only when the factory number is present. info is checked again
        // because this line sits outside the earlier null check.
        String serialNumberFnText = (dirtyFlags & 0x1000L) != 0 ? String.valueOf(info != null ? info.getSerialNumberFn() : null) : null;
        // This is evaluated only when the first unsent date is present (0x100); for example, a
        // present date with a count of 0 gives true and the date is hidden.
        boolean nothingUnsent = (dirtyFlags & 0x100L) != 0 && numberNotSentOfdValue == 0;
        String dateTimeText = (dirtyFlags & 0x40L) != 0 ? StringUtils2.formatDateTime(dateTime) : null;
        String factoryNumberText = (dirtyFlags & 0x400L) != 0 ? String.valueOf(factoryNumber) : null;
        String innText = (dirtyFlags & 0x10L) != 0 ? String.valueOf(inn) : null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (innMissing) {
                innText = "-";
            }
            if (dateTimeMissing) {
                dateTimeText = "-";
            }
            // the first unsent document date is only shown while there are unsent documents
            boolean hidden = true;
            // hidden stays true when the date is missing; otherwise it follows the count. Example:
            // date present and count 3 gives nothingUnsent false, so hidden is false, 0x4 is set
            // and the date is formatted; a null count becomes 0, so the date is hidden.
            if (!firstNotSentDocDateMissing) {
                hidden = nothingUnsent;
            }
            if (factoryNumberMissing) {
                factoryNumberText = "-";
            }
            // The serial number shares the factory number's missing flag, so both show a dash
            // together.
            if (factoryNumberMissing) {
                serialNumberFnText = "-";
            }
            // This pair of bits is set only here because it depends on nothingUnsent, which is
            // computed after the first group of flags.
            if (hidden) {
                dirtyFlags |= 0x8L;
            } else {
                dirtyFlags |= 0x4L;
            }
            firstNotSentDocDateHidden = hidden;
        } else {
            // Without 0x1 or 0x2 no view is written, so these texts are reset to null instead of
            // keeping values computed from stale bits.
            serialNumberFnText = null;
            dateTimeText = null;
            innText = null;
            factoryNumberText = null;
        }

        // formatDateTime runs only when 0x4 is set, which requires a present date and a non-zero
        // count.
        String firstNotSentDocDateValue = (dirtyFlags & 0x4L) != 0 ? StringUtils2.formatDateTime(firstNotSentDocDate) : null;
        // A hidden date shows a dash no matter what date the object holds.
        String firstNotSentDocDateText = (dirtyFlags & 0x3L) != 0 ? (firstNotSentDocDateHidden ? "-" : firstNotSentDocDateValue) : null;

        if ((dirtyFlags & 0x3L) != 0) {
            // Values that have no missing flag, such as cash, earnings, voltage and the last FD
            // number, are written exactly as the getters return them, with no dash substitution.
            TextViewBindingAdapter.setText(this.cashView, cash);
            TextViewBindingAdapter.setText(this.earningsView, earnings);
            TextViewBindingAdapter.setText(this.butteryChargeView, butteryCharge);
            TextViewBindingAdapter.setText(this.sessionNumberView, sessionNumberText);
            TextViewBindingAdapter.setText(this.firstNotSentDocDateView, firstNotSentDocDateText);
            TextViewBindingAdapter.setText(this.energySourceView, energySource);
            TextViewBindingAdapter.setText(this.ofdErrorCodeView, ofdErrorCode);
            TextViewBindingAdapter.setText(this.serialNumberFnView, serialNumberFnText);
            TextViewBindingAdapter.setText(this.factoryNumberView, factoryNumberText);
            TextViewBindingAdapter.setText(this.dateTimeView, dateTimeText);
            TextViewBindingAdapter.setText(this.innView, innText);
            TextViewBindingAdapter.setText(this.lastFdNumberView, lastFdNumber);
            TextViewBindingAdapter.setText(this.modeDescriptionView, modeDescription);
            TextViewBindingAdapter.setText(this.numberNotSentOfdView, numberNotSentOfdText);
            TextViewBindingAdapter.setText(this.voltageView, voltage);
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
                // This replaces the flags instead of OR-ing into them; 0x2 alone is enough for
                // executeBindings to rewrite all fifteen views from the current object.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so edits inside the info object cause no rebind
        // until the setter or invalidateAll is called.
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any other id returns false and leaves the state unchanged.
        if (2 == variableId) {
            setAtolKktInfo((AtolKktInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    private AtolKktInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed local fields, which matches onFieldChange always returning false. The
        // remaining arguments hand every slot except 0 to the base class.
        super(bindingComponent, root, 0

                , (ConstraintLayout) bindings[16]
                , (View) bindings[34]
                , (View) bindings[24]
                , (View) bindings[29]
                , (TextView) bindings[21]
                , (TextView) bindings[6]
                , (TextView) bindings[5]
                , (TextView) bindings[37]
                , (TextView) bindings[14]
                , (TextView) bindings[35]
                , (TextView) bindings[25]
                , (TextView) bindings[30]
                , (TextView) bindings[23]
                , (TextView) bindings[27]
                , (TextView) bindings[8]
                , (TextView) bindings[33]
                , (TextView) bindings[12]
                , (TextView) bindings[22]
                , (TextView) bindings[36]
                , (TextView) bindings[13]
                , (TextView) bindings[31]
                , (TextView) bindings[10]
                , (TextView) bindings[17]
                , (TextView) bindings[19]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[20]
                , (TextView) bindings[4]
                , (TextView) bindings[18]
                , (TextView) bindings[2]
                , (TextView) bindings[28]
                , (TextView) bindings[9]
                , (TextView) bindings[26]
                , (TextView) bindings[7]
                , (TextView) bindings[32]
                , (TextView) bindings[11]
                , (TextView) bindings[38]
                , (TextView) bindings[15]
                );
        this.scrollView = (ScrollView) bindings[0];
        // Clears the tags that mapBindings used to locate the scroll view and the fifteen written
        // views.
        this.scrollView.setTag(null);
        this.cashView.setTag(null);
        this.earningsView.setTag(null);
        this.butteryChargeView.setTag(null);
        this.sessionNumberView.setTag(null);
        this.firstNotSentDocDateView.setTag(null);
        this.energySourceView.setTag(null);
        this.ofdErrorCodeView.setTag(null);
        this.serialNumberFnView.setTag(null);
        this.factoryNumberView.setTag(null);
        this.dateTimeView.setTag(null);
        this.innView.setTag(null);
        this.lastFdNumberView.setTag(null);
        this.modeDescriptionView.setTag(null);
        this.numberNotSentOfdView.setTag(null);
        this.voltageView.setTag(null);
        setRootTag(root);
        // Forces a first pass even before an object is set; that pass shows dashes, "0" counters
        // and a hidden date.
        invalidateAll();
    }
}
