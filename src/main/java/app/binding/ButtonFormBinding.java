/*
 * Binds the input form layout to ActionFormBinding's view fields without any data variables. The
 * constructor maps eight views, hands seven to the superclass, keeps the root and requests one
 * bind. That bind only clears the dirty flag, so the views keep whatever the layout defines.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melrinia.cashdesk.mobile.R;

public class ButtonFormBinding extends ActionFormBinding {
  @Nullable
  private static final IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIds = new SparseIntArray();

  // views
  @NonNull
  private final android.widget.LinearLayout rootLayout;

  /**
   * Starts all ones. invalidateAll sets it to 0x1, and executeBindings resets it to 0.
   */
  private long dirtyFlags = -1;

  static {
    viewIds.put(R.id.root_layout, 1);
    viewIds.put(R.id.amount_layout, 2);
    viewIds.put(R.id.name_layout, 3);
    viewIds.put(R.id.amount_input, 4);
    viewIds.put(R.id.note_layout, 5);
    viewIds.put(R.id.name_input, 6);
    viewIds.put(R.id.confirm_button, 7);
  }

  public ButtonFormBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 is the array length, for slots 0 to 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewIds));
  }

  private ButtonFormBinding(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
    // Each slot is cast to the type of the matching superclass parameter. For example, slot 7
    // becomes confirmButton and slot 4 becomes amountInput.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[7]
        , (com.google.android.material.textfield.TextInputEditText) bindings[4]
        , (com.google.android.material.textfield.TextInputEditText) bindings[6]
        , (android.widget.LinearLayout) bindings[1]
        , (com.google.android.material.textfield.TextInputLayout) bindings[2]
        , (com.google.android.material.textfield.TextInputLayout) bindings[3]
        , (com.google.android.material.textfield.TextInputLayout) bindings[5]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    
        setRootTag(root);
        invalidateAll();
    }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            dirtyFlags = 0x1L;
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
    // Returns true for any id and value, and stores nothing.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The superclass got a local field count of 0, so there is no observed field to react to.
    switch (localFieldId) {
      case 0 :
        return false;
    }
    return false;
  }
  
  @Override
  protected void executeBindings() {
      // There is nothing to write. Clearing the flag is what makes hasPendingBindings return false
      // afterwards.
      synchronized(this) {
          dirtyFlags = 0;
      }
  }
}
