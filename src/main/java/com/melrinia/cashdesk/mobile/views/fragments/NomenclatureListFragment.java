/*
 * Shows a browsable, searchable list of nomenclature rows arranged as nested groups, used both on
 * its own and inside the receipts screen. groupStack holds the path from the root group to the
 * open one. openGroup and goUpGroup edit that path and push the top group's id and filter text
 * into listLoader, whose restarted cursor reaches ReceiptItemsAdapter through the listener set in
 * initLoaders. A second loader, keyed by receiptId, feeds quantities into the same adapter. Taps
 * either descend into a group or pass the chosen row to the host through NomenclatureActions; with
 * edit permission, a multi-select mode turns the toolbar into a selection bar.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CursorRecyclerAdapter;
import app.adapters.ReceiptItemsAdapter;
import app.db.NomenclatureDao;
import app.db.ReceiptItemTable;
import ui.decor.ListDividerDecoration;
import app.json.JsonUtils;
import app.cursor.loader.CursorLoaderCallbacks;
import app.cursor.loader.KeyCursorLoader;
import app.cursor.loader.SearchCursorLoader;
import app.cashdesk.permissions.PermissionUtils;
import com.melrinia.cashdesk.mobile.R;
import app.task.SessionResetTask;
import app.task.SyncRefsTask;
import app.util.DialogHelper;
import app.util.RxViews;
import app.util.StringUtils2;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.application.App;
import com.melrinia.cashdesk.mobile.views.NomenclaturesActivity;
import com.melrinia.cashdesk.mobile.views.ReceiptsActivity;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class NomenclatureListFragment extends BaseDisposableFragment {

	/**
	 * Created in initAdapter; both loader listeners write into it, so it must exist before
	 * initLoaders runs.
	 */
	private ReceiptItemsAdapter adapter;

	private void initAdapter() {
		// The third argument is true only outside the receipts screen and only when the user holds
		// the edit permission. The root group has no id, so reopening it sets a null code filter.
		adapter = new ReceiptItemsAdapter(getActivity(), receiptId, !(fromReceipts || !PermissionUtils.hasCurrentUserPermission(Permission.NOMENCLATURES_EDIT)), receiptType);
		recyclerView.setAdapter(adapter);
		groupStack.add(new NomenclatureGroup(getString(R.string.rootGroupName)));
		titleView.setText(R.string.rootGroupName);
	}

	private void bindListeners() {
		adapter.setOnItemClickListener(new CursorRecyclerAdapter.OnItemClickListener() {
			// Kept per listener and updated only when a click is accepted. With clicks at 1000,
			// 1300 and 1500 ms, the second is dropped (300 is not over 400) and the third passes
			// (500 after 1000).
			private long lastClick = 0;
			@Override
			public void onItemClick(Cursor cursor, int position) {
				// ignore repeated clicks within 400 ms
				long thisClick = System.currentTimeMillis();
				if (thisClick - lastClick > 400) {
					onItemSelected(position, cursor, false);
					lastClick = thisClick;
				}
			}
		});
		adapter.setOnItemLongClickListener(new CursorRecyclerAdapter.OnItemLongClickListener() {
			@Override
			public void onItemLongClick(Cursor cursor, int position) {
				// Long clicks skip the debounce and pass isLongClick as true, which lets
				// onNomenclatureClicked treat a group row as a selection instead of opening it.
				onItemSelected(position, cursor, true);
			}
		});
		// A tap on mainView pops back to the root group and hides the activity's groups panel.
		addDisposable(RxViews.clicks(mainView).subscribe(new Consumer() {
			@Override
			public void accept(Object event) {
				closeGroups();
			}
		}));
		// Selection mode is wired under the same condition as the adapter's third constructor
		// argument, so in receipts or without edit permission the toolbar never switches.
		if (!fromReceipts && PermissionUtils.hasCurrentUserPermission(Permission.NOMENCLATURES_EDIT)) {
			adapter.setSelectionListener(new ReceiptItemsAdapter.SelectionListener() {
				@Override
				public void onSelectionChanged(int count) {
					// With nothing selected, the toolbar and fragment background go back to the
					// fixed default color, title and icon; any other count becomes the title on
					// the selection color.
					if (count == 0) {
						toolbar.setTitle(getTitle());
						toolbar.setBackgroundColor(Color.parseColor("#2196F3"));
						toolbar.setNavigationIcon(R.drawable.default_navigation_icon);
						getView().setBackgroundColor(Color.parseColor("#2196F3"));
					} else {
						toolbar.setTitle(String.valueOf(count));
						toolbar.setBackgroundColor(getResources().getColor(R.color.selectionBackground));
						toolbar.setNavigationIcon(R.drawable.alternate_navigation_icon);
						getView().setBackgroundColor(getResources().getColor(R.color.selectionBackground));
					}
					// Remove and move act on the selection, so they show only while something is
					// selected; filter and add show only when the selection is empty.
					removeItem.setVisible(count != 0);
					moveItem.setVisible(count != 0);
					filterItem.setVisible(count == 0);
					addItem.setVisible(PermissionUtils.hasCurrentUserPermission(Permission.NOMENCLATURES_EDIT) && count == 0);
				}
			});
		}
	}

	private RecyclerView recyclerView;
	private TextView titleView;
	private FloatingActionsMenu actionsMenu;
	private TextView emptyView;
	private View emptyContainer;
	private SearchView searchView;
	private View mainView;

	private void findViews() {
		recyclerView = (RecyclerView) findViewById2(R.id.nomenclatureList);
		recyclerView.setHasFixedSize(false);
		// Only large screens get a linear layout manager and a divider decoration here.
		if (getResources().getBoolean(R.bool.largeScreen)) {
			recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
			recyclerView.addItemDecoration(new ListDividerDecoration(getActivity()));
		}
		titleView = (TextView) findViewById2(R.id.groupTitle);
		actionsMenu = (FloatingActionsMenu) findViewById2(R.id.actionsMenu);
		emptyView = (TextView) findViewById2(R.id.emptyText);
		emptyContainer = findViewById2(R.id.emptyContainer);
		mainView = findViewById2(R.id.mainView);
	}

	/**
	 * Loader id 0. openGroup and onSearchQueryChanged change its filters, which take effect only
	 * after reloadItems restarts it.
	 */
	private SearchCursorLoader listLoader;

	private void initLoaders() {
		listLoader = new SearchCursorLoader(null, getContext());
		listLoader.setListener(new CursorLoaderCallbacks.CursorListener() {
			@Override
			public void onCursorLoaded(Cursor cursor) {
				// The empty hint shows only at the root when there are no rows; an empty subgroup
				// shows no hint.
				emptyView.setVisibility(groupStack.size() == 1 && (cursor == null || cursor.getCount() == 0) ? View.VISIBLE : View.GONE);
				// Add needs edit permission, the standalone screen, and either a nested group or a
				// non-empty result, so an empty root hides it.
				addItem.setVisible(PermissionUtils.hasCurrentUserPermission(Permission.NOMENCLATURES_EDIT) && !fromReceipts && (groupStack.size() != 1 || (cursor != null && cursor.getCount() != 0)));
				adapter.swapCursor(cursor);
				// Every reload starts the list at its first row.
				recyclerView.scrollToPosition(0);
			}
		});
		// Purchase and purchase-return receipts turn off active-only filtering on the list loader;
		// other types keep its default.
		if (receiptType != null && (receiptType == ReceiptDtoType.PURCHASE || receiptType == ReceiptDtoType.PURCHASE_RETURN)) {
			listLoader.setActiveOnly(false);
		}
		// LoaderManager.initLoader reuses an existing loader with the same id, for example after a
		// configuration change.
		getLoaderManager().initLoader(0, null, listLoader);
		initReceiptLoader();
	}

	private void initReceiptLoader() {
		// Without a receipt, no quantities loader is started and loader id 1 stays unused.
		if (receiptId != null) {
			final KeyCursorLoader loader = new KeyCursorLoader(null, getActivity(), receiptId);
			loader.setListener(new CursorLoaderCallbacks.CursorListener() {
				@Override
				public void onCursorLoaded(Cursor cursor) {
					if (cursor == null) {
						adapter.setQuantities(null);
					} else {
						// A null cursor clears the quantities; otherwise every receipt item row is
						// read and handed to the adapter.
						adapter.setQuantities(new ReceiptItemTable().readAll(cursor));
					}
				}
			});
			getLoaderManager().initLoader(1, null, loader);
		}
	}

	private MenuItem infoItem;
	private MenuItem addItem;
	private MenuItem removeItem;
	private MenuItem moveItem;
	private MenuItem filterItem;
	private MenuItem detailsItem;

	private void initToolbar() {
		toolbar = (Toolbar) findViewById2(R.id.toolbar);
		// Only the primary pane of the receipts screen turns the navigation button into a return
		// to the root group.
		if (fromReceipts && isPrimary) {
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					closeGroups();
				}
			});
		}
		toolbar.inflateMenu(R.menu.nomenclature_list);
		filterItem = toolbar.getMenu().findItem(R.id.menuFilter);
		infoItem = toolbar.getMenu().findItem(R.id.menuInfo);
		detailsItem = toolbar.getMenu().findItem(R.id.menuDetails);
		// The info and details items start sync tasks in onOptionsItemSelected and stay visible
		// only inside NomenclaturesActivity.
		if (!(getActivity() instanceof NomenclaturesActivity)) {
			infoItem.setVisible(false);
			detailsItem.setVisible(false);
		}
		removeItem = toolbar.getMenu().findItem(R.id.menuRemove);
		moveItem = toolbar.getMenu().findItem(R.id.menuMove);
		addItem = toolbar.getMenu().findItem(R.id.menuAdd);
		searchView = (SearchView) toolbar.findViewById(R.id.searchView);
		// Both typing and submit go to onSearchQueryChanged, so the list refilters on each
		// keystroke; returning false leaves default handling to the SearchView.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {
				onSearchQueryChanged(newText);
				return false;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				onSearchQueryChanged(query);
				return false;
			}
		});
		searchView.setQueryHint(getString(R.string.searchHint));
	}

	private void closeGroups() {
		// Each goUpGroup drops one level, so a stack of depth 3 takes two calls to reach the root.
		// The size > 1 guard keeps goUpGroup from reading index -1.
		while (getGroupStack() != null && getGroupStack().size() > 1) {
			goUpGroup();
		}
		// The groups panel is looked up in the activity layout, so the host activity must contain
		// it.
		View view = getActivity().findViewById(R.id.groupsPanel);
		view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.hide_animation));
		view.setVisibility(View.GONE);
	}

	private String receiptId;

	private boolean fromReceipts;

	private Toolbar toolbar;

	private ReceiptDtoType receiptType;

	/**
	 * Path from the root (index 0, added in initAdapter) to the open group; the last element is
	 * the group being shown.
	 */
	private List groupStack;

	/**
	 * Set in onCreateView from the container tag, so it holds only once the view is being created.
	 */
	private boolean isPrimary;

	public static NomenclatureListFragment newInstance() {
		return new NomenclatureListFragment();
	}

	/**
	 * The type travels as its integer code and is turned back into the enum in onCreate;
	 * receiptType must not be null here.
	 */
	public static NomenclatureListFragment newInstance(ReceiptDtoType receiptType) {
		NomenclatureListFragment fragment = new NomenclatureListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("EXTRA_RECEIPT_TYPE", receiptType.code);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected boolean usesDrawer() {
		return !fromReceipts && isPrimary;
	}

	@Override
	protected String getTitle() {
		// A secondary pane returns no title.
		if (!isPrimary) return null;
		return getString(R.string.nomenclaturesTitle);
	}

	@Override
	public int getNavigationIcon() {
		return getActivity() instanceof ReceiptsActivity ? R.drawable.alternate_navigation_icon : super.getNavigationIcon();
	}

	@Override
	protected boolean isHomeAsUpEnabled() {
		return isPrimary;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		groupStack = new ArrayList();
		fromReceipts = getActivity() instanceof ReceiptsActivity;
		if (getArguments() != null && getArguments().containsKey("EXTRA_RECEIPT_TYPE")) {
			receiptType = ReceiptDtoType.fromCode(getArguments().getInt("EXTRA_RECEIPT_TYPE"));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A container tagged "secondary" marks a side pane; any other tag, or none, makes this the
		// primary pane.
		isPrimary = !"secondary".equals(container.getTag());
		return inflater.inflate(R.layout.nomenclature_list_fragment, container, false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menuInfo) {
			new SyncRefsTask(R.string.syncMessage, false).executeAsync();
			return true;
		}
		if (item.getItemId() == R.id.menuDetails) {
			new SyncRefsTask(R.string.fullSyncMessage, true).executeAsync();
			return true;
		}
		// Remove and move hand the adapter's selected ids to the host; the cast needs the base
		// listener to implement NomenclatureActions.
		if (item.getItemId() == R.id.menuRemove) {
			((NomenclatureActions)listener).onDeleteRequested(adapter.getSelectedIds());
			return true;
		}
		if (item.getItemId() == R.id.menuMove) {
			((NomenclatureActions)listener).onMoveRequested(adapter.getSelectedIds());
			return true;
		}
		// Add acts only after confirmation, and then starts a session reset task for the current
		// organization's id.
		if (item.getItemId() == R.id.menuAdd) {
			DialogHelper.showConfirmDialog(getActivity(), R.string.confirmMessage, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					new SessionResetTask(App.getInstance().getOrganization().getId()).executeAsync();
				}
			});
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The path is saved only below the root, since initAdapter rebuilds the root-only stack on
		// recreation.
		if (groupStack.size() != 1) {
			outState.putString("NOMENCLATURES_GROUP", JsonUtils.toJson(groupStack));
		}
		// The loader's exact flag is saved under this key and put back in onViewStateRestored.
		outState.putBoolean("isHideGroups", listLoader.getExact());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Order matters. initToolbar sets the toolbar and menu items used by the listeners,
		// findViews provides recyclerView and titleView for initAdapter, and initLoaders needs the
		// adapter, emptyView and addItem already in place.
		initToolbar();
		findViews();
		initAdapter();
		bindListeners();
		initLoaders();
		// Receipts in portrait shows mainView. Otherwise the actions menu appears only on the
		// standalone screen and is hidden again whenever edit permission is missing.
		if (fromReceipts && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mainView.setVisibility(View.VISIBLE);
		} else {
			if (!fromReceipts) {
				actionsMenu.setVisibility(View.VISIBLE);
			}
			if (PermissionUtils.lacksPermission(Permission.NOMENCLATURES_EDIT)) {
				actionsMenu.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// The saved path replaces the root-only stack. openGroup on its last element finds that
		// same instance in the list, so nothing is popped; only the filters, title and search view
		// are applied.
		if (savedInstanceState != null && savedInstanceState.containsKey("NOMENCLATURES_GROUP")) {
			groupStack.clear();
			groupStack.addAll(JsonUtils.listFromJson(savedInstanceState.getString("NOMENCLATURES_GROUP"), NomenclatureGroup.class));
			openGroup((NomenclatureGroup) groupStack.get(groupStack.size() - 1));
		}
		if (savedInstanceState != null && savedInstanceState.containsKey("isHideGroups")) {
			listLoader.setExact(savedInstanceState.getBoolean("isHideGroups"));
			// Restarts the list loader so the restored exact flag takes effect.
			reloadItems();
		}
	}

	private void onNomenclatureClicked(NomenclatureDto selection, boolean isLongClick) {
		// A plain tap on a group row opens it as a new level. A long press on a group inside
		// ReceiptsActivity does nothing, and every other case goes to the host as a selection.
		if (selection.getGrouped() && !isLongClick) {
			openGroup(new NomenclatureGroup(String.valueOf(selection.getId()), selection.getName()));
		} else {
			if (selection.getGrouped() && isLongClick && getActivity() instanceof ReceiptsActivity) {
				return;
			}
			((NomenclatureActions)listener).onNomenclatureSelected(selection);
		}
	}

	private void onItemSelected(int position, Cursor cursor, boolean isLongClick) {
		// While nested, position 0 is treated as the row back to the parent, and openGroup pops
		// down to it: [root, A, B] becomes [root, A].
		if (position == 0 && groupStack.size() > 1) {
			openGroup((NomenclatureGroup) groupStack.get(groupStack.size() - 2));
		} else {
			// The adapter passes its shared cursor, so it is moved to the tapped row before the
			// DAO reads it.
			cursor.moveToPosition(position);
			NomenclatureDao dao = new NomenclatureDao();
			NomenclatureDto nomenclature = dao.readRow(cursor);
			onNomenclatureClicked(nomenclature, isLongClick);
		}
	}

	private void onSearchQueryChanged(String newText) {
		// The filter is stored on the top group, so going back up to this group later restores its
		// query in the search view. While the text is not blank, the title shows the
		// filtered-group name.
		NomenclatureGroup group = (NomenclatureGroup) groupStack.get(groupStack.size() - 1);
		group.setFilterText(newText);
		titleView.setText(group.getDisplayName());
		listLoader.setNameFilter(newText);
		reloadItems();
	}

	private void reloadItems() {
		getLoaderManager().restartLoader(0, null, listLoader);
	}

	public void refreshList() {
		adapter.clearSelection();
	}

	/**
	 * One level of groupStack: id is null for the root, and filterText keeps the search typed at
	 * this level. It defines no equals, so openGroup's contains and indexOf match by reference.
	 */
	private class NomenclatureGroup {
		private String id;
		private String name;
		private String filterText;

		NomenclatureGroup(String name) {
			this.name = name;
		}

		NomenclatureGroup(String id, String name) {
			this(name);
			this.id = id;
		}

		String getId() {
			return this.id;
		}

		String getFilterText() {
			return filterText;
		}

		String getDisplayName() {
			// A group whose filter is blank shows its own name. The shared filtered-group name is
			// shown only while a filter is set.
			return StringUtils2.isBlank(filterText) ? name : App.getInstance().getString(R.string.filteredGroupName);
		}

		void setFilterText(String filterText) {
			this.filterText = filterText;
		}
	}

	public List getGroupStack() {
		return groupStack;
	}

	public void openGroup(NomenclatureGroup group) {
		// If the group is already on the stack, everything above it is popped; opening root from
		// [root, A, B] leaves [root]. A new group is pushed on top.
		if (groupStack.contains(group)) {
			int currentIndex = groupStack.indexOf(group);
			while (groupStack.size() > currentIndex + 1) {
				groupStack.remove(groupStack.size() - 1);
			}
		} else {
			groupStack.add(group);
		}
		// All loader filters and UI state come from the chosen group. The search view collapses
		// when the filter is null or empty, and grouping is on at any depth below the root.
		listLoader.setCodeFilter(group.getId());
		listLoader.setNameFilter(group.getFilterText());
		titleView.setText(group.getDisplayName());
		searchView.setQuery(group.getFilterText(), false);
		searchView.setIconified(group.getFilterText() == null || group.getFilterText().isEmpty());
		adapter.setGrouping(groupStack.size() > 1);
		reloadItems();
	}

	public void goUpGroup() {
		// Needs at least two levels; with only the root, the index is -1 and get throws.
		openGroup((NomenclatureGroup) groupStack.get(groupStack.size() - 2));
	}

	public void setSearchFilter(String filter) {
		// Forwards the filter to the adapter's removeSelected; the list loader is left alone.
		adapter.removeSelected(filter);
	}

	public void setSearchText2(String searchText) {
		// Expands the search view, then filters the current group as if the user had typed the
		// text.
		searchView.setQuery(searchText, false);
		searchView.setIconified(false);
		onSearchQueryChanged(searchText);
	}

	public void setReceiptId(String receiptId) {
		this.receiptId = receiptId;
		// The old loader is destroyed first, because initLoader would otherwise reuse the id-1
		// loader keyed to the previous receipt.
		getLoaderManager().destroyLoader(1);
		if (receiptId == null) {
			adapter.setQuantities(null);
		} else {
			initReceiptLoader();
		}
	}

	/**
	 * Must be implemented by the host listener; onOptionsItemSelected and onNomenclatureClicked
	 * cast to it.
	 */
	public interface NomenclatureActions {
		void onNomenclatureSelected(NomenclatureDto selection);
		void onMoveRequested(List selectedIds);
		void onDeleteRequested(List selectedIds);
	}

}
