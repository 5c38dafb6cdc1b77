/*
 * Lets the user pick a nomenclature group from a dropdown and, on confirm, hands the chosen
 * group's id as a string to the listener. The list comes from NomenclatureDao.findGrouped, with a
 * root-group entry put first and selected by default. The status bar is white while the view
 * exists and is set to a fixed colour when the view is destroyed.
 */
package com.melrinia.cashdesk.mobile.views.dialog_fragments;

import app.db.NomenclatureDao;
import app.intervals.DropdownPicker;
import app.formatters.NomenclatureNameConverter;
import com.melrinia.cashdesk.mobile.R;
import app.util.RxViews;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.mobile.views.fragments.SearchBarFragment;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class NomenclatureGroupFragment extends SearchBarFragment {

    private DropdownPicker groupSelector;
    private TextInputLayout groupLayout;
    private Button confirmButton;

    private void bindViews(View view) {
        groupLayout = view.findViewById(R.id.group);
        confirmButton = view.findViewById(R.id.btn_confirm);
    }

    public static NomenclatureGroupFragment newInstance() {
        return new NomenclatureGroupFragment();
    }

    private void bindConfirmButton() {
        addDisposable(RxViews.clicks(confirmButton).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                ((GroupSelectionListener) listener).onGroupSelected(
                        String.valueOf(((NomenclatureDto) groupSelector.getSelectedItem()).getId()));
            }
        }));
    }

    @Override
    protected String getTitle() {
        return getString(R.string.select_group);
    }

    @Override
    protected int getMenuResId() {
        return R.drawable.order_search_menu;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_selection,
                container, false);

        inflater.inflate(R.layout.order_search_bar, (ViewGroup) view.findViewById(R.id.main_toolbar));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the white status bar set in onViewCreated.
        setStatusBarColorCompat(Color.parseColor("#1976D2"));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Clicks on the root view are consumed and ignored
        addDisposable(RxViews.clicks(view).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
            }
        }));

        setStatusBarColorCompat(Color.WHITE);
        bindViews(view);
        bindConfirmButton();

        List<NomenclatureDto> groups = new NomenclatureDao().findGrouped();
        // A null result becomes an empty list, so once the root entry is added, get(0) below
        // always has an item.
        if (groups == null) groups = new ArrayList<>();

        groups.add(0, new NomenclatureDto());
        groups.get(0).setName("Корневая группа");

        // Created after bindConfirmButton, which reads groupSelector only when the button is
        // clicked.
        groupSelector = new DropdownPicker(groups, groupLayout, new NomenclatureNameConverter());
        groupSelector.setSelectedItem(groups.get(0));
    }

    public interface GroupSelectionListener {
        void onGroupSelected(String groupId);
    }
}
