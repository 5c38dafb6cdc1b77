/*
 * Base class for a binding that holds six EditText references plus a protected info slot for a
 * subclass to fill. The constructor stores the views in the order given, after the superclass
 * setup, and binds no data itself.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.melrinia.cashdesk.mobile.kkt.bean.alpha_project.AlphaProjectKktInfo;

public abstract class AlphaProjectKktBinding extends ViewDataBinding {
    @NonNull
    public final EditText docNumberInput;
    @NonNull
    public final EditText dateInput;
    @NonNull
    public final EditText shiftInput;
    @NonNull
    public final EditText sumInput;
    @NonNull
    public final EditText taxInput;
    @NonNull
    public final EditText cashInput;
  /**
   * Typed AlphaProjectKktInfo. A subclass is expected to set it and read it when binding, and it
   * may be null.
   */
  protected AlphaProjectKktInfo mFnInfo;
    protected AlphaProjectKktBinding(Object _bindingComponent, View _root, int _localFieldCount,
        EditText docNumberInput, EditText dateInput, EditText shiftInput, EditText sumInput,
        EditText taxInput, EditText cashInput) {
      // Runs the superclass setup before the six views are stored.
      super(_bindingComponent, _root, _localFieldCount);
      this.docNumberInput = docNumberInput;
      this.dateInput = dateInput;
      this.shiftInput = shiftInput;
      this.sumInput = sumInput;
      this.taxInput = taxInput;
      this.cashInput = cashInput;
    }
}
