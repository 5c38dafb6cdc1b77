/*
 * Lets the user choose a Shtrih cash register model from a dropdown and reports the chosen model's
 * KktType to a Listener. onViewCreated binds the input layout, then the submit click, then the
 * picker. The submit handler reads the picker's selection only at click time, so it can be bound
 * before the picker exists.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrinia.cashdesk.mobile.R;
import app.util.InputValidator;
import app.util.RxViews;
import app.formatters.ShtrihModelNameConverter;
import app.intervals.DropdownPicker;

import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.shtrih.ShtrihModel;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ShtrihModelsFragment extends BaseDisposableFragment {
    private DropdownPicker kktPicker;
    private TextInputLayout inputLayout;

    private void bindSubmitClick(View v) {
        View button = v.findViewById(R.id.kkt_select_button);
        this.addDisposable(RxViews.clicks(button).subscribe(new Consumer<Object>() {
            public void accept(Object view) {
                // When nothing is picked, an error is set on the input and the listener is not
                // called.
                if (ShtrihModelsFragment.this.kktPicker.getSelectedItem() == null) {
                    InputValidator.setErrorIfEmpty(ShtrihModelsFragment.this.inputLayout, ShtrihModelsFragment.this.getString(R.string.error_kkt_not_selected));
                } else {
                    ((Listener) ShtrihModelsFragment.this.listener).onModelSelected(((ShtrihModel) ShtrihModelsFragment.this.kktPicker.getSelectedItem()).kktType);
                }
            }
        }));
    }

    private void bindInputLayout(View v) {
        this.inputLayout = (TextInputLayout) v.findViewById(R.id.kkt_model_layout);
        // The text field cannot take focus, so the keyboard cannot be used to type a model name
        // into it.
        this.inputLayout.getEditText().setFocusable(false);
    }

    public static ShtrihModelsFragment newInstance() {
        return new ShtrihModelsFragment();
    }

    private void setupPicker() {
        // Every ShtrihModel value is copied into a modifiable list before being handed to the
        // picker.
        List<ShtrihModel> types = new LinkedList();
        types.addAll(Arrays.asList(ShtrihModel.values()));
        this.kktPicker = new DropdownPicker(types, this.inputLayout, new ShtrihModelNameConverter(this.getActivity()));
    }

    @Override
    protected String getSubtitle() {
        return this.getString(R.string.kkt_selection_subtitle);
    }

    @Override
    protected String getTitle() {
        return this.getString(R.string.kkt_selection_title);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_with_toolbar, container, false);
        inflater.inflate(R.layout.content_kkt_selection, (ViewGroup) view.findViewById(R.id.content_container));
        return view;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.addDisposable(RxViews.clicks(view).subscribe(new Consumer<Object>() {
            public void accept(Object o) {
            }
        }));
        this.bindInputLayout(view);
        this.bindSubmitClick(view);
        // setupPicker has to run after bindInputLayout, since it passes inputLayout to the picker.
        this.setupPicker();
    }

    public interface Listener {
        void onModelSelected(KktType type);
    }
}
