/*
 * Maps layout resource ids and view tags to binding classes for Android data binding. A layout id
 * is first turned into a local code 1 to 13 through bindingCodes. getDataBinder then switches on
 * that code, checks that the root view's tag equals the expected "layout/<name>_0" string and
 * constructs the matching binding class. getLayoutId goes the other way, from tag to layout id,
 * through InnerLayoutIdLookup, and convertBrIdToString names binding variable ids through
 * InnerBrLookup. The three tables must stay in step: each layout in bindingCodes needs a case in
 * the switch and a tag entry in InnerLayoutIdLookup.
 */
package com.melrinia.cashdesk.mobile;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.AlphaProjectFnDetailsBinding;
import app.binding.AlphaProjectKktInfoBinding;
import app.binding.AtolFnDetailsBinding;
import app.binding.AtolKktInfoBinding;
import app.binding.ButtonFormBinding;
import app.binding.InflateKktInfoSrraBinding;
import app.binding.InflateKktInfoStrichBinding;
import app.binding.InflateNotificationViewBinding;
import app.binding.InflateNotificationsListBinding;
import app.binding.ItemRowBinding;
import app.binding.MsposKktInfoBinding;
import app.binding.ShtrihFnDetailsBinding;
import app.binding.WebPageBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a key it does not hold, and
   * getDataBinder treats 0 as "not a layout of this mapper".
   */
  private static final int LAYOUT_ACTIVITYGOODSREPORTS = 1;

  private static final int LAYOUT_FRAGMENTNOTIFICATIONVIEW = 2;

  private static final int LAYOUT_INCLUDEAFPFNINFO = 3;

  private static final int LAYOUT_INCLUDEATOLFNINFO = 4;

  private static final int LAYOUT_INCLUDESTRICHFNINFO = 5;

  private static final int LAYOUT_INFLATEKKTINFOAFP = 6;

  private static final int LAYOUT_INFLATEKKTINFOATOL = 7;

  private static final int LAYOUT_INFLATEKKTINFOMSPOS = 8;

  private static final int LAYOUT_INFLATEKKTINFOSRRA = 9;

  private static final int LAYOUT_INFLATEKKTINFOSTRICH = 10;

  private static final int LAYOUT_INFLATENOTIFICATIONVIEW = 11;

  private static final int LAYOUT_INFLATENOTIFICATIONSLIST = 12;

  private static final int LAYOUT_ITEMPUSH = 13;

  /**
   * Keyed by R.layout id; the capacity of 13 equals the number of entries put in the static block
   * below.
   */
  private static final SparseIntArray bindingCodes = new SparseIntArray(13);

  static {
    bindingCodes.put(R.layout.activity_goods_reports, LAYOUT_ACTIVITYGOODSREPORTS);
    bindingCodes.put(R.layout.fragment_notification_view, LAYOUT_FRAGMENTNOTIFICATIONVIEW);
    bindingCodes.put(R.layout.include_afp_fn_info, LAYOUT_INCLUDEAFPFNINFO);
    bindingCodes.put(R.layout.include_atol_fn_info, LAYOUT_INCLUDEATOLFNINFO);
    bindingCodes.put(R.layout.include_strich_fn_info, LAYOUT_INCLUDESTRICHFNINFO);
    bindingCodes.put(R.layout.inflate_kkt_info_afp, LAYOUT_INFLATEKKTINFOAFP);
    bindingCodes.put(R.layout.inflate_kkt_info_atol, LAYOUT_INFLATEKKTINFOATOL);
    bindingCodes.put(R.layout.inflate_kkt_info_mspos, LAYOUT_INFLATEKKTINFOMSPOS);
    bindingCodes.put(R.layout.inflate_kkt_info_srra, LAYOUT_INFLATEKKTINFOSRRA);
    bindingCodes.put(R.layout.inflate_kkt_info_strich, LAYOUT_INFLATEKKTINFOSTRICH);
    bindingCodes.put(R.layout.inflate_notification_view, LAYOUT_INFLATENOTIFICATIONVIEW);
    bindingCodes.put(R.layout.inflate_notifications_list, LAYOUT_INFLATENOTIFICATIONSLIST);
    bindingCodes.put(R.layout.item_push, LAYOUT_ITEMPUSH);
  }

  /**
   * Returns the androidx base adapters mapper as the single dependency, so the data binding
   * runtime also consults that mapper for ids this class does not know.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Looks the id up in InnerBrLookup; ids 0, 1 and 2 give "_all", "fnInfo" and "kktInfo", and any
   * other id gives null because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id outside the table reads as 0, skips the whole block and ends in the null return,
    // so other mappers can handle it.
    int localizedLayoutId = bindingCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is what picks and verifies the binding class, so a root view without one fails
      // with a RuntimeException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Each case accepts exactly one tag string. For example, layoutId R.layout.item_push gives
        // code 13, and only the tag "layout/item_push_0" yields an ItemRowBinding; any other tag
        // throws IllegalArgumentException naming the layout and the received tag.
        case  LAYOUT_ACTIVITYGOODSREPORTS: {
          if("layout/activity_goods_reports_0".equals(tag)) {
            return new ButtonFormBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_goods_reports is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTIFICATIONVIEW: {
          if("layout/fragment_notification_view_0".equals(tag)) {
            return new WebPageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notification_view is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEAFPFNINFO: {
          if("layout/include_afp_fn_info_0".equals(tag)) {
            return new AlphaProjectFnDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_afp_fn_info is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEATOLFNINFO: {
          if("layout/include_atol_fn_info_0".equals(tag)) {
            return new AtolFnDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_atol_fn_info is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDESTRICHFNINFO: {
          if("layout/include_strich_fn_info_0".equals(tag)) {
            return new ShtrihFnDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_strich_fn_info is invalid. Received: " + tag);
        }
        case  LAYOUT_INFLATEKKTINFOAFP: {
          if("layout/inflate_kkt_info_afp_0".equals(tag)) {
            return new AlphaProjectKktInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for inflate_kkt_info_afp is invalid. Received: " + tag);
        }
        case  LAYOUT_INFLATEKKTINFOATOL: {
          if("layout/inflate_kkt_info_atol_0".equals(tag)) {
            return new AtolKktInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for inflate_kkt_info_atol is invalid. Received: " + tag);
        }
        case  LAYOUT_INFLATEKKTINFOMSPOS: {
          if("layout/inflate_kkt_info_mspos_0".equals(tag)) {
            return new MsposKktInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for inflate_kkt_info_mspos is invalid. Received: " + tag);
        }
        case  LAYOUT_INFLATEKKTINFOSRRA: {
          if("layout/inflate_kkt_info_srra_0".equals(tag)) {
            return new InflateKktInfoSrraBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for inflate_kkt_info_srra is invalid. Received: " + tag);
        }
        case  LAYOUT_INFLATEKKTINFOSTRICH: {
          if("layout/inflate_kkt_info_strich_0".equals(tag)) {
            return new InflateKktInfoStrichBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for inflate_kkt_info_strich is invalid. Received: " + tag);
        }
        case  LAYOUT_INFLATENOTIFICATIONVIEW: {
          if("layout/inflate_notification_view_0".equals(tag)) {
            return new InflateNotificationViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for inflate_notification_view is invalid. Received: " + tag);
        }
        case  LAYOUT_INFLATENOTIFICATIONSLIST: {
          if("layout/inflate_notifications_list_0".equals(tag)) {
            return new InflateNotificationsListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for inflate_notifications_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPUSH: {
          if("layout/item_push_0".equals(tag)) {
            return new ItemRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_push is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in bindingCodes, since every case either returns a
    // binding or throws.
    return null;
  }

  /**
   * Returns 0 both for a null tag and for a tag missing from InnerLayoutIdLookup, e.g.
   * "layout/item_push_0" gives R.layout.item_push while "layout/item_push_1" gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read from
    // an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = bindingCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only for layouts in bindingCodes; a missing tag
      // throws, while a present one falls through to the null return without building a binding.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Nested static holder; Java runs its static block on first access, so the table is filled only
   * when convertBrIdToString is first called.
   */
  private abstract static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "fnInfo");
      sKeys.put(2, "kktInfo");
    }
  }

  private abstract static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings the switch in getDataBinder compares against, so a tag added
     * here also needs a matching case there.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/activity_goods_reports_0", R.layout.activity_goods_reports);
      sKeys.put("layout/fragment_notification_view_0", R.layout.fragment_notification_view);
      sKeys.put("layout/include_afp_fn_info_0", R.layout.include_afp_fn_info);
      sKeys.put("layout/include_atol_fn_info_0", R.layout.include_atol_fn_info);
      sKeys.put("layout/include_strich_fn_info_0", R.layout.include_strich_fn_info);
      sKeys.put("layout/inflate_kkt_info_afp_0", R.layout.inflate_kkt_info_afp);
      sKeys.put("layout/inflate_kkt_info_atol_0", R.layout.inflate_kkt_info_atol);
      sKeys.put("layout/inflate_kkt_info_mspos_0", R.layout.inflate_kkt_info_mspos);
      sKeys.put("layout/inflate_kkt_info_srra_0", R.layout.inflate_kkt_info_srra);
      sKeys.put("layout/inflate_kkt_info_strich_0", R.layout.inflate_kkt_info_strich);
      sKeys.put("layout/inflate_notification_view_0", R.layout.inflate_notification_view);
      sKeys.put("layout/inflate_notifications_list_0", R.layout.inflate_notifications_list);
      sKeys.put("layout/item_push_0", R.layout.item_push);
    }
  }
}
