/*
 * Shows a screen for choosing a KKT type from a dropdown and reports the choice to the host when
 * the user confirms. onViewCreated binds the views first. It then wires the confirm button and
 * builds the picker list from the enum values, dropping types whose feature flag is off and
 * preselecting the first one left. The confirm handler reads the picker only when clicked, so it
 * can be set up before the picker exists.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import app.formatters.KktTypeNameConverter;

import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.LinkedList;

import app.intervals.DropdownPicker;

import com.melrinia.cashdesk.mobile.R;

import app.util.RxViews;
import app.util.StringUtils2;

public class KktTypesFragment extends BaseDisposableFragment
{
	/**
	 * The listener object held by the base class is cast to this type on confirm with no check, so
	 * a listener of any other type throws ClassCastException there.
	 */
	public interface Listener
	{
		void onKktTypeSelected(KktType type);
	}

	private TextInputLayout kktTypeLayout;
	private ViewPager typePager;
	private TabLayout typeTabs;
	private DropdownPicker kktTypePicker;
	private View helpView;

	private void hideHelpView()
	{
		helpView.setVisibility(View.GONE);
	}

	private void bindViews(View view)
	{
		kktTypeLayout = (TextInputLayout) view.findViewById(R.id.inputLayoutKktType);
		// Typing into the field is blocked; its value is set through the picker.
		kktTypeLayout.getEditText().setFocusable(false);
		helpView = view.findViewById(R.id.helpView);
		typePager = (ViewPager) view.findViewById(R.id.kktTypePager);
		typeTabs = (TabLayout) view.findViewById(R.id.kktTypeTabLayout);
	}

	public static KktTypesFragment newInstance()
	{
		return new KktTypesFragment();
	}

	private void setupKktTypes()
	{
		LinkedList<KktType> types = new LinkedList<>();
		types.addAll(Arrays.asList(KktType.values()));
		// LinkedList.remove(Object) drops the first equal element and does nothing if the element
		// is absent.
		if (!StringUtils2.isMsposEnabled())
		{
			types.remove(KktType.MSPOS);
		}
		if (!StringUtils2.isDorraTixEnabled())
		{
			types.remove(KktType.AZUR_POS);
		}
		kktTypePicker = new DropdownPicker(
			types,
			kktTypeLayout,
			new KktTypeNameConverter(getActivity()));
		// Index 0 is the first enum value left after filtering, so the default shifts if an
		// earlier constant is removed.
		kktTypePicker.setSelectedItem(types.get(0)); // тип 0 - по умолчанию
		typeTabs.setupWithViewPager(typePager, true);
	}

	private void setupConfirmClick(View view)
	{
		addDisposable(RxViews.clicks(view.findViewById(R.id.confirmButton)).subscribe(new Consumer<Object>()
		{
			@Override public void accept(Object item)
			{
				((Listener) listener).onKktTypeSelected((KktType) kktTypePicker.getSelectedItem());
			}
		}));
	}

	@Override
	protected String getTitle()
	{
		return getString(R.string.screen_title_kkt_type);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.v_screen_with_buttons, container, false);
		// Passing the portal as root attaches the button layout inside it.
		inflater.inflate(R.layout.view_button_top, (ViewGroup) view.findViewById(R.id.buttonPortal));
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		addDisposable(RxViews.clicks(view).subscribe(new Consumer<Object>()
		{
			@Override
			public void accept(Object value)
			{
			}
		}));
		// bindViews must run before setupKktTypes and hideHelpView, which use the fields it sets.
		bindViews(view);
		setupConfirmClick(view);
		setupKktTypes();
		hideHelpView();
	}
}
