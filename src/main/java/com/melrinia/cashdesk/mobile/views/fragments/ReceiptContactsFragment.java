/*
 * Hosts a two-tab pager for attaching a customer to a receipt. The first tab is a
 * CustomerContactFragment and the second a ContractorSearchFragment, both created for the same
 * receipt id. The id arrives in the arguments bundle under "receipt_id" and is written back in
 * onSaveInstanceState, so on recreation it is read from the saved state instead. onViewCreated
 * builds the pager, links the tabs to it and opens the tab whose index is stored in the
 * CONTACT_TAB preference. The delete menu item is captured in prepareMenu and asks for
 * confirmation before clearing the customer data.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import app.adapters.TabsPagerAdapter;
import com.melrinia.cashdesk.mobile.R;

import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.IntPref;
import com.google.android.material.tabs.TabLayout;

public class ReceiptContactsFragment extends SearchBarFragment {

   private ViewPager viewPager;
   private TabLayout tabLayout;
   /**
    * Holds the tab layout's first child, taken in onViewCreated once the tabs have been linked to
    * the pager.
    */
   LinearLayout tabStrip;

   private CustomerContactFragment physicalPersonFragment;
   private ContractorSearchFragment legalPersonFragment;

   /**
    * Kept so onOptionsItemSelected can match the tapped item by identity; it stays null until
    * prepareMenu runs, so no item matches before then.
    */
   private MenuItem deleteMenuItem;

   private String receiptId;

   public static ReceiptContactsFragment newInstance(String receiptId) {
      ReceiptContactsFragment fragment = new ReceiptContactsFragment();
      Bundle args = new Bundle();
      args.putString("receipt_id", receiptId);
      fragment.setArguments(args);
      return fragment;
   }

   private void setupPager(ViewPager viewPager) {
      TabsPagerAdapter adapter = new TabsPagerAdapter(getChildFragmentManager());
      // Both child fragments need receiptId, which onCreateView has already set because it runs
      // before onViewCreated calls this method.
      physicalPersonFragment = CustomerContactFragment.newInstance(receiptId);
      legalPersonFragment = ContractorSearchFragment.newInstance(receiptId);
      adapter.addFragment(physicalPersonFragment, "\u0424\u0418\u0417. \u041b\u0418\u0426\u041e");
      adapter.addFragment(legalPersonFragment, "\u042e\u0420. \u041b\u0418\u0426\u041e");
      viewPager.setAdapter(adapter);
   }

   @Override
   protected String getTitle() {
      return getString(R.string.TITLE);
   }

   @Override
   protected int getMenuResId() {
      return R.menu.receipt_contacts_menu;
   }

   @Override
   public View onCreateView(
         LayoutInflater inflater, ViewGroup container,
         Bundle savedInstanceState) {
      // On recreation the saved state wins over the original arguments; both bundles carry the id
      // under the same "receipt_id" key.
      Bundle b = savedInstanceState == null ? getArguments() : savedInstanceState;
      receiptId = b.getString("receipt_id");
      return inflater.inflate(R.layout.receipt_contacts_layout, container, false);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // Delete is confirmed in a dialog; on confirm the listener, cast to ReceiptFormListener,
      // gets applyCustomerData called with all nulls.
      if (item == deleteMenuItem) {
         AlertDialog.Builder builder = new AlertDialog.Builder(ReceiptContactsFragment.this.getContext());
         builder.setTitle(getString(R.string.DELETE_TITLE));
         builder.setMessage(getString(R.string.DELETE_MESSAGE));
         builder.setNegativeButton(getString(R.string.CANCEL), null);
         builder.setPositiveButton(getString(R.string.DELETE),
               new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                     ((ReceiptFormListener) ReceiptContactsFragment.this.listener).applyCustomerData(null, null, null, null, null, null);
                  }
               });
         builder.show();
         // Returning true marks the item as handled, so the superclass never sees the delete item.
         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Without this line, a recreated fragment would read the id only from the arguments it was
      // first given.
      outState.putString("receipt_id", receiptId);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      viewPager = view.findViewById(R.id.CONTACTS_PAGER);
      setupPager(viewPager);
      tabLayout = view.findViewById(R.id.CONTACTS_TABS);
      tabLayout.setupWithViewPager(viewPager);
      tabStrip = (LinearLayout) tabLayout.getChildAt(0);
      // The id is read again by the same rule; the pager was already built from the value set in
      // onCreateView.
      Bundle b = savedInstanceState == null ? getArguments() : savedInstanceState;
      receiptId = b.getString("receipt_id");
      // The stored preference value is used as a page index into the two tabs added in setupPager.
      viewPager.setCurrentItem(AppPreferences.getIntPref(IntPref.CONTACT_TAB));
   }

   @Override
   protected void prepareMenu(Menu menu) {
      super.prepareMenu(menu);

      deleteMenuItem = menu.findItem(R.id.DELETE_MENU_ITEM);

   }
}
