/*
 * Shows the open receipts of one receipt type as swipeable pages, with a leading empty page (a
 * null ID) standing for "nothing selected". A loader queries the open receipts of the type, and
 * each cursor goes through onCursorLoaded into the adapter's updateReceipts. That method compares
 * the old ID list with the new one to pick the page to show, then swaps the lists. Page changes
 * and list swaps report the selected ID to the listener through ReceiptCallback, and refresh the
 * action button's state, colour and amount text and the reset menu item. The action button passes
 * the selected receipt to the listener, or opens a report screen first when the report checker
 * asks for one.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.views.AbstractActivityWithDrawer;

import io.reactivex.functions.Consumer;

import com.melrinia.cashdesk.mobile.R;

import app.util.MessageUtils;
import app.util.MoneyFormatter;
import app.util.ReportChecker;
import app.util.RxViews;

import app.db.ReceiptItemTable;
import app.db.ReceiptRepository;

import cursorloader.ContentCursorLoader;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class ReceiptPagerFragment extends SearchBarFragment
	implements LoaderManager.LoaderCallbacks<Cursor>
{
	/**
	 * The listener is cast to this interface at every call, so it must implement it or a
	 * ClassCastException is thrown.
	 */
	public interface ReceiptCallback
	{
		/**
		 * Receives null when the empty page becomes selected.
		 */
		void onReceiptSelected(String receiptId);
		void onReceiptAction(String receiptId);
	}
	
	
	private ViewPager viewPager;
	private Button actionButton;
	private Toolbar toolbar;
	
	/**
	 * Reset-selection item; it is visible only on a receipt page while the pager holds at most
	 * five pages.
	 */
	private MenuItem deleteMenuItem;
	
	/**
	 * Set in onCreate from the saved state or the arguments; it selects the query, the toolbar
	 * title and the button colours.
	 */
	private ReceiptDtoType receiptType;
	
	/**
	 * Read only when the loaded list grows. Null selects page 0, "0" inserts a leading empty page,
	 * and any other ID selects that receipt's page. It is cleared after that one use.
	 */
	private String pendingReceiptId;
	
	private ReceiptPagerAdapter pagerAdapter;
	
	private LinearLayout container;
	
	
	/**
	 * Checks run in order: a due report replaces the screen, the empty page does nothing, and a
	 * receipt without open items only shows a message.
	 */
	private void onActionClick()
	{
		ReportChecker reportChecker = new ReportChecker();
		
		if (reportChecker.shouldShowReport(getActivity()))
		{
			getActivityFragmentManager()
				.beginTransaction()
				.replace(R.id.fragmentContainer, new ReportResultDialogFragment())
				.addToBackStack(null)
				.commit();
			
			return;
		}
		
		// is the receipt selected?
		
		String receiptId = getSelectedReceiptId();
		
		// A null ID means the empty page is current, so there is nothing to act on.
		if (receiptId == null)
		{
			return;
		}
		
		// the process receipt action
		
		ReceiptItemTable items = new ReceiptItemTable();
		
		// A receipt with no open items is not handed to the listener.
		if (items.listOpen(getSelectedReceiptId()).isEmpty())
		{
			MessageUtils.show(getActivity(),
				getString(R.string.emptyReceiptMessage));
			
			return;
		}
		
		receiptId = getSelectedReceiptId();
		
		ReceiptDto receipt = new ReceiptRepository().findById(receiptId);
		
		receipt.setTotalAmount(items.totalDiscounted(receiptId));
		
		// delegate to an activity
		
		((ReceiptCallback)listener).onReceiptAction(receiptId);
	}
	
	
	/**
	 * The pager index is used directly as an index into the adapter's ID list, so both must cover
	 * the same pages; the result is null on the empty page.
	 */
	private String getSelectedReceiptId()
	{
		// determine the selected receipt ID
		
		return pagerAdapter
			.getReceiptIds().get(
				viewPager.getCurrentItem());
	}
	
	
	/**
	 * Clearing the menu before inflating keeps items from being added twice when the view is
	 * recreated. Menu clicks are routed to onOptionsItemSelected.
	 */
	private Toolbar setupToolbar()
	{
		toolbar = (Toolbar)findViewById2(
			R.id.receiptToolbar);
		
		toolbar.setTitle(
			getTitle());
		
		toolbar.getMenu().clear();
		
		toolbar.setOnMenuItemClickListener (
		
		new Toolbar.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				return onOptionsItemSelected(item);
			}
		});
		
		toolbar.inflateMenu(
			R.menu.receipt_pager_menu);
		
		deleteMenuItem = toolbar.getMenu().findItem(
			R.id.menuResetSelection);
		
		deleteMenuItem.setVisible(false);
		
		return toolbar;
	}
	
	
	/**
	 * The type code stored under RECEIPT_TYPE is read back in onCreate.
	 */
	public static ReceiptPagerFragment newInstance(ReceiptDtoType receiptType)
	{
		ReceiptPagerFragment fragment =
			new ReceiptPagerFragment();
		
		Bundle args = new Bundle();
		
		args.putInt("RECEIPT_TYPE", receiptType.code);
		
		fragment.setArguments(args);
		
		return fragment;
	}
	
	
	/**
	 * Keeps the page list as receipt IDs, with null for the empty page. getItemId and
	 * getItemPosition key pages by receipt ID, so notifyDataSetChanged can drop pages whose
	 * receipts are gone.
	 */
	private class ReceiptPagerAdapter extends FragmentPagerAdapter
	{
		final Handler handler = new Handler();
		
		private List<String> receiptIds = new ArrayList<>();
		
		
		/**
		 * Adds an empty page at the front if none is there and reports null to the listener, then
		 * scrolls to page 0. It does nothing while the list has no entries.
		 */
		private void resetSelection()
		{
			if (receiptIds.isEmpty())
			{
				return;
			}
			
			if (receiptIds.get(0) != null) // no empty page at the front yet?
			{
				receiptIds.add(0, null);
				
				((ReceiptCallback)listener).onReceiptSelected(null);
				
				notifyDataSetChanged();
			}
		
			viewPager.setCurrentItem(0, true);
		}
		
		
		private List<String> getReceiptIds()
		{
			return receiptIds;
		}
		
		
		/**
		 * Turns the cursor into an ID list and picks one of four cases: unchanged, now empty,
		 * shrunk, or grown or same size. The first three return early.
		 */
		private void updateReceipts(Cursor cursor)
		{
			List<String> ids = new ArrayList<>();
			
			if (cursor != null)
			{
				int i = -1;
				
				cursor.moveToPosition(i);
				
				ReceiptRepository repo =
					new ReceiptRepository();
				
				while (cursor.moveToNext())
				{
					Object object = repo.readRow(cursor);
					
					String receiptId = String.valueOf(((ReceiptDto)object).getId());
					
					ids.add(receiptId);
				}
			}
			
			// x1 does not count the leading empty page. For example, old [null, 7, 9] against new
			// [7, 9] gives 2 == 2 with a null head, so the list is taken as unchanged.
			int x1 = receiptIds.size() - 1;
			
			int x2 = ids.size();
			
			int i;
			
			if (x1 == x2)
			{
				if (receiptIds.get(0) == null)
				{
					// the lists differ only by the leading empty page
					
					return;
				}
			}
			
			// The reset scrolls to a leading empty page first. After 100 ms the list becomes a
			// single null entry.
			if (ids.isEmpty())
			{
				resetSelection(); // reset the selection
				
				// show a single empty page after a short delay
				
				final Runnable runnable = new Runnable()
				{
					@Override
					public void run()
					{
						ArrayList<String> receiptIds = new ArrayList<String>()
						{{
							add(null);
						}};
						
						setReceiptIds(receiptIds);
					}
				};
				
				handler.postDelayed(runnable, 100);
				
				return;
			}
			
			final List<String> list = ids;
			
			// Takes the first old entry missing from the new list. For old [7, 9, 12] and new [7,
			// 12], i = 1 is missing. That is not the last page, so the pager scrolls to index 2
			// (receipt 12) while the old list is still in place, and [7, 12] is applied 100 ms
			// later. A null entry always counts as missing, because the new list never holds null.
			if (receiptIds.size() > ids.size()) // delete?
			{
				// determine the position to select
				// 
				// check all items of the old list
				// against the receipt position list
				
				int receiptPosition = -1;
				
				i = 0;
				
				do
				{
					if (i >= receiptIds.size())
					{
						break;
					}
					
					String receiptId = receiptIds.get(i);
					
					int index1 = ids.indexOf(receiptId);
					
					if (index1 == -1) // receipt removed?
					{
						receiptPosition = i; // remember the position in the old list
						
						break;
					}
					
					i++;
				}
				
				while (true);
				
				// move to a neighbouring page: the previous one
				// for the last page, otherwise the next one
				
				int receiptPosition2 = receiptPosition;
				
				// The last page steps back and any other page steps forward, so the pager lands on
				// a neighbour of the removed receipt.
				if (receiptPosition == receiptIds.size() - 1)
				{
					receiptPosition2--;
				}
				else
				{
					receiptPosition2++;
				}
				
				// select the receipt in the viewPager
				
				viewPager.setCurrentItem(receiptPosition2, true);
				
				// apply the new list after a short delay
				
				final Runnable runnable = new Runnable()
				{
					@Override
					public void run()
					{
						setReceiptIds(list);
					}
				};
				
				handler.postDelayed(runnable, 100);
				
				return;
			}
			
			// -1 means "keep the current page". Only the growing case below changes it.
			int receiptPosition = -1;
			
			if (receiptIds.size() < ids.size()) // add?
			{
				if (pendingReceiptId == null)
				{
					receiptPosition = 0; // go to the first page by default
				}
				
				// "0" prepends an empty page and leaves the position at -1.
				if (pendingReceiptId != null &&
					"0".equals(pendingReceiptId))
				{
					ids.add(0, null);
				}
				
				if (pendingReceiptId != null &&
					"0".equals(pendingReceiptId) == false)
				{
					// indexOf returns -1 when the ID is not in the list, so the current page is
					// kept.
					receiptPosition = ids.indexOf(pendingReceiptId);
				}
				
				pendingReceiptId = null;
			}
			
			// dispatch the changes and move to the pending receipt's position
			
			setReceiptIds(ids);
			
			// By this point setReceiptIds has replaced the list, so the position refers to the new
			// entries. The jump is not animated.
			if (receiptPosition != -1)
			{
				viewPager.setCurrentItem(receiptPosition, false);
			}
			
			actionButton.setEnabled(
				getSelectedReceiptId() != null);
			
			updateButtonColor(
				receiptType, getSelectedReceiptId() != null);
		}
		
		
		/**
		 * Replaces the contents in place, so the list that getReceiptIds returns stays the same
		 * object. It then reports the ID at the pager's current index, which must fall within the
		 * new list.
		 */
		private void setReceiptIds(List<String> list)
		{
			receiptIds.clear();
			
			receiptIds.addAll(list);
			
			notifyDataSetChanged();
			
			String receiptId = list
				.get(viewPager.getCurrentItem());
			
			((ReceiptCallback)listener)
				.onReceiptSelected(receiptId);
			
			actionButton.setEnabled(
				receiptId != null);
			
			updateButtonColor(
				receiptType, getSelectedReceiptId() != null);
			
			// The same visibility rule as in onPageSelected.
			deleteMenuItem.setVisible(receiptId != null &&
				pagerAdapter.getCount() <= 5);
		}
		
		
		@Override
		public int getCount()
		{
			return receiptIds.size();
		}
		
		
		@Override
		public Fragment getItem(int position)
		{
			String receiptId = receiptIds.get(position);
			
			return ReceiptDetailFragment
				.newInstance(receiptId, receiptType);
		}
		
		
		/**
		 * A receipt ID doubles as the page key, and the empty page uses 0. Every non-null ID must
		 * parse as an int.
		 */
		@Override
		public long getItemId(int position)
		{			
			String receiptId =
				receiptIds.get(position);
			
			return (receiptId == null) ? 0 :
				Integer.parseInt(receiptId);
		}
		
		
		/**
		 * A page whose receipt left the list reports POSITION_NONE, so the pager removes it. The
		 * other pages report their new index.
		 */
		@Override
		public int getItemPosition(Object object)
		{
			ReceiptDetailFragment fragment = (ReceiptDetailFragment)object;
			
			int position = receiptIds.indexOf(
				fragment.getReceiptId());
			
			return (position == -1) ? POSITION_NONE : position;
		}
		
		
		/**
		 * Starts with a single null entry, so the pager shows one empty page before the first
		 * load.
		 */
		private ReceiptPagerAdapter (FragmentManager fm)
		{
			super (fm);
			
			receiptIds.add(null); // start with an empty page
		}
	}
	
	
	/**
	 * Sale and purchase returns use the return colour, purchases the purchase colour, and any
	 * disabled state of these uses the disabled colour. Other types keep their current text
	 * colour.
	 */
	void updateButtonColor(ReceiptDtoType receiptType, boolean enabled)
	{
		switch (receiptType)
		{
			case SALE_RETURN:			
			case PURCHASE_RETURN:
				
				if (enabled)
				{
					actionButton.setTextColor(
						getResources().getColor(R.color.returnButtonColor));
				}
				else
				{
					actionButton.setTextColor(
						getResources().getColor(R.color.disabledButtonColor));
				}
				
				break;
			
			case PURCHASE:
				
				if (enabled)
				{
					actionButton.setTextColor(
						getResources().getColor(R.color.purchaseButtonColor));
				}
				else
				{
					actionButton.setTextColor(
						getResources().getColor(R.color.disabledButtonColor));
				}
				
				break;
			
			default:
				break;
		}
	}
	
	
	/**
	 * Called from onLoadFinished. The list is updated first, so the button text reflects the newly
	 * selected page.
	 */
	public void onCursorLoaded(Loader<Cursor> loader, Cursor data)
	{
		pagerAdapter.updateReceipts(data);
		
		updateButtonText();
	}
	
	
	/**
	 * On the empty page it returns without changes. A receipt with no open items gets a disabled
	 * "empty" label. Otherwise the label shows the discounted total, and the amount is sent to the
	 * customer display.
	 */
	public void updateButtonText()
	{
		String receiptId = getSelectedReceiptId();
		
		if (receiptId == null)
		{
			return;
		}
		
		boolean empty = new ReceiptItemTable()
			.listOpen(getSelectedReceiptId())
			.isEmpty();
		
		if (empty)
		{
			actionButton.setText(
				getString(R.string.emptyReceiptButton));
			
			actionButton.setEnabled(false);
			
			updateButtonColor(receiptType, false);
		}
		else
		{
			ReceiptItemTable items = new ReceiptItemTable();
			
			String amount = MoneyFormatter.format
				(items.totalDiscounted(receiptId));
			
			Object args[] = { amount };
			
			actionButton.setText(
				getString(R.string.receiptAmountFormat, args));
			
			actionButton.setEnabled(true);
			
			updateButtonColor(receiptType, true);
			
			String display_amount = amount;
			
			// Only amounts longer than eight characters lose ",00". For example, "123456,00" (9
			// characters) is shown as "123456", while "5,00" stays as it is.
			if (display_amount.length() > 8 &&
				display_amount.endsWith(",00"))
			{
				display_amount = display_amount.replace(",00", "");
			}
			
			App.getInstance()
				.showOnCustomerDisplay(display_amount);
		}
	}
	
	
	@Override
	protected boolean isHomeAsUpEnabled()
	{		
		return false;
	}
	
	
	protected String getTitle()
	{
		return receiptType.description;
	}
	
	
	/**
	 * Saved state takes precedence over the arguments, and PAY_CASH is the default when the
	 * argument is absent. The adapter is created here, before any view exists, and loader 0 is
	 * started with this fragment as its callbacks.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState != null) // restored?
		{
			receiptType = ReceiptDtoType
				.fromCode(savedInstanceState.getInt("RECEIPT_TYPE"));
		}
		else
		{
			receiptType = ReceiptDtoType.fromCode(getArguments()
				.getInt("RECEIPT_TYPE", ReceiptDtoType.PAY_CASH.code));
		}
		
		pagerAdapter = new ReceiptPagerAdapter(getChildFragmentManager());
		
		// load the receipts cursor
		
		getLoaderManager().initLoader(0, null, this);
		
		App.getInstance().clearCustomerDisplay();
	}
	
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args)
	{
		// The query uses the receiptType field, which onCreate has set before the loader is
		// created.
		return new ContentCursorLoader(getActivity(),
			new ReceiptRepository().getNotifyUri())
		{
			@Override
			protected Cursor queryCursor()
			{
				// load the cursor
				
				ReceiptRepository
					repository = new ReceiptRepository();
				
				Cursor cursor =
					repository.queryOpenReceiptsByType(receiptType);
				
				return cursor;
			}
		};
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.receipt_pager_layout, container, false);
		
		return view;
	}
	
	
	/**
	 * The toolbar is built before setupDrawer receives it. The adapter created in onCreate is then
	 * attached to the new pager.
	 */
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		
		AbstractActivityWithDrawer activity = (AbstractActivityWithDrawer)getActivity();
		
		// setup the drawer and the toolbar
		
		activity.setupDrawer(setupToolbar(), savedInstanceState);
		
		// bind the views
		
		viewPager = view.findViewById(
			R.id.receiptViewPager);
		
		actionButton = view.findViewById(
			R.id.actionButton);
		
		// setup the form adapter
		
		viewPager.setAdapter(pagerAdapter);
		
		container = view.findViewById(
			R.id.receiptContainer);
		
		// set the button listener
		
		addDisposable(
			RxViews.clicks(actionButton).subscribe(new Consumer<Object>()
		{
			@Override
			public void accept(Object o) throws Exception
			{
				onActionClick();
			}
		}));
		
		// setup the viewPager
		
		viewPager.addOnPageChangeListener(
			new ViewPager.OnPageChangeListener()
		{
			// Reports the new selection and refreshes the button and the menu item. The empty page
			// also clears the customer display.
			@Override
			public void onPageSelected(final int position)
			{
				// delegate to an activity
				
				String receiptId = getSelectedReceiptId();
				
				((ReceiptCallback)listener) // listener
					.onReceiptSelected(receiptId);
				
				// update a button state
				
				actionButton.setEnabled(
					receiptId != null);
				
				updateButtonColor(
					receiptType, (receiptId != null) ? true : false);
				
				// the menu item is shown only for a receipt page
				// while there are at most 5 pages
				
				deleteMenuItem.setVisible(receiptId != null &&
					pagerAdapter.getCount() <= 5);
				
				// update button text
				
				if (receiptId == null)
				{
					App.getInstance().clearCustomerDisplay();
					
					// update the button text
					
					actionButton.setText(
						getString(R.string.emptyReceiptButton));
				}
				else
				{
					updateButtonText();
				}
			}
			
			@Override
			public void onPageScrolled(int i, float v, int i1)
			{ }
			
			@Override
			public void onPageScrollStateChanged(int i)
			{ }
		});
		
		// The indicator observes the adapter, so its dots follow every notifyDataSetChanged.
		CircleIndicator indicator = view
			.findViewById(R.id.pageIndicator);
		
		indicator.setViewPager(viewPager);
		
		//noinspection deprecation
		pagerAdapter.registerDataSetObserver(
			indicator.getDataSetObserver());
	}
	
	
	/**
	 * Stores the type so that onCreate can restore it without the arguments.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		outState.putInt("RECEIPT_TYPE", receiptType.code);
		
		super.onSaveInstanceState(outState);
	}
	
	
	public void onLoadFinished(final Loader<Cursor> loader, final Cursor data)
	{
		onCursorLoaded(loader, data);
	}
	
	
	public void onLoaderReset(Loader<Cursor> loader)
	{
		
	}
	
	
	/**
	 * The reset item rebuilds the leading empty page. Other items go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int resId = item.getItemId();
		
		if (resId == R.id.menuResetSelection)
		{
			pagerAdapter.resetSelection();
			
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
}
