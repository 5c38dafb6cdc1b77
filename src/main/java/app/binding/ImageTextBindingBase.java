/*
 * Abstract data-binding base holding an icon ImageView and title and subtitle TextViews. A
 * subclass finds these in its inflated layout and hands them, with the root and binding component,
 * to the protected constructor, which stores them as public final fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBindingBase extends ViewDataBinding {
  public final ImageView iconView;
  public final TextView titleView;
  public final TextView subtitleView;

  protected ImageTextBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, TextView titleView, TextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }
}
