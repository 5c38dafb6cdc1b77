/*
 * Abstract data-binding base holding a caption TextView, a TextInputLayout and the bound
 * ShtrihKktInfo.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.melrinia.cashdesk.mobile.kkt.bean.shtrih.ShtrihKktInfo;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ShtrihKktInfoBindingBase extends ViewDataBinding {
  public final TextView captionView;
  public final TextInputLayout inputLayout;
  /**
   * InflateKktInfoStrichBinding writes this in setKktInfo and reads it at the start of each
   * binding pass. It stays null until then.
   */
  protected ShtrihKktInfo kktInfo;

  protected ShtrihKktInfoBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView captionView, TextInputLayout inputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.captionView = captionView;
    this.inputLayout = inputLayout;
  }
}
