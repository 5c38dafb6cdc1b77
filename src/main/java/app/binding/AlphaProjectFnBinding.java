/*
 * Base class for a details binding with thirteen text fields, three input layouts and a protected
 * slot for the info object being shown. A subclass finds every view and passes them to the
 * constructor in a fixed order. Later it fills the fields from mFnInfo when it binds. This class
 * only keeps the references.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.melrinia.cashdesk.mobile.kkt.bean.alpha_project.AlphaProjectFnInfo;
import com.google.android.material.textfield.TextInputLayout;

public abstract class AlphaProjectFnBinding extends ViewDataBinding {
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
    @NonNull
    public final EditText cardInput;
    @NonNull
    public final EditText prepaymentInput;
    @NonNull
    public final EditText creditInput;
    @NonNull
    public final EditText barterInput;
    @NonNull
    public final EditText fnNumberInput;
    @NonNull
    public final EditText ofdInput;
    @NonNull
    public final EditText kktNumberInput;
    @NonNull
    public final TextInputLayout docNumberLayout;
    @NonNull
    public final TextInputLayout dateLayout;
    @NonNull
    public final TextInputLayout shiftLayout;
  /**
   * Holds the object last passed to the subclass setter. It may be null, and in that case the
   * shown subclass writes "-" into every field.
   */
  protected AlphaProjectFnInfo mFnInfo;
    /**
     * Arguments must follow the declared field order. The subclass casts from its bindings array
     * by position, so swapping two EditText arguments still compiles but wires the wrong view to
     * the field.
     */
    protected AlphaProjectFnBinding(Object _bindingComponent, View _root, int _localFieldCount,
        EditText docNumberInput, EditText dateInput, EditText shiftInput, EditText sumInput,
        EditText taxInput, EditText cashInput, EditText cardInput, EditText prepaymentInput,
        EditText creditInput, EditText barterInput, EditText fnNumberInput, EditText ofdInput,
        EditText kktNumberInput, TextInputLayout docNumberLayout, TextInputLayout dateLayout,
        TextInputLayout shiftLayout) {
      super(_bindingComponent, _root, _localFieldCount);
      this.docNumberInput = docNumberInput;
      this.dateInput = dateInput;
      this.shiftInput = shiftInput;
      this.sumInput = sumInput;
      this.taxInput = taxInput;
      this.cashInput = cashInput;
      this.cardInput = cardInput;
      this.prepaymentInput = prepaymentInput;
      this.creditInput = creditInput;
      this.barterInput = barterInput;
      this.fnNumberInput = fnNumberInput;
      this.ofdInput = ofdInput;
      this.kktNumberInput = kktNumberInput;
      this.docNumberLayout = docNumberLayout;
      this.dateLayout = dateLayout;
      this.shiftLayout = shiftLayout;
    }
}
