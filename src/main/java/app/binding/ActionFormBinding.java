/*
 * Base class for a form binding that exposes the views of an input form as public final fields: a
 * confirm button, two text inputs, a row container and three input layouts. A subclass finds the
 * views and passes them up through the constructor. The constructor only stores them, and no data
 * is bound here.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ActionFormBinding extends ViewDataBinding {
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final TextInputEditText amountInput;
    @NonNull
    public final TextInputEditText nameInput;
    @NonNull
    public final LinearLayout buttonRow;
    @NonNull
    public final TextInputLayout amountLayout;
    @NonNull
    public final TextInputLayout nameLayout;
    @NonNull
    public final TextInputLayout noteLayout;
    /**
     * The view arguments arrive in the order the subclass unpacks its mapped array. Each is stored
     * as given, after the superclass has taken the root view and the local field count.
     */
    protected ActionFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button confirmButton, TextInputEditText amountInput, TextInputEditText nameInput,
        LinearLayout buttonRow, TextInputLayout amountLayout, TextInputLayout nameLayout,
        TextInputLayout noteLayout) {
      super(_bindingComponent, _root, _localFieldCount);
      this.confirmButton = confirmButton;
      this.amountInput = amountInput;
      this.nameInput = nameInput;
      this.buttonRow = buttonRow;
      this.amountLayout = amountLayout;
      this.nameLayout = nameLayout;
      this.noteLayout = noteLayout;
    }
}
