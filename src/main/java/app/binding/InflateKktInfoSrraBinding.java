/*
 * Binds one SRRAKktInfo object to a scrollable form of fourteen text views. setKktInfo stores the
 * object in the base-class field and sets bit 0 of mDirtyFlags, and invalidateAll sets bit 1.
 * Either one asks the framework to rebind. executeBindings then takes and clears the flags under
 * the object lock, reads each getter once, turns numbers and dates into text, and writes all
 * fourteen views in one pass. A missing date, inn or factory number shows as "-", while a missing
 * number shows as "0".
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

import com.melrinia.cashdesk.mobile.kkt.bean.srra.SRRAKktInfo;

import java.util.Date;

public class InflateKktInfoSrraBinding extends SrraKktInfoBindingBase {

    /**
     * There are no included layouts, so mapBindings gets null here.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to binding slots 15 to 36 for views that are located by id. Slots 0 to 14
     * hold the root and the views that carry binding expressions.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.kktInfoLayout, 15);
        sViewsWithIds.put(R.id.srraLabel16, 16);
        sViewsWithIds.put(R.id.srraLabel17, 17);
        sViewsWithIds.put(R.id.srraLabel18, 18);
        sViewsWithIds.put(R.id.infoField, 19);
        sViewsWithIds.put(R.id.infoCaption, 20);
        sViewsWithIds.put(R.id.srraLabel21, 21);
        sViewsWithIds.put(R.id.srraLabel22, 22);
        sViewsWithIds.put(R.id.srraDivider23, 23);
        sViewsWithIds.put(R.id.srraLabel24, 24);
        sViewsWithIds.put(R.id.srraLabel25, 25);
        sViewsWithIds.put(R.id.srraLabel26, 26);
        sViewsWithIds.put(R.id.srraLabel27, 27);
        sViewsWithIds.put(R.id.srraDivider28, 28);
        sViewsWithIds.put(R.id.srraLabel29, 29);
        sViewsWithIds.put(R.id.srraLabel30, 30);
        sViewsWithIds.put(R.id.srraLabel31, 31);
        sViewsWithIds.put(R.id.srraLabel32, 32);
        sViewsWithIds.put(R.id.srraLabel33, 33);
        sViewsWithIds.put(R.id.srraDivider34, 34);
        sViewsWithIds.put(R.id.srraLabel35, 35);
        sViewsWithIds.put(R.id.srraLabel36, 36);
    }

    /**
     * Slot 0 is the root of the layout.
     */
    private final ScrollView rootScroll;

    /**
     * mapBindings walks the view tree under root and fills an array of 37 slots. The private
     * constructor then casts each slot to its view type.
     */
    public InflateKktInfoSrraBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }

    private InflateKktInfoSrraBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order, not slot order. For example,
        // slot 15 becomes the ConstraintLayout and slots 34, 23 and 28 become the divider Views,
        // so a wrong index puts a view in the wrong field.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[15], (View) bindings[34], (View) bindings[23], (View) bindings[28],
                (TextView) bindings[20], (TextView) bindings[6], (TextView) bindings[5], (TextView) bindings[35], (TextView) bindings[24],
                (TextView) bindings[29], (TextView) bindings[22], (TextView) bindings[26], (TextView) bindings[8], (TextView) bindings[33],
                (TextView) bindings[13], (TextView) bindings[21], (TextView) bindings[30], (TextView) bindings[10], (TextView) bindings[16],
                (TextView) bindings[18], (TextView) bindings[3], (TextView) bindings[1], (TextView) bindings[19], (TextView) bindings[4],
                (TextView) bindings[17], (TextView) bindings[2], (TextView) bindings[27], (TextView) bindings[9], (TextView) bindings[25],
                (TextView) bindings[7], (TextView) bindings[31], (TextView) bindings[11], (TextView) bindings[32], (TextView) bindings[12],
                (TextView) bindings[36], (TextView) bindings[14]);
        this.rootScroll = (ScrollView) bindings[0];
        // Each bound view's tag is cleared once the view has been mapped. setRootTag then ties
        // this binding to root.
        this.rootScroll.setTag(null);
        this.cashView.setTag(null);
        this.earningsView.setTag(null);
        this.sessionNumberView.setTag(null);
        this.firstNotSentDocDateView.setTag(null);
        this.ofdErrorCodeView.setTag(null);
        this.serialNumberFnView.setTag(null);
        this.factoryNumberView.setTag(null);
        this.dateTimeView.setTag(null);
        this.innView.setTag(null);
        this.lastFdNumberView.setTag(null);
        this.modeDescriptionView.setTag(null);
        this.numberNotSentOfdView.setTag(null);
        this.numberFirstNotSentDocView.setTag(null);
        this.voltageView.setTag(null);
        setRootTag(root);
        // The first pass runs even if setKktInfo is never called. With kktInfo null, every count
        // shows "0", and dateTime, inn, factory number, serial number and first-unsent date show
        // "-".
        invalidateAll();
    }

    /**
     * Null is accepted and renders as in the constructor's first pass. Bit 0 is set under the lock
     * so that a pass running at the same time cannot lose it. The id 2 sent to observers is the
     * same id that setVariable accepts.
     */
    public void setKktInfo(SRRAKktInfo kktInfo) {
        this.kktInfo = kktInfo;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Take-and-clear under the lock: a flag set after this snapshot starts a new pass instead
        // of being erased by this one.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        // The local copy makes sure the whole pass reads a single object, even if the field is
        // replaced meanwhile.
        SRRAKktInfo kktInfo = this.kktInfo;
        Integer boxedNumberNotSentOfd = null;
        String stringNumberNotSentOfd = null;
        Date dateTime = null;
        String cash = null;
        String voltage = null;
        Long boxedSessionNumber = null;
        String factoryNumber = null;
        Long boxedNumberFirstNotSentDoc = null;
        String earnings = null;
        String lastFdNumber = null;
        String modeDescription = null;
        Date firstNotSentDocDate = null;
        String inn = null;
        String ofdErrorCode = null;
        String valueDateTime = null;
        String valueInn = null;
        int intNumberNotSentOfd = 0;
        String valueFactoryNumber = null;
        String stringNumberFirstNotSentDoc = null;
        String valueFirstNotSentDocDate = null;
        long unboxedSessionNumber = 0L;
        String stringSessionNumber = null;
        long unboxedNumberFirstNotSentDoc = 0L;
        boolean dateTimeJavaLangObjectNull = false;
        boolean isIntNumberNotSentOfd0 = false;
        boolean factoryNumberJavaLangObjectNull = false;
        boolean firstNotSentDocDateJavaLangObjectNull = false;
        boolean innJavaLangObjectNull = false;
        boolean firstNotSentDocDateHidden = false;
        String valueSerialNumberFn = null;

        // Mask 3 covers bit 0 (set by setKktInfo) and bit 1 (set by invalidateAll). Only then are
        // the getters read. If kktInfo is null, every value stays null.
        if ((dirtyFlags & 3L) != 0) {
            if (kktInfo != null) {
                boxedNumberNotSentOfd = kktInfo.getNumberNotSentOfd();
                dateTime = kktInfo.getDateTime();
                cash = kktInfo.getCash();
                voltage = kktInfo.getVoltage();
                boxedSessionNumber = kktInfo.getSessionNumber();
                factoryNumber = kktInfo.getFactoryNumber();
                boxedNumberFirstNotSentDoc = kktInfo.getNumberFirstNotSentDoc();
                earnings = kktInfo.getEarnings();
                lastFdNumber = kktInfo.getLastFdNumber();
                modeDescription = kktInfo.getModeDescription();
                firstNotSentDocDate = kktInfo.getFirstNotSentDocDate();
                inn = kktInfo.getInn();
                ofdErrorCode = kktInfo.getOfdErrorCode();
            }

            // safeUnbox turns null into 0. A missing count therefore prints "0", and a missing
            // numberNotSentOfd counts as zero when the first-unsent date is hidden.
            intNumberNotSentOfd = ViewDataBinding.safeUnbox(boxedNumberNotSentOfd);
            dateTimeJavaLangObjectNull = dateTime == null;
            unboxedSessionNumber = ViewDataBinding.safeUnbox(boxedSessionNumber);
            factoryNumberJavaLangObjectNull = factoryNumber == null;
            unboxedNumberFirstNotSentDoc = ViewDataBinding.safeUnbox(boxedNumberFirstNotSentDoc);
            firstNotSentDocDateJavaLangObjectNull = firstNotSentDocDate == null;
            innJavaLangObjectNull = inn == null;

            // each null check selects which dependent value gets computed below
            if ((dirtyFlags & 3L) != 0) {
                // A null dateTime sets bit 7 (128), otherwise bit 6 (64). Only bit 6 leads to
                // formatting, so formatDateTime never receives null here.
                if (dateTimeJavaLangObjectNull) {
                    dirtyFlags |= 128L;
                }
                else {
                    dirtyFlags |= 64L;
                }
            }
            if ((dirtyFlags & 3L) != 0) {
                // A null factory number sets bits 11 and 13 (10240), otherwise bits 10 and 12
                // (5120). Bit 10 gates the factory number text and bit 12 gates the serial number
                // text below.
                if (factoryNumberJavaLangObjectNull) {
                    dirtyFlags |= 10240L;
                }
                else {
                    dirtyFlags |= 5120L;
                }
            }
            if ((dirtyFlags & 3L) != 0) {
                // A null date sets bit 9 (512), otherwise bit 8 (256). Bit 8 gates the zero test
                // of numberNotSentOfd, which only matters when a date exists, because a null date
                // hides the field on its own.
                if (firstNotSentDocDateJavaLangObjectNull) {
                    dirtyFlags |= 512L;
                }
                else {
                    dirtyFlags |= 256L;
                }
            }
            if ((dirtyFlags & 3L) != 0) {
                // A null inn sets bit 5 (32), otherwise bit 4 (16).
                if (innJavaLangObjectNull) {
                    dirtyFlags |= 32L;
                }
                else {
                    dirtyFlags |= 16L;
                }
            }

            // The counts are converted whatever their value; for example, a session number of 42
            // becomes "42".
            stringNumberNotSentOfd = String.valueOf(intNumberNotSentOfd);
            stringSessionNumber = String.valueOf(unboxedSessionNumber);
            stringNumberFirstNotSentDoc = String.valueOf(unboxedNumberFirstNotSentDoc);
        }

        if ((dirtyFlags & 4096L) != 0) {
            // The serial number is not among the getters read above, so it is fetched here. This
            // happens only under bit 12, which means a non-null factory number.
            valueSerialNumberFn = String.valueOf((kktInfo != null) ? kktInfo.getSerialNumberFn() : null);
        }
        if ((dirtyFlags & 256L) != 0) {
            // This stays false when the date is null, because bit 8 is then unset.
            isIntNumberNotSentOfd0 = intNumberNotSentOfd == 0;
        }
        if ((dirtyFlags & 64L) != 0) {
            valueDateTime = StringUtils2.formatDateTime(dateTime);
        }
        if ((dirtyFlags & 1024L) != 0) {
            valueFactoryNumber = String.valueOf(factoryNumber);
        }
        if ((dirtyFlags & 16L) != 0) {
            valueInn = String.valueOf(inn);
        }

        // The "-" placeholders are assigned after the conversions, so they replace any converted
        // text for a null field.
        if ((dirtyFlags & 3L) != 0) {
            if (innJavaLangObjectNull) {
                valueInn = "-";
            }
            if (dateTimeJavaLangObjectNull) {
                valueDateTime = "-";
            }
            // no date or nothing left unsent: the first unsent document date is shown as "-"
            firstNotSentDocDateHidden = firstNotSentDocDateJavaLangObjectNull || isIntNumberNotSentOfd0;
            if (factoryNumberJavaLangObjectNull) {
                valueFactoryNumber = "-";
                valueSerialNumberFn = "-";
            }
            // Bit 3 means the date is hidden and bit 2 means it is formatted. Example: a date with
            // numberNotSentOfd 0 sets bit 8, the zero test gives true, bit 3 is set and the view
            // shows "-". With a count of 3, bit 2 is set and the view shows the formatted date.
            if (firstNotSentDocDateHidden) {
                dirtyFlags |= 8L;
            }
            else {
                dirtyFlags |= 4L;
            }
        } else {
            // Without bit 0 or bit 1, nothing is recomputed. These values are cleared, and the
            // view writes below are skipped as well, so the views keep their previous text.
            valueSerialNumberFn = null;
            valueDateTime = null;
            valueInn = null;
            valueFactoryNumber = null;
        }

        if ((dirtyFlags & 4L) != 0) {
            // Reached only under bit 2, so firstNotSentDocDate is non-null here.
            valueFirstNotSentDocDate = StringUtils2.formatDateTime(firstNotSentDocDate);
        }

        if ((dirtyFlags & 3L) != 0) {
            if (firstNotSentDocDateHidden) {
                valueFirstNotSentDocDate = "-";
            }

            // Every pass that has mask 3 set rewrites all fourteen views. No view is skipped
            // because its value is unchanged.
            TextViewBindingAdapter.setText(this.cashView, cash);
            TextViewBindingAdapter.setText(this.earningsView, earnings);
            TextViewBindingAdapter.setText(this.sessionNumberView, stringSessionNumber);
            TextViewBindingAdapter.setText(this.firstNotSentDocDateView, valueFirstNotSentDocDate);
            TextViewBindingAdapter.setText(this.ofdErrorCodeView, ofdErrorCode);
            TextViewBindingAdapter.setText(this.serialNumberFnView, valueSerialNumberFn);
            TextViewBindingAdapter.setText(this.factoryNumberView, valueFactoryNumber);
            TextViewBindingAdapter.setText(this.dateTimeView, valueDateTime);
            TextViewBindingAdapter.setText(this.innView, valueInn);
            TextViewBindingAdapter.setText(this.lastFdNumberView, lastFdNumber);
            TextViewBindingAdapter.setText(this.modeDescriptionView, modeDescription);
            TextViewBindingAdapter.setText(this.numberNotSentOfdView, stringNumberNotSentOfd);
            TextViewBindingAdapter.setText(this.numberFirstNotSentDocView, stringNumberFirstNotSentDoc);
            TextViewBindingAdapter.setText(this.voltageView, voltage);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setKktInfo((SRRAKktInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    // dirty flag: bit 0 set by setKktInfo, bit 1 by invalidateAll
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
