/*
 * Base activity for PIN entry screens, where subclasses set the PinFragment's mode, title,
 * subtitle and back permission through the overridable hooks. On first creation it shows
 * activity_pin and places one PinFragment in pin_container. The back key does nothing unless
 * isBackAllowed returns true.
 */
package app.cashdesk.permissions;

import android.os.Bundle;

import com.melrinia.cashdesk.mobile.R;

import com.melrinia.cashdesk.mobile.views.fragments.PinFragment;

public abstract class PinActivity extends BaseActivity implements PinFragment.PinCallback {
  protected boolean isBackAllowed() {
    return false;
  }

  protected PinFragment.Mode getPinMode() {
    return PinFragment.Mode.INPUT_CODE;
  }

  protected String getPinSubtitle() {
    return null;
  }

  protected String getPinTitle() { return null; }

  @Override
  public void onBackPressed() {
    if (isBackAllowed()) {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pin);

    // After recreation the fragment manager restores the existing PinFragment, so adding another
    // here would stack a duplicate.
    if(savedInstanceState == null) {
      PinFragment pinFragment = PinFragment.newInstance(getPinMode(), getPinSubtitle(), getPinTitle(), isBackAllowed());
      replaceFragment(pinFragment, R.id.pin_container);
    }
  }

  /**
   * Does nothing unless a subclass overrides it.
   */
  @Override
  public void onCustomActionSelected() {
  }

  protected void passPinToFragment(String message) {
    // replaceFragment tagged the fragment with its class name, which is why this lookup by class
    // name finds it.
    PinFragment fragment = (PinFragment) getSupportFragmentManager().findFragmentByTag(PinFragment.class.getName());
    if(fragment != null) {
      fragment.showError(message);
    }
  }
}
