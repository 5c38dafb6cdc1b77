/*
 * Shows six values of a ShtrihFnInfo object in text views inherited from ShtrihFnBinding. The
 * constructor maps the layout into a 13-slot array, passes twelve views to the superclass and
 * schedules a full bind. setShtrihFnInfo, or setVariable with id 1, stores a new object and marks
 * it dirty. executeBindings copies and clears the dirty bits under the instance lock, formats the
 * values and writes them, using "-" in all six views when no object is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.melrinia.cashdesk.mobile.kkt.bean.shtrih.ShtrihFnInfo;

import com.melrinia.cashdesk.mobile.R;
import app.util.StringUtils2;

public class ShtrihFnDetailsBinding extends ShtrihFnBinding {
  @Nullable
  private static final IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIds = new SparseIntArray();

  // views
  @NonNull
  private final androidx.core.widget.NestedScrollView scrollRoot;

  /**
   * Starts all ones, and the constructor's invalidateAll sets it to 0x2. Bit 0x1 marks a new
   * object and 0x2 a full refresh.
   */
  private long dirtyFlags = -1;

  static {
    viewIds.put(R.id.fn_shift_layout, 7);
    viewIds.put(R.id.current_check_layout, 8);
    viewIds.put(R.id.fn_date_layout, 9);
    viewIds.put(R.id.number_layout, 10);
    viewIds.put(R.id.document_layout, 11);
    viewIds.put(R.id.warning_flags_layout, 12);
  }

  public ShtrihFnDetailsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 13 is the array length, covering indices 0 to 12 used in the casts below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includedLayouts, viewIds));
  }

  private ShtrihFnDetailsBinding(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
    // The twelve TextViews are passed by position, so their order must match the parameter order
    // of ShtrihFnBinding's constructor.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[6]
        );
    this.scrollRoot = (androidx.core.widget.NestedScrollView) bindings[0];
    this.scrollRoot.setTag(null);
    // Only the root and the six views written in executeBindings have their mapping tags cleared.
    this.currentDocumentView.setTag(null);
    this.fnNumberView.setTag(null);
    this.lastFdNumberView.setTag(null);
    this.openView.setTag(null);
    this.dateTimeView.setTag(null);
    this.warningFlagsView.setTag(null);
    
        setRootTag(root);
        invalidateAll();
    }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // Assigning 0x2 discards a pending 0x1, which is harmless because 0x2 alone rewrites
            // all six views.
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
        // A value other than a ShtrihFnInfo or null throws ClassCastException, and ids other than
        // 1 return false without changes.
        if (1 == variableId) {
            setShtrihFnInfo((ShtrihFnInfo) variable);
        }
        else {
            variableSet = false;
        }
    return variableSet;
  }

    public void setShtrihFnInfo(@Nullable ShtrihFnInfo ShtrihFnInfo) {
        // The object is stored before the dirty bit, so the bind started by requestRebind reads
        // it. notifyPropertyChanged(1) uses the same id that setVariable accepts.
        this.mFnInfo = ShtrihFnInfo;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable field is tracked, because the superclass got a local field count of 0, so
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
          // Copying and clearing under the lock lets a setter call made during this bind leave a
          // fresh bit, which a later bind handles.
          dirtyFlagsLocal = dirtyFlags;
          dirtyFlags = 0;
      }
      ShtrihFnInfo fnInfo = mFnInfo;
      boolean fnInfoNull = false;
      long changedFlags = dirtyFlagsLocal & 3L;
      if (changedFlags != 0L) {
          // 5460 is 0x4 + 0x10 + 0x40 + 0x100 + 0x400 + 0x1000, the six bits tested below, so with
          // an object every getter runs. 10920 is 0x8 + 0x20 + 0x80 + 0x200 + 0x800 + 0x2000, none
          // of which is tested, so with null all values stay null.
          fnInfoNull = fnInfo == null;
          // select which of the values below are read
          dirtyFlagsLocal |= fnInfoNull ? 10920L : 5460L;
      }
      // Only dateTime and open go through StringUtils2. The four numeric values use
      // String.valueOf; for example, warning flags of 3 become "3".
      String dateTime = (dirtyFlagsLocal & 0x400L) != 0L
              ? StringUtils2.formatDate(fnInfo != null ? fnInfo.getDateTime() : null) : null;
      String currentDocument = (dirtyFlagsLocal & 0x100L) != 0L
              ? String.valueOf(fnInfo != null ? fnInfo.getCurrentDocument() : 0L) : null;
      String open = (dirtyFlagsLocal & 0x40L) != 0L
              ? StringUtils2.formatBoolean(fnInfo != null ? fnInfo.isOpen() : false) : null;
      String lastFdNumber = (dirtyFlagsLocal & 4L) != 0L
              ? String.valueOf(fnInfo != null ? fnInfo.getLastFdNumber() : 0L) : null;
      String warningFlags = (dirtyFlagsLocal & 0x10L) != 0L
              ? String.valueOf(fnInfo != null ? fnInfo.getWarningFlags() : 0L) : null;
      String fnNumber = (dirtyFlagsLocal & 0x1000L) != 0L
              ? String.valueOf(fnInfo != null ? fnInfo.getFnNumber() : 0L) : null;

      // Views are written only when bit 0x1 or 0x2 was set.
      if ((dirtyFlagsLocal & 3L) != 0L) {
          // a missing info object is shown as "-" in every field
          TextViewBindingAdapter.setText(this.currentDocumentView, fnInfoNull ? "-" : currentDocument);
          TextViewBindingAdapter.setText(this.fnNumberView, fnInfoNull ? "-" : fnNumber);
          TextViewBindingAdapter.setText(this.lastFdNumberView, fnInfoNull ? "-" : lastFdNumber);
          TextViewBindingAdapter.setText(this.openView, fnInfoNull ? "-" : open);
          TextViewBindingAdapter.setText(this.dateTimeView, fnInfoNull ? "-" : dateTime);
          TextViewBindingAdapter.setText(this.warningFlagsView, fnInfoNull ? "-" : warningFlags);
      }
  }
}
