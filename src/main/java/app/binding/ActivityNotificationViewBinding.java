/*
 * Abstract data-binding base that stores one ViewPager, supplied by a subclass from its inflated
 * layout through the protected constructor, as a public final field.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class ActivityNotificationViewBinding extends ViewDataBinding {
  public final ViewPager pager;

  protected ActivityNotificationViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewPager pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pager = pager;
  }
}
