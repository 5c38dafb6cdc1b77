/*
 * Base activity that turns hardware key input into barcode events and drives a shared progress
 * dialog through EventBus. Keys not aimed at an editable view are fed into a private text buffer,
 * and Enter posts the buffer as a scanner BarcodeEvent. Sticky MessageHolder and Singleton events
 * show and hide one ProgressFragment, which is kept in progressDialog and found again by its tag
 * after the activity is recreated. The activity registers on EventBus in onStart or onResume and
 * unregisters in onPause, so events posted while paused reach it only if they are sticky. Helpers
 * cover fragment transactions and the toolbar, and a lazily created CompositeDisposable is cleared
 * in onDestroy.
 */
package app.cashdesk.permissions;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.crash.CrashHandler;
import app.dialog.ProgressFragment;
import app.log2.ServerLogger;
import com.melrinia.cashdesk.mobile.R;
import app.util.KeyboardUtils;
import app.util.MessageUtils;
import app.util.StringUtils2;

import com.melrinia.cashdesk.mobile.barcode.BarcodeEvent;
import com.melrinia.cashdesk.mobile.views.fragments.BaseToolbarFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.util.ThrowableFailureEvent;

public abstract class BaseActivity extends AppCompatActivity {
  /**
   * Turns key events into text edits on inputText; created in onCreate.
   */
  private KeyListener textKeyListener;
  /**
   * Characters from the scanner collect here until Enter sends them.
   */
  private Editable inputText;
  /**
   * Routes each key action to textKeyListener; dispatchKeyEvent calls it, so onCreate must have
   * run before keys arrive.
   */
  private View.OnKeyListener keyListener;
  private CompositeDisposable disposables;
  /**
   * The progress fragment on screen, or null when none is shown.
   */
  private ProgressFragment progressDialog;

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void OnProgressDialog(ProgressFragment.ProgressValue event) {
    // Progress updates that arrive while no dialog is shown are dropped.
    if(progressDialog != null) {
      progressDialog.setProgress(event.getProgress(), event.getMax());
    }
  }

  // Ввод сканера накапливается в inputText и отправляется как штрихкод по Enter
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Back and any key typed into a focused editable view take normal dispatch, so ordinary typing
    // never reaches the barcode buffer.
    if(event.getKeyCode() == KeyEvent.KEYCODE_BACK || KeyboardUtils.isEditable(getCurrentFocus())) {
      return super.dispatchKeyEvent(event);
    } else if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER && !StringUtils2.isEmpty(inputText)) {
      EventBus.getDefault().post(new BarcodeEvent(inputText.toString(), BarcodeEvent.Source.SCANNER));
      inputText.clear();
      return true;
    } else if(keyListener.onKey(null, event.getKeyCode(), event)) {
      return true;
    }

    return super.dispatchKeyEvent(event);
  }

  public void addFragment(BaseToolbarFragment fragment, int container) {
    KeyboardUtils.hideKeyboard(getCurrentFocus());

    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    // Fragments with a navigation icon slide in with the navigation animations and others use the
    // defaults; the first pair applies when the fragment is added and the second when the back
    // stack pops it.
    int enter = fragment.getNavigationIcon() != 0 ? R.anim.navigationEnter : R.anim.defaultEnter;
    int exit = fragment.getNavigationIcon() != 0 ? R.anim.navigationPop : R.anim.defaultPop;
    fragmentTransaction.setCustomAnimations(enter, enter, exit, exit);
    // The tag and the back-stack name are both the class name, so findFragmentByTag with that name
    // finds the fragment later.
    fragmentTransaction.add(container, fragment, fragment.getClass().getName());
    fragmentTransaction.addToBackStack(fragment.getClass().getName());
    fragmentTransaction.commit();
  }

  public void addFragmentByTag(Fragment fragment, String tag) {
    // Adds the fragment without a container, which is how the progress dialog is attached under
    // its retained tag.
    getSupportFragmentManager().beginTransaction().add(fragment, tag).commit();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleFailureEvent(ThrowableFailureEvent event) {
    // A failure is sent to the server log first and then shown to the user as its localized
    // message.
    ServerLogger.instance.logException(event.getThrowable());
    MessageUtils.showMessage(this, event.getThrowable().getLocalizedMessage());
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void hideProgressDialog(ProgressFragment.Singleton message) {
    // The sticky event is removed first so that the next register call does not deliver it again.
    EventBus.getDefault().removeStickyEvent(message);

    if(progressDialog == null) {
      throw new RuntimeException("Progress Dialog is not active");
    }

    removeFragment(progressDialog);

    // Clearing the field lets the next showProgressDialog call pass its already-running check.
    progressDialog = null;
  }

  protected Toolbar setupToolbar(String title) {
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    // A null title leaves the current action bar title as it is.
    if(title != null) {
      getSupportActionBar().setTitle(title);
    }
    return toolbar;
  }

  protected Toolbar setupToolbarWithSubtitle(String title, String subtitle, boolean showBackButton) {
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    if(title!=null) {
      getSupportActionBar().setTitle(title);
    }
    if(subtitle!=null) {
      getSupportActionBar().setSubtitle(subtitle);
    }
    if(showBackButton) {
      toolbar.setNavigationIcon(R.drawable.backIcon);
    }
    return toolbar;
  }

  /**
   * A subclass that returns false is never registered, so none of the Subscribe methods here are
   * called for it.
   */
  protected boolean isEventBusEnabled() {
    return true;
  }

  public void removeFragment(Fragment fragment) {
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fragmentTransaction.remove(fragment);
    fragmentTransaction.commit();
  }

  public void replaceFragment(Fragment fragment, int container) {
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fragmentTransaction.replace(container, fragment, fragment.getClass().getName());
    fragmentTransaction.commit();
  }

  protected void addDisposable(Disposable disposable) {
    // Created on first use, so an activity that adds no disposables never allocates one.
    if(disposables == null) {
      disposables = new CompositeDisposable();
    }
    disposables.add(disposable);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if(getResources().getBoolean(R.bool.crashHandlerEnabled)) {
      // Replaces the uncaught-exception handler for every thread in the process, not only this
      // activity.
      Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    }

    if(!getResources().getBoolean(R.bool.rotationAllowed)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // After recreation the fragment manager has restored the dialog added under this tag, so the
    // field points at it again; on a fresh start it is null.
    progressDialog = (ProgressFragment) getSupportFragmentManager().findFragmentByTag("RETAINED_PROGRESS_DIALOG_FRAGMENT_TAG");

    textKeyListener = new TextKeyListener(TextKeyListener.Capitalize.NONE, false);
    inputText = Editable.Factory.getInstance().newEditable("");

    // Down, up and other key actions each go to the matching TextKeyListener call against
    // inputText.
    keyListener = new View.OnKeyListener() {
      @Override
      public boolean onKey(View view, int keyCode, KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
          textKeyListener.onKeyDown(null, inputText, keyCode, event);
        } else if(event.getAction() == KeyEvent.ACTION_UP) {
          textKeyListener.onKeyUp(null, inputText, keyCode, event);
        } else {
          textKeyListener.onKeyOther(null, inputText, event);
        }
        return true;
      }
    };
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    if(disposables != null) {
      // Disposes everything added through addDisposable.
      disposables.clear();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    switch(menuItem.getItemId()) {
      // The toolbar's home item behaves like the back key.
      case android.R.id.home:
        onBackPressed();
        return true;

      default:
        return super.onOptionsItemSelected(menuItem);
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    if(isEventBusEnabled()) {
      // Registration is dropped whenever the activity is paused and restored in onResume.
      EventBus.getDefault().unregister(this);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Both onStart and onResume may register, and the isRegistered check avoids the exception
    // EventBus throws when an object is registered twice.
    if(isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onStart() {
    super.onStart();

    if(isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void showProgressDialog(ProgressFragment.MessageHolder message) {
    // Removed before the check so a rejected event is not delivered again.
    EventBus.getDefault().removeStickyEvent(message);

    if(progressDialog != null) {
      // Only one progress dialog may exist; hideProgressDialog must run before another is shown.
      throw new RuntimeException("Progress Dialog is already running");
    }

    progressDialog = ProgressFragment.newInstance(message.getText(), message.getFlag());
    addFragmentByTag(progressDialog, "RETAINED_PROGRESS_DIALOG_FRAGMENT_TAG");
  }
}
