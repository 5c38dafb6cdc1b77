/*
 * Lets the user choose a cash register model from a dropdown and passes that model's KktType to
 * the host's Listener. onCreateView nests the selection layout inside a generic content container.
 * onViewCreated binds the input layout, wires the next button and then builds the picker from all
 * RrElectroModel values. Nothing is preselected, so the button handler checks for an empty
 * selection and shows an error in that case.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrinia.cashdesk.mobile.kkt.bean.KktType;
import com.melrinia.cashdesk.mobile.kkt.bean.RrElectroModel;
import com.google.android.material.textfield.TextInputLayout;

import app.formatters.RrElectroModelNameConverter;
import io.reactivex.functions.Consumer;
import app.intervals.DropdownPicker;
import com.melrinia.cashdesk.mobile.R;
import app.util.InputValidator;
import app.util.RxViews;

import java.util.Arrays;
import java.util.LinkedList;

public class RrElectroModelsFragment extends BaseDisposableFragment {

    public interface Listener {
        void onSubtypeSelected(KktType type);
    }

    private TextInputLayout kktLayout;
    /**
     * Created by setupKktSpinner after the button handler is bound but within the same
     * onViewCreated call. The picker therefore exists before the user can press the button.
     */
    private DropdownPicker<RrElectroModel> kktSpinner;

    public static RrElectroModelsFragment newInstance() {
        return new RrElectroModelsFragment();
    }

    private void setupKktSpinner() {
        LinkedList<RrElectroModel> models = new LinkedList<>();
        // Every enum value is offered, in declaration order.
        models.addAll(Arrays.asList(RrElectroModel.values()));
        kktSpinner = new DropdownPicker<>(models, kktLayout, new RrElectroModelNameConverter(getActivity()));
    }

    @Override
    protected String getSubtitle() {
        return getString(R.string.subtitle_kkt_selection);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_kkt_selection);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_with_content, container, false);
        ViewGroup content = v.findViewById(R.id.content);
        inflater.inflate(R.layout.content_kkt_selection, content);
        return v;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addDisposable(RxViews.clicks(view)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                }));

        bindViews(view);
        bindSubmit(view);
        setupKktSpinner();
    }

    private void bindSubmit(View view) {
        addDisposable(RxViews.clicks(view.findViewById(R.id.next_button))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                        // With nothing picked, checkEmpty is called only to show the "not
                        // selected" message on the layout. Its result is ignored and the listener
                        // is not called.
                        if(kktSpinner.getSelectedItem() == null) {
                            InputValidator.checkEmpty(kktLayout, getString(R.string.error_not_selected));
                        } else {
                            ((Listener) listener).onSubtypeSelected(kktSpinner.getSelectedItem().kktType);
                        }
                    }
                }));
    }

    private void bindViews(View view) {
        kktLayout = view.findViewById(R.id.kkt_model_input);
        // Turning off focus means the text field does not take typing focus, so the value is
        // expected to come from the dropdown.
        kktLayout.getEditText().setFocusable(false);
    }
}
