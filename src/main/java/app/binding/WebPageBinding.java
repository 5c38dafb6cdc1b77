/*
 * Binds a layout holding a web view to WebViewBinding without any data variables. The constructor
 * maps two views, passes the WebView at slot 1 to the superclass, keeps the LinearLayout root at
 * slot 0 and requests a bind. That bind only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melrinia.cashdesk.mobile.R;

public class WebPageBinding extends WebViewBinding {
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
    viewIds.put(R.id.web_page, 1);
  }

  public WebPageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 2 is the array length, for slots 0 and 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includedLayouts, viewIds));
  }

  private WebPageBinding(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.webkit.WebView) bindings[1]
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
    switch (localFieldId) {
      case 0 :
        return false;
    }
    return false;
  }
  
  @Override
  protected void executeBindings() {
      // There is nothing to write. Clearing the flag is what makes hasPendingBindings return
      // false.
      synchronized(this) {
          dirtyFlags = 0;
      }
  }
}
