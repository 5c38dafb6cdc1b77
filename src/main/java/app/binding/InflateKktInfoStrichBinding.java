/*
 * Binds one ShtrihKktInfo object to ten EditText fields inside a scroll view. setKktInfo stores
 * the object in the base-class field and sets bit 0, and invalidateAll sets bit 1. executeBindings
 * snapshots and clears the flags under the lock, then reads ten getters. It records each value's
 * nullness as one of a pair of bits, converts only the non-null values, and writes every field.
 * Every missing value, numbers included, shows as "-".
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.melrinia.cashdesk.mobile.R;
import app.util.StringUtils2;

import com.melrinia.cashdesk.mobile.kkt.bean.shtrih.ShtrihKktInfo;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Date;

public class InflateKktInfoStrichBinding extends ShtrihKktInfoBindingBase {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Only infoField (slot 11) and infoCaption (slot 12) are located by id. Slots 1 to 10 are the
     * bound EditTexts, found by their binding tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.infoField, 11);
        sViewsWithIds.put(R.id.infoCaption, 12);
    }

    private final ScrollView rootScroll;
    /**
     * The EditTexts are held privately in this class rather than in the base, so only
     * executeBindings writes them.
     */
    private final EditText factoryNumberView;
    private final EditText sessionNumberView;
    private final EditText innView;
    private final EditText dateTimeView;
    private final EditText modeView;
    private final EditText submodeView;
    private final EditText flagsView;
    private final EditText operatorNumberView;
    private final EditText logicalNumberView;
    private final EditText documentNumberView;

    public InflateKktInfoStrichBinding(DataBindingComponent bindingComponent, View root) {
        // There are 13 slots: the root, ten bound fields and two id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private InflateKktInfoStrichBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the caption from slot 12 and the input layout from slot 11,
        // in the order of its parameters.
        super(bindingComponent, root, 0, (TextView) bindings[12], (TextInputLayout) bindings[11]);
        this.rootScroll = (ScrollView) bindings[0];
        this.rootScroll.setTag(null);
        // Slots map to fields as follows: 1 factory number, 2 inn, 3 dateTime, 4 mode, 5 submode,
        // 6 flags, 7 operator, 8 logical, 9 document, 10 session. A wrong index shows a value in
        // the wrong field.
        this.factoryNumberView = (EditText) bindings[1];
        this.factoryNumberView.setTag(null);
        this.sessionNumberView = (EditText) bindings[10];
        this.sessionNumberView.setTag(null);
        this.innView = (EditText) bindings[2];
        this.innView.setTag(null);
        this.dateTimeView = (EditText) bindings[3];
        this.dateTimeView.setTag(null);
        this.modeView = (EditText) bindings[4];
        this.modeView.setTag(null);
        this.submodeView = (EditText) bindings[5];
        this.submodeView.setTag(null);
        this.flagsView = (EditText) bindings[6];
        this.flagsView.setTag(null);
        this.operatorNumberView = (EditText) bindings[7];
        this.operatorNumberView.setTag(null);
        this.logicalNumberView = (EditText) bindings[8];
        this.logicalNumberView.setTag(null);
        this.documentNumberView = (EditText) bindings[9];
        this.documentNumberView.setTag(null);
        setRootTag(root);
        // The first pass runs with kktInfo null, so all ten fields show "-" until setKktInfo is
        // called.
        invalidateAll();
    }

    /**
     * Null is accepted and shows "-" everywhere. Bit 0 is set under the lock so a pass running at
     * the same time cannot lose it. Id 2 matches setVariable.
     */
    public void setKktInfo(ShtrihKktInfo kktInfo) {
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
        // Take-and-clear under the lock: later flags trigger another pass instead of being erased.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        // The local copy keeps the whole pass on one object.
        ShtrihKktInfo kktInfo = this.kktInfo;
        Date dateTime = null;
        String submodeDescription = null;
        Long boxedOperatorNumber = null;
        String factoryNumber = null;
        Long boxedLogicalNumber = null;
        Long boxedDocumentNumber = null;
        Long boxedSessionNumber = null;
        String flagsKktDescription = null;
        String modeDescription = null;
        String inn = null;
        String valueDocumentNumber = null;
        String valueOperatorNumber = null;
        String valueLogicalNumber = null;
        String valueDateTime = null;
        String valueModeDescription = null;
        String valueFactoryNumber = null;
        String valueFlagsKktDescription = null;
        String valueSubmodeDescription = null;
        String valueSessionNumber = null;
        String valueInn = null;
        boolean dateTimeJavaLangObjectNull = false;
        boolean submodeDescriptionJavaLangObjectNull = false;
        boolean operatorNumberJavaLangObjectNull = false;
        boolean factoryNumberJavaLangObjectNull = false;
        boolean logicalNumberJavaLangObjectNull = false;
        boolean documentNumberJavaLangObjectNull = false;
        boolean sessionNumberJavaLangObjectNull = false;
        boolean flagsKktDescriptionJavaLangObjectNull = false;
        boolean modeDescriptionJavaLangObjectNull = false;
        boolean innJavaLangObjectNull = false;

        // Mask 3 means setKktInfo or invalidateAll ran. When kktInfo is null the getters are
        // skipped, and every value stays null.
        if ((dirtyFlags & 3L) != 0) {
            if (kktInfo != null) {
                dateTime = kktInfo.getDateTime();
                submodeDescription = kktInfo.getSubmodeDescription();
                boxedOperatorNumber = kktInfo.getOperatorNumber();
                factoryNumber = kktInfo.getFactoryNumber();
                boxedLogicalNumber = kktInfo.getLogicalNumber();
                boxedDocumentNumber = kktInfo.getDocumentNumber();
                boxedSessionNumber = kktInfo.getSessionNumber();
                flagsKktDescription = kktInfo.getFlagsKktDescription();
                modeDescription = kktInfo.getModeDescription();
                inn = kktInfo.getInn();
            }

            // Nullness is recorded on the boxed values before any unboxing. Because of this,
            // safeUnbox's default of 0 never reaches the screen for a missing number.
            dateTimeJavaLangObjectNull = dateTime == null;
            submodeDescriptionJavaLangObjectNull = submodeDescription == null;
            operatorNumberJavaLangObjectNull = boxedOperatorNumber == null;
            factoryNumberJavaLangObjectNull = factoryNumber == null;
            logicalNumberJavaLangObjectNull = boxedLogicalNumber == null;
            documentNumberJavaLangObjectNull = boxedDocumentNumber == null;
            sessionNumberJavaLangObjectNull = boxedSessionNumber == null;
            flagsKktDescriptionJavaLangObjectNull = flagsKktDescription == null;
            modeDescriptionJavaLangObjectNull = modeDescription == null;
            innJavaLangObjectNull = inn == null;

            // each null check selects which dependent value gets computed below
            if ((dirtyFlags & 3L) != 0) {
                // In each pair, the lower bit means non-null and the higher bit means null. Here
                // dateTime uses bits 14 and 15 (16384 and 32768).
                if (dateTimeJavaLangObjectNull) {
                    dirtyFlags |= 32768L;
                }
                else {
                    dirtyFlags |= 16384L;
                }
            }
            if ((dirtyFlags & 3L) != 0) {
                // submodeDescription uses bits 6 and 7 (64 and 128).
                if (submodeDescriptionJavaLangObjectNull) {
                    dirtyFlags |= 128L;
                }
                else {
                    dirtyFlags |= 64L;
                }
            }
            if ((dirtyFlags & 3L) != 0) {
                // operatorNumber uses bits 16 and 17 (65536 and 131072).
                if (operatorNumberJavaLangObjectNull) {
                    dirtyFlags |= 131072L;
                }
                else {
                    dirtyFlags |= 65536L;
                }
            }
            if ((dirtyFlags & 3L) != 0) {
                // factoryNumber uses bits 18 and 19 (262144 and 524288).
                if (factoryNumberJavaLangObjectNull) {
                    dirtyFlags |= 524288L;
                }
                else {
                    dirtyFlags |= 262144L;
                }
            }
            if ((dirtyFlags & 3L) != 0) {
                // logicalNumber uses bits 20 and 21 (1048576 and 2097152). Bit 21 is the highest
                // used and fits easily in a long.
                if (logicalNumberJavaLangObjectNull) {
                    dirtyFlags |= 2097152L;
                }
                else {
                    dirtyFlags |= 1048576L;
                }
            }
            if ((dirtyFlags & 3L) != 0) {
                // documentNumber uses bits 12 and 13 (4096 and 8192).
                if (documentNumberJavaLangObjectNull) {
                    dirtyFlags |= 8192L;
                }
                else {
                    dirtyFlags |= 4096L;
                }
            }
            if ((dirtyFlags & 3L) != 0) {
                // sessionNumber uses bits 4 and 5 (16 and 32).
                if (sessionNumberJavaLangObjectNull) {
                    dirtyFlags |= 32L;
                }
                else {
                    dirtyFlags |= 16L;
                }
            }
            if ((dirtyFlags & 3L) != 0) {
                // flagsKktDescription uses bits 2 and 3 (4 and 8).
                if (flagsKktDescriptionJavaLangObjectNull) {
                    dirtyFlags |= 8L;
                }
                else {
                    dirtyFlags |= 4L;
                }
            }
            if ((dirtyFlags & 3L) != 0) {
                // modeDescription uses bits 10 and 11 (1024 and 2048).
                if (modeDescriptionJavaLangObjectNull) {
                    dirtyFlags |= 2048L;
                }
                else {
                    dirtyFlags |= 1024L;
                }
            }
            if ((dirtyFlags & 3L) != 0) {
                // inn uses bits 8 and 9 (256 and 512).
                if (innJavaLangObjectNull) {
                    dirtyFlags |= 512L;
                }
                else {
                    dirtyFlags |= 256L;
                }
            }
        }

        // Each conversion runs only under its non-null bit. For example, a document number of 17
        // sets bit 12 and gives "17".
        if ((dirtyFlags & 4096L) != 0) {
            // The value is known to be non-null here, so safeUnbox just unboxes it.
            valueDocumentNumber = String.valueOf(ViewDataBinding.safeUnbox(boxedDocumentNumber));
        }
        if ((dirtyFlags & 65536L) != 0) {
            valueOperatorNumber = String.valueOf(ViewDataBinding.safeUnbox(boxedOperatorNumber));
        }
        if ((dirtyFlags & 1048576L) != 0) {
            valueLogicalNumber = String.valueOf(ViewDataBinding.safeUnbox(boxedLogicalNumber));
        }
        if ((dirtyFlags & 16384L) != 0) {
            // formatDateTime receives only a non-null date.
            valueDateTime = StringUtils2.formatDateTime(dateTime);
        }
        if ((dirtyFlags & 1024L) != 0) {
            // String.valueOf returns a non-null String unchanged. For null it would give "null",
            // which the gate prevents.
            valueModeDescription = String.valueOf(modeDescription);
        }
        if ((dirtyFlags & 262144L) != 0) {
            valueFactoryNumber = String.valueOf(factoryNumber);
        }
        if ((dirtyFlags & 4L) != 0) {
            valueFlagsKktDescription = String.valueOf(flagsKktDescription);
        }
        if ((dirtyFlags & 64L) != 0) {
            valueSubmodeDescription = String.valueOf(submodeDescription);
        }
        if ((dirtyFlags & 16L) != 0) {
            valueSessionNumber = String.valueOf(ViewDataBinding.safeUnbox(boxedSessionNumber));
        }
        if ((dirtyFlags & 256L) != 0) {
            valueInn = String.valueOf(inn);
        }

        // missing values are shown as "-"
        if ((dirtyFlags & 3L) != 0) {
            // For a null value, the conversion above was skipped and the variable is still null,
            // so this block supplies the text. For example, a null operator number sets bit 17,
            // skips the conversion and shows "-".
            if (flagsKktDescriptionJavaLangObjectNull) {
                valueFlagsKktDescription = "-";
            }
            if (sessionNumberJavaLangObjectNull) {
                valueSessionNumber = "-";
            }
            if (submodeDescriptionJavaLangObjectNull) {
                valueSubmodeDescription = "-";
            }
            if (innJavaLangObjectNull) {
                valueInn = "-";
            }
            if (modeDescriptionJavaLangObjectNull) {
                valueModeDescription = "-";
            }
            if (dateTimeJavaLangObjectNull) {
                valueDateTime = "-";
            }
            if (factoryNumberJavaLangObjectNull) {
                valueFactoryNumber = "-";
            }
            if (documentNumberJavaLangObjectNull) {
                valueDocumentNumber = "-";
            }
            if (operatorNumberJavaLangObjectNull) {
                valueOperatorNumber = "-";
            }
            if (logicalNumberJavaLangObjectNull) {
                valueLogicalNumber = "-";
            }
        } else {
            // Without bit 0 or bit 1 the views are not written either, so they keep their previous
            // text.
            valueInn = null;
            valueSubmodeDescription = null;
            valueModeDescription = null;
            valueDateTime = null;
            valueFactoryNumber = null;
            valueFlagsKktDescription = null;
            valueOperatorNumber = null;
            valueLogicalNumber = null;
            valueDocumentNumber = null;
            valueSessionNumber = null;
        }

        if ((dirtyFlags & 3L) != 0) {
            // All ten fields are rewritten on every pass that has mask 3 set.
            TextViewBindingAdapter.setText(this.factoryNumberView, valueFactoryNumber);
            TextViewBindingAdapter.setText(this.sessionNumberView, valueSessionNumber);
            TextViewBindingAdapter.setText(this.innView, valueInn);
            TextViewBindingAdapter.setText(this.dateTimeView, valueDateTime);
            TextViewBindingAdapter.setText(this.modeView, valueModeDescription);
            TextViewBindingAdapter.setText(this.submodeView, valueSubmodeDescription);
            TextViewBindingAdapter.setText(this.flagsView, valueFlagsKktDescription);
            TextViewBindingAdapter.setText(this.operatorNumberView, valueOperatorNumber);
            TextViewBindingAdapter.setText(this.logicalNumberView, valueLogicalNumber);
            TextViewBindingAdapter.setText(this.documentNumberView, valueDocumentNumber);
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
            setKktInfo((ShtrihKktInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    // dirty flag: bit 0 set by setKktInfo, bit 1 by invalidateAll
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
