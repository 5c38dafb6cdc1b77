/*
 * Lets the user pick a card payment system from a dropdown and hands the choice to the host when
 * the next button is pressed. onCreateView nests the specific content layout inside a generic
 * container layout. onViewCreated fills the picker from the enum and drops AZUR when
 * StringUtils2.isAzurEnabled() returns false. It then preselects the first remaining entry and
 * wires the button. The inherited listener is cast to CardSystemListener, so the host must
 * implement that interface.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrinia.cashdesk.mobile.models.CardPaySystemType;
import com.google.android.material.textfield.TextInputLayout;

import app.formatters.CardPaySystemNameConverter;
import io.reactivex.functions.Consumer;
import app.intervals.DropdownPicker;
import com.melrinia.cashdesk.mobile.R;
import app.util.RxViews;
import app.util.StringUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CardPaySystemFragment extends BaseDisposableFragment {

    public interface CardSystemListener {
        void onCardSystemSelected(CardPaySystemType cardPaySystem);
    }

    public static CardPaySystemFragment newInstance() {
        return new CardPaySystemFragment();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_card_pay_system);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_with_content, container, false);
        ViewGroup content = v.findViewById(R.id.content);
        // The content layout is inflated directly into the content container, so the returned
        // outer view already holds it.
        inflater.inflate(R.layout.content_card_pay_system, content);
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

        final TextInputLayout cardSystemLayout = view.findViewById(R.id.card_pay_system_input);

        // A mutable copy is needed here, because the list from Arrays.asList alone does not
        // support remove.
        List<CardPaySystemType> list = new ArrayList<>(Arrays.asList(CardPaySystemType.values()));
        if (!StringUtils2.isAzurEnabled()) {
            list.remove(CardPaySystemType.AZUR);
        }

        final DropdownPicker<CardPaySystemType> picker = new DropdownPicker<>(
                list,
                cardSystemLayout,
                new CardPaySystemNameConverter(getActivity()));

        // Preselecting the first entry gives the next button a value to pass on even if the user
        // never opens the dropdown. This relies on at least one entry remaining after AZUR is
        // removed.
        picker.setSelectedItem(list.get(0));

        addDisposable(RxViews.clicks(view.findViewById(R.id.next_button))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ((CardSystemListener) listener).onCardSystemSelected(picker.getSelectedItem());
                    }
                }));
    }
}
