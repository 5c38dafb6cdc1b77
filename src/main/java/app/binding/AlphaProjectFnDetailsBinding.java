/*
 * Shows an AlphaProjectFnInfo object in thirteen text fields and rewrites them whenever a new
 * object is set. The constructor maps the inflated layout into a 17-slot array, casts the slots
 * into the base class view fields and schedules a full bind. setAlphaProjectFnInfo, or setVariable
 * with id 1, stores the object and marks it dirty. executeBindings then copies and clears the
 * dirty bits under the instance lock, reads the needed getters and writes text, putting "-"
 * everywhere when no object is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.melrinia.cashdesk.mobile.kkt.bean.alpha_project.AlphaProjectFnInfo;

import com.melrinia.cashdesk.mobile.R;
import app.util.StringUtils2;

public class AlphaProjectFnDetailsBinding extends AlphaProjectFnBinding {
  @Nullable
  private static final IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIds = new SparseIntArray();

  // views
  @NonNull
  private final android.widget.ScrollView scrollRoot;

  /**
   * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x2 before any
   * bind runs. Bit 0x1 means a new object was set and bit 0x2 means a full refresh;
   * executeBindings handles either bit the same way.
   */
  private long dirtyFlags = -1;

  static {
    viewIds.put(R.id.doc_number_layout, 14);
    viewIds.put(R.id.date_layout, 15);
    viewIds.put(R.id.shift_layout, 16);
  }

  public AlphaProjectFnDetailsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 17 is the array length, one more than the highest slot index, 16, used in the casts below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, includedLayouts, viewIds));
  }

  private AlphaProjectFnDetailsBinding(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
    // Each array index picks the view for one parameter by position. For example, slot 1 becomes
    // docNumberInput and slot 13 becomes shiftInput, so the index list must stay aligned with the
    // base constructor's parameter order.
    super(bindingComponent, root, 0
        , (android.widget.EditText) bindings[1]
        , (android.widget.EditText) bindings[8]
        , (android.widget.EditText) bindings[13]
        , (android.widget.EditText) bindings[4]
        , (android.widget.EditText) bindings[10]
        , (android.widget.EditText) bindings[12]
        , (android.widget.EditText) bindings[11]
        , (android.widget.EditText) bindings[7]
        , (android.widget.EditText) bindings[5]
        , (android.widget.EditText) bindings[9]
        , (android.widget.EditText) bindings[2]
        , (android.widget.EditText) bindings[3]
        , (android.widget.EditText) bindings[6]
        , (com.google.android.material.textfield.TextInputLayout) bindings[14]
        , (com.google.android.material.textfield.TextInputLayout) bindings[15]
        , (com.google.android.material.textfield.TextInputLayout) bindings[16]
        );
    // Clears the tags mapBindings used to locate the thirteen bound views and the root.
    this.docNumberInput.setTag(null);
    this.dateInput.setTag(null);
    this.shiftInput.setTag(null);
    this.sumInput.setTag(null);
    this.taxInput.setTag(null);
    this.cashInput.setTag(null);
    this.cardInput.setTag(null);
    this.prepaymentInput.setTag(null);
    this.creditInput.setTag(null);
    this.barterInput.setTag(null);
    this.fnNumberInput.setTag(null);
    this.ofdInput.setTag(null);
    this.kktNumberInput.setTag(null);
    this.scrollRoot = (android.widget.ScrollView) bindings[0];
    this.scrollRoot.setTag(null);
    
        setRootTag(root);
        // Schedules the first bind. Until executeBindings runs, dirtyFlags is 0x2 and
        // hasPendingBindings returns true.
        invalidateAll();
    }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // Assigns rather than ORs, so a pending 0x1 bit is dropped. That loses nothing,
            // because 0x2 alone makes executeBindings rewrite every field.
            dirtyFlags = 0x2L;
        }
        requestRebind();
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
        if (1 == variableId) {
            setAlphaProjectFnInfo((AlphaProjectFnInfo) variable);
        }
        else {
            variableSet = false;
        }
    return variableSet;
  }

    public void setAlphaProjectFnInfo(@Nullable AlphaProjectFnInfo AlphaProjectFnInfo) {
        // The object is stored before the dirty bit is set, so a bind started by requestRebind
        // reads the new value. notifyPropertyChanged(1) signals the same id that setVariable
        // accepts.
        this.mFnInfo = AlphaProjectFnInfo;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The superclass was given a local field count of 0, so no observable field is tracked, and
    // every id returns false.
    switch (localFieldId) {
      case 0 :
        return false;
    }
    return false;
  }
  
  @Override
  protected void executeBindings() {
      long dirtyFlagsLocal;
      synchronized(this) {
          // Copying and clearing under the lock means a setter call made during this bind sets a
          // fresh bit in dirtyFlags. hasPendingBindings then reports it, and a later bind picks it
          // up.
          dirtyFlagsLocal = dirtyFlags;
          dirtyFlags = 0;
      }
      AlphaProjectFnInfo fnInfo = mFnInfo;
      boolean fnInfoNull = false;
      long changedFlags = dirtyFlagsLocal & 3L;
      if (changedFlags != 0L) {
          // The mask decides which getters run. 89478484 sets bits 0x4, 0x10, 0x40 and so on up to
          // 0x4000000, exactly the thirteen bits tested below, so with an object every value is
          // read. 178956968 sets only the odd neighbours 0x8 up to 0x8000000, none of which is
          // tested, so with null every value stays null.
          fnInfoNull = fnInfo == null;
          // select which of the values below are read
          dirtyFlagsLocal |= fnInfoNull ? 178956968L : 89478484L;
      }
      // dateTime and fnValidity are formatted by StringUtils2.formatDate. The other string getters
      // are passed through unchanged.
      String dateTime = (dirtyFlagsLocal & 0x400L) != 0L
              ? StringUtils2.formatDate(fnInfo != null ? fnInfo.getDateTime() : null) : null;
      // safeUnbox turns a null Integer count into 0, so an object without a count shows "0" rather
      // than "null".
      String madeRegistrationReports = (dirtyFlagsLocal & 0x40L) != 0L
              ? String.valueOf(ViewDataBinding.safeUnbox(fnInfo != null ? fnInfo.getMadeRegistrationReports() : null))
              : null;
      String fnPoVersion = (dirtyFlagsLocal & 0x100000L) != 0L && fnInfo != null ? fnInfo.getFnPoVersion() : null;
      // Numeric values become text through String.valueOf; for example, an FN number of 42 becomes
      // "42".
      String fnNumber = (dirtyFlagsLocal & 0x1000L) != 0L
              ? String.valueOf(fnInfo != null ? fnInfo.getFnNumber() : 0L) : null;
      String documentData = (dirtyFlagsLocal & 0x10000L) != 0L && fnInfo != null ? fnInfo.getDocumentData() : null;
      String fnPoType = (dirtyFlagsLocal & 0x4000000L) != 0L && fnInfo != null ? fnInfo.getFnPoType() : null;
      String currentDocDesc = (dirtyFlagsLocal & 0x10L) != 0L && fnInfo != null ? fnInfo.getCurrentDocDesc() : null;
      String lastFdNumber = (dirtyFlagsLocal & 4L) != 0L
              ? String.valueOf(fnInfo != null ? fnInfo.getLastFdNumber() : 0L) : null;
      String warningFlags = (dirtyFlagsLocal & 0x400000L) != 0L && fnInfo != null ? fnInfo.getWarningFlags() : null;
      String shiftState = (dirtyFlagsLocal & 0x100L) != 0L && fnInfo != null ? fnInfo.getShiftState() : null;
      String remainingRegistrationReports = (dirtyFlagsLocal & 0x4000L) != 0L
              ? String.valueOf(ViewDataBinding.safeUnbox(fnInfo != null ? fnInfo.getRemainingRegistrationReports() : null))
              : null;
      String fnValidity = (dirtyFlagsLocal & 0x40000L) != 0L
              ? StringUtils2.formatDate(fnInfo != null ? fnInfo.getFnValidity() : null) : null;
      String lifePhaseState = (dirtyFlagsLocal & 0x1000000L) != 0L && fnInfo != null ? fnInfo.getLifePhaseState() : null;

      // Views are written only when bit 0x1 or 0x2 was set. Each view gets one value by position,
      // regardless of its name: for example, sumInput receives fnNumber and ofdInput receives
      // dateTime.
      if ((dirtyFlagsLocal & 3L) != 0L) {
          // a missing info object is shown as "-" in every field
          TextViewBindingAdapter.setText(this.docNumberInput, fnInfoNull ? "-" : currentDocDesc);
          TextViewBindingAdapter.setText(this.dateInput, fnInfoNull ? "-" : documentData);
          TextViewBindingAdapter.setText(this.shiftInput, fnInfoNull ? "-" : madeRegistrationReports);
          TextViewBindingAdapter.setText(this.sumInput, fnInfoNull ? "-" : fnNumber);
          TextViewBindingAdapter.setText(this.taxInput, fnInfoNull ? "-" : fnPoType);
          TextViewBindingAdapter.setText(this.cashInput, fnInfoNull ? "-" : remainingRegistrationReports);
          TextViewBindingAdapter.setText(this.cardInput, fnInfoNull ? "-" : fnValidity);
          TextViewBindingAdapter.setText(this.prepaymentInput, fnInfoNull ? "-" : lifePhaseState);
          TextViewBindingAdapter.setText(this.creditInput, fnInfoNull ? "-" : lastFdNumber);
          TextViewBindingAdapter.setText(this.barterInput, fnInfoNull ? "-" : fnPoVersion);
          TextViewBindingAdapter.setText(this.fnNumberInput, fnInfoNull ? "-" : shiftState);
          TextViewBindingAdapter.setText(this.ofdInput, fnInfoNull ? "-" : dateTime);
          TextViewBindingAdapter.setText(this.kktNumberInput, fnInfoNull ? "-" : warningFlags);
      }
  }
}
