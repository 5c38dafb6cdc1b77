/*
 * Edits three receipt filters (receipt statuses, sync statuses, receipt types) through checkboxes
 * and reports all three lists to the listener after every toggle. The lists travel through Bundles
 * as integer code lists: newInstance and onSaveInstanceState encode them with saveFilterArgs, and
 * onCreate decodes them with each enum's fromCode, preferring saved state over arguments.
 * onViewCreated first sets each checkbox from the lists and only then attaches the change
 * listeners. The listeners mutate the same list objects in place and hand those instances to
 * ReceiptFilterListener.onFiltersChanged.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.ReceiptDtoStatus;
import com.melrinia.cashdesk.client.bean.ReceiptDtoType;
import com.melrinia.cashdesk.mobile.models.SyncStatus;

import app.cashdesk.permissions.PermissionUtils;
import com.melrinia.cashdesk.mobile.R;
import app.util.RxViews;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ReceiptFilterFragment extends BaseDisposableFragment {
	/**
	 * Raw lists of ReceiptDtoStatus, SyncStatus and ReceiptDtoType values. They are filled in
	 * onCreate and then changed in place by the checkbox handlers.
	 */
	private List receiptStatuses;
	private List receiptTypes;
	private List syncStatuses;

	public interface ReceiptFilterListener {
		void onFiltersChanged(List receiptStatuses,
				List syncStatuses,
				List receiptTypes);
	}

	/**
	 * Encodes each list as the code of every element, in list order, so that [CLOSED, QUEUE]
	 * becomes the codes of CLOSED and QUEUE. A null list is written as an empty one, so all three
	 * keys are always present, which onCreate requires. The unchecked casts throw
	 * ClassCastException if a list holds another element type.
	 */
	private static void saveFilterArgs(Bundle args, List receiptStatuses,
			List syncStatuses,
			List receiptTypes) {
		if (receiptStatuses == null) {
			receiptStatuses = new ArrayList<>();
		}
		if (syncStatuses == null) {
			syncStatuses = new ArrayList<>();
		}
		if (receiptTypes == null) {
			receiptTypes = new ArrayList<>();
		}
		ArrayList<Integer> statusIds = new ArrayList<>();
		for (ReceiptDtoStatus status : (List<ReceiptDtoStatus>) receiptStatuses) {
			statusIds.add(status.code);
		}
		ArrayList<Integer> statusSyncIds = new ArrayList<>();
		for (SyncStatus status : (List<SyncStatus>) syncStatuses) {
			statusSyncIds.add(status.code);
		}
		ArrayList<Integer> typesIds = new ArrayList<>();
		for (ReceiptDtoType type : (List<ReceiptDtoType>) receiptTypes) {
			typesIds.add(type.code);
		}
		args.putIntegerArrayList("RECEIPT_STATUSES_CODE", statusIds);
		args.putIntegerArrayList("SYNC_STATUSES_CODE", statusSyncIds);
		args.putIntegerArrayList("RECEIPT_TYPES", typesIds);
	}

	@Override
	protected String getTitle() {
		return getString(R.string.receiptFilterTitle);
	}

	@Override
	public int getNavigationIcon() {
		return R.drawable.filter_navigation_icon;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Saved state replaces the arguments, so toggles made before a recreation survive instead
		// of reverting to the values passed to newInstance.
		if (savedInstanceState != null) {
			args = savedInstanceState;
		}
		// A fragment built without newInstance has no arguments and fails here on its first
		// creation.
		if (args == null) {
			throw new IllegalArgumentException();
		}
		ArrayList<Integer> statusIds = args
				.getIntegerArrayList("RECEIPT_STATUSES_CODE");
		ArrayList<Integer> syncIds = args
				.getIntegerArrayList("SYNC_STATUSES_CODE");
		ArrayList<Integer> typesIds = args.getIntegerArrayList("RECEIPT_TYPES");
		// All three keys are required; saveFilterArgs always writes them, even for empty lists.
		if (statusIds == null || syncIds == null || typesIds == null) {
			throw new IllegalArgumentException();
		}
		// Each code is turned back into its enum value, in the saved order.
		receiptStatuses = new ArrayList<>();
		for (Integer id : statusIds) {
			receiptStatuses.add(ReceiptDtoStatus.fromCode(id));
		}
		syncStatuses = new ArrayList<>();
		for (Integer id : syncIds) {
			syncStatuses.add(SyncStatus.fromCode(id));
		}
		receiptTypes = new ArrayList<>();
		for (Integer id : typesIds) {
			receiptTypes.add(ReceiptDtoType.fromCode(id));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.receipt_filter_layout, container,
				false);
		ViewGroup checkboxContainer = (ViewGroup) rootView
				.findViewById(R.id.filterOptionsContainer);
		// With a non-null root, inflate attaches the options layout into the container, so the
		// returned root already holds the checkboxes that onViewCreated looks up.
		inflater.inflate(R.layout.receipt_filter_options_layout, checkboxContainer);
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		saveFilterArgs(outState, receiptStatuses, syncStatuses, receiptTypes);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		addDisposable(RxViews.clicks(view).subscribe(new Consumer() {
			@Override
			public void accept(Object o) {

			}
		}));
		AppCompatCheckBox syncedAppCompatCheckBox = (AppCompatCheckBox) view
				.findViewById(R.id.syncedCheckBox);
		AppCompatCheckBox readyAppCompatCheckBox = (AppCompatCheckBox) view
				.findViewById(R.id.readyCheckBox);
		// This variable is bound to closedCheckBox and, below, to ReceiptDtoStatus.CLOSED.
		AppCompatCheckBox draftAppCompatCheckBox = (AppCompatCheckBox) view
				.findViewById(R.id.closedCheckBox);
		AppCompatCheckBox cloudAppCompatCheckBox = (AppCompatCheckBox) view
				.findViewById(R.id.cloudCheckBox);
		AppCompatCheckBox queueAppCompatCheckBox = (AppCompatCheckBox) view
				.findViewById(R.id.queueCheckBox);
		AppCompatCheckBox rejectedAppCompatCheckBox = (AppCompatCheckBox) view
				.findViewById(R.id.rejectedCheckBox);
		AppCompatCheckBox saleAppCompatCheckBox = (AppCompatCheckBox) view
				.findViewById(R.id.saleCheckBox);
		AppCompatCheckBox refundAppCompatCheckBox = (AppCompatCheckBox) view
				.findViewById(R.id.saleReturnCheckBox);

		// Without the refund permission, the refund box is hidden. Its checked state and listener
		// are still set below, but the user cannot toggle it.
		if (PermissionUtils.lacksPermission(Permission.RECEIPTS_REFUND)) {
			refundAppCompatCheckBox.setVisibility(View.GONE);
		}

		// Initial states are set before any listener is attached, so these setChecked calls do not
		// fire onFiltersChanged.
		syncedAppCompatCheckBox.setChecked(syncStatuses.contains(SyncStatus.SYNCHRONIZED));
		// The box shows checked when READY is in the list, but toggling it adds or removes both
		// READY and NOT_READY.
		readyAppCompatCheckBox.setChecked(syncStatuses.contains(SyncStatus.READY));

		draftAppCompatCheckBox.setChecked(receiptStatuses.contains(ReceiptDtoStatus.CLOSED));
		cloudAppCompatCheckBox.setChecked(receiptStatuses.contains(ReceiptDtoStatus.CLOUD));
		queueAppCompatCheckBox.setChecked(receiptStatuses.contains(ReceiptDtoStatus.QUEUE));
		rejectedAppCompatCheckBox.setChecked(receiptStatuses.contains(ReceiptDtoStatus.REJECTED));

		saleAppCompatCheckBox.setChecked(receiptTypes.contains(ReceiptDtoType.SALE));
		refundAppCompatCheckBox.setChecked(receiptTypes
				.contains(ReceiptDtoType.SALE_RETURN));

		// Labels for the two type boxes come from the enum descriptions rather than from the
		// layout.
		saleAppCompatCheckBox.setText(ReceiptDtoType.SALE.description);
		refundAppCompatCheckBox.setText(ReceiptDtoType.SALE_RETURN.description);

		// Every handler follows the same pattern: add or remove one value, then report all three
		// current lists. List.remove(Object) drops only the first matching element and returns
		// false if there is none.
		syncedAppCompatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					syncStatuses.add(SyncStatus.SYNCHRONIZED);
				} else {
					syncStatuses.remove(SyncStatus.SYNCHRONIZED);
				}
				((ReceiptFilterListener) listener).onFiltersChanged(
						receiptStatuses, syncStatuses, receiptTypes);
			}
		});
		readyAppCompatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					// Checking turns [SYNCHRONIZED] into [SYNCHRONIZED, READY, NOT_READY], and
					// unchecking removes one READY and one NOT_READY.
					syncStatuses.add(SyncStatus.READY);
					syncStatuses.add(SyncStatus.NOT_READY);
				} else {
					syncStatuses.remove(SyncStatus.READY);
					syncStatuses.remove(SyncStatus.NOT_READY);
				}
				((ReceiptFilterListener) listener).onFiltersChanged(
						receiptStatuses, syncStatuses, receiptTypes);
			}
		});
		draftAppCompatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					receiptStatuses.add(ReceiptDtoStatus.CLOSED);
				} else {
					receiptStatuses.remove(ReceiptDtoStatus.CLOSED);
				}
				((ReceiptFilterListener) listener).onFiltersChanged(
						receiptStatuses, syncStatuses, receiptTypes);
			}
		});
		cloudAppCompatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					receiptStatuses.add(ReceiptDtoStatus.CLOUD);
				} else {
					receiptStatuses.remove(ReceiptDtoStatus.CLOUD);
				}
				((ReceiptFilterListener) listener).onFiltersChanged(
						receiptStatuses, syncStatuses, receiptTypes);
			}
		});
		queueAppCompatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					receiptStatuses.add(ReceiptDtoStatus.QUEUE);
				} else {
					receiptStatuses.remove(ReceiptDtoStatus.QUEUE);
				}
				((ReceiptFilterListener) listener).onFiltersChanged(
						receiptStatuses, syncStatuses, receiptTypes);
			}
		});
		rejectedAppCompatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					receiptStatuses.add(ReceiptDtoStatus.REJECTED);
				} else {
					receiptStatuses.remove(ReceiptDtoStatus.REJECTED);
				}
				((ReceiptFilterListener) listener).onFiltersChanged(
						receiptStatuses, syncStatuses, receiptTypes);
			}
		});
		saleAppCompatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					receiptTypes.add(ReceiptDtoType.SALE);
				} else {
					receiptTypes.remove(ReceiptDtoType.SALE);
				}
				((ReceiptFilterListener) listener).onFiltersChanged(
						receiptStatuses, syncStatuses, receiptTypes);
			}
		});
		refundAppCompatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					receiptTypes.add(ReceiptDtoType.SALE_RETURN);
				} else {
					receiptTypes.remove(ReceiptDtoType.SALE_RETURN);
				}
				((ReceiptFilterListener) listener).onFiltersChanged(
						receiptStatuses, syncStatuses, receiptTypes);
			}
		});
	}

	/**
	 * Packs the starting filters into arguments with saveFilterArgs; null lists are stored as
	 * empty, so onCreate's checks pass.
	 */
	public static ReceiptFilterFragment newInstance(List receiptStatuses,
			List receiptSyncStatuses, List receiptTypes) {
		ReceiptFilterFragment fragment = new ReceiptFilterFragment();
		Bundle args = new Bundle();
		saveFilterArgs(args, receiptStatuses, receiptSyncStatuses, receiptTypes);
		fragment.setArguments(args);
		return fragment;
	}
}
