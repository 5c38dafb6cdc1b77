/*
 * Shows one communal client in two pager tabs, services and personal data, starting from a Client
 * passed as JSON in the COMMUNAL_CLIENT extra. In demo mode the details come from DemoClientData.
 * Otherwise a details request is sent: ClientDetailsCall when the IS_BRIS or IS_RTC preference is
 * set, ClientDetailsRequest otherwise. The answer arrives as a sticky ClientDetails event that
 * fills the toolbar and both fragments. Choosing a service opens a contract screen as request 1
 * and creating a payment opens a payment screen as request 2; their results either replace the
 * details directly or trigger a fresh request.
 */
package com.melrinia.cashdesk.mobile.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.cashdesk.permissions.BaseActivity;
import app.json.JsonUtils;
import app.request2.ClientDetailsRequest;
import com.melrinia.cashdesk.mobile.R;
import app.util.DemoClientData;
import app.util.ErrorLogger;
import app.util.MessageUtils;

import com.melrinia.cashdesk.client.bean.communal.Client;
import com.melrinia.cashdesk.client.bean.communal.ClientDetails;
import com.melrinia.cashdesk.client.bean.communal.ClientService;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.views.fragments.CommunalDetailsFragment;
import com.melrinia.cashdesk.mobile.views.fragments.CommunalPaymentFragment;
import com.google.android.material.tabs.TabLayout;

import communal.requests.ClientDetailsCall;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.util.ThrowableFailureEvent;

public class CommunalClientActivity extends BaseActivity implements
    CommunalPaymentFragment.PaymentCallback {

  private Toolbar toolbar;


  /**
   * client is set once in onCreate from the extra and supplies the ids for requests. clientDetails
   * is replaced by demo data, the sticky event or a contract result.
   */
  private Client client;
  private ClientDetails clientDetails;

  @Override
  public void onPaymentCreated(String paymentId) {
    startActivityForResult(CommunalPaymentActivity.createIntent(this, paymentId), 2);
  }

  public Client getClient() {
    return client;
  }

  public ClientDetails getClientDetails() {
    return clientDetails;
  }

  /**
   * These fragment references are captured in instantiateItem rather than getItem, so they also
   * point to fragments the FragmentManager restored. They stay null until the pager creates that
   * page.
   */
  private CommunalPaymentFragment servicesFragment;


  private CommunalDetailsFragment personalDataFragment;
  private ViewPager viewPager;
  private TabLayout tabLayout;
  private ClientPagerAdapter pagerAdapter;

  @Override
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleFailureEvent(ThrowableFailureEvent event) {
    MessageUtils.show(this, event.getThrowable().getMessage());
  }

  /**
   * In demo mode the toolbar is filled from the passed client, not from the demo details, and the
   * fragments are not handed the demo data here.
   */
  private void applyClientDetails() {
    this.clientDetails = DemoClientData.createDemoClient();

    toolbar.setTitle(client.getName());
    toolbar.setSubtitle(client.getPersonalAccount());

  }

  private void onNavigationClick(View view) {

    finish();
  }

  /**
   * The client travels as JSON and is parsed back in onCreate.
   */
  public static Intent createIntent(Context context, Client client) {
    return new Intent(context, CommunalClientActivity.class)
        .putExtra("COMMUNAL_CLIENT", JsonUtils.toJson(client));
  }

  private void setupPager(ViewPager viewPager) {
    viewPager.setAdapter(pagerAdapter = new ClientPagerAdapter(getSupportFragmentManager()));
  }


  @Override
  public void onServiceChosen(ClientService service) {
    startActivityForResult(CommunalClientContractActivity.newIntent(this, service, clientDetails, client), 1);
  }

  /**
   * Request 1 with RESULT_OK carries updated ClientDetails JSON under
   * CommunalClientIndicationsActivity's extra key and refreshes only the services tab. Result code
   * 2 from either request reloads details in non-demo mode, using the same protocol choice as
   * onCreate, and does nothing in demo mode. All other combinations go to the superclass.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == RESULT_OK && requestCode == 1) {
      clientDetails = JsonUtils.fromJson(data.getStringExtra(CommunalClientIndicationsActivity.extraClientDetails),
          ClientDetails.class);
      try {
        // servicesFragment is null if the pager has not yet created page 0; the catch logs that
        // instead of crashing.
        servicesFragment.setServices(clientDetails.getServices());
      } catch (Throwable error) {
        ErrorLogger.log(error);
      }
    } else if(resultCode == 2 && (requestCode == 1 || requestCode == 2)) {
      if (!App.getInstance().isDemo()) {
        if (AppPreferences.getBoolPref(BoolPref.IS_BRIS)
            || AppPreferences.getBoolPref(BoolPref.IS_RTC) ) {
          new ClientDetailsCall(true,
                  client.getId(),
                  App.getInstance().getOrganization().getId())
                  .executeAsync();
        } else {
          new ClientDetailsRequest(true,
                  client.getId(),
                  App.getInstance().getCommunalOrganization().getId())
                  .executeAsync();
        }
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_communal_client);

    this.toolbar = (Toolbar) findViewById(R.id.toolbar);
    this.viewPager = (ViewPager) findViewById(R.id.viewPager);

    client = JsonUtils.fromJson(getIntent().getStringExtra("COMMUNAL_CLIENT"), Client.class);

    toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
    toolbar.setNavigationOnClickListener(this::onNavigationClick);

    setupPager(viewPager);
    this.tabLayout = (TabLayout) findViewById(R.id.tabLayout);

    tabLayout.setupWithViewPager(viewPager);

    if (App.getInstance().isDemo()) {
      applyClientDetails();
    } else {
      if (AppPreferences.getBoolPref(BoolPref.IS_BRIS) || AppPreferences.getBoolPref(BoolPref.IS_RTC)) {
          new ClientDetailsCall(true,
                  client.getId(),
                  App.getInstance().getOrganization().getId())
                  .executeAsync();
      } else {
        new ClientDetailsRequest(true,
                client.getId(),
                App.getInstance().getCommunalOrganization().getId())
                .executeAsync();
      }
    }
  }

  /**
   * Because the event is sticky, a reply posted before this activity subscribed is still
   * delivered. It is removed at once so a later registration does not apply it again. The title
   * comes from the details' name, not from the passed client.
   */
  @Subscribe(
      sticky = true,
      threadMode = ThreadMode.MAIN)
  public void onGetClientDetails(ClientDetails event) {
    EventBus.getDefault().removeStickyEvent(event);
    this.clientDetails = event;

    toolbar.setTitle(event.getName());
    toolbar.setSubtitle(this.clientDetails.getPersonalAccount());

    // Each fragment is updated in its own try, so a personal-data page that does not exist yet
    // does not stop the services update.
    try {
      personalDataFragment.bindDetails(clientDetails);
    } catch (Throwable error) {
      ErrorLogger.log(error);
    }

    try {
      servicesFragment.setServices(clientDetails.getServices());
    } catch (Throwable error) {
      ErrorLogger.log(error);
    }
  }

  /**
   * Fixed at two pages: position 0 is services and position 1 is personal data. getItem,
   * instantiateItem and getPageTitle must keep the same positions.
   */
  private class ClientPagerAdapter extends FragmentStatePagerAdapter {

    private ClientPagerAdapter(FragmentManager fm) {
      super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }


    @Override
    public int getCount() {
      return 2;
    }

    @Override
    public Fragment getItem(int position) {
      switch (position) {
        case 0: {
          return CommunalPaymentFragment.newInstance();
        }
        case 1: {
          return CommunalDetailsFragment.newInstance();
        }

        default: {
          return null;
        }
      }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // After recreation, super returns the fragment the manager already holds without calling
      // getItem, which is why the fields are assigned here.
      Fragment fragment = (Fragment) super.instantiateItem(container, position);

      switch (position) {
        case 0: {
          servicesFragment = (CommunalPaymentFragment) fragment;
          break;
        }
        case 1: {
          personalDataFragment = (CommunalDetailsFragment) fragment;
          break;
        }
      }

      return fragment;

    }

    @Override
    public CharSequence getPageTitle(int position) {
      switch (position) {
        case 0: {
          return "УСЛУГИ";
        }
        case 1: {
          return "ЛИЧНЫЕ ДАННЫЕ";
        }
        default: {
          return null;
        }
      }
    }


  }
}
