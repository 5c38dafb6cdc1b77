/*
 * Shows a filter panel with a client dropdown, a scales-type dropdown and a reset button, and
 * forwards each user choice to the inherited listener cast to FilterCallbacks. The layouts are
 * bound in onViewCreated, so setupFilters and setResetButtonVisible must be called after the view
 * exists. A listener that does not implement FilterCallbacks makes each callback's cast throw
 * ClassCastException.
 */
package com.melrinia.cashdesk.mobile.views;

import app.intervals.DropdownPicker;
import com.melrinia.cashdesk.mobile.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrinia.cashdesk.mobile.scales_driver.ScalesType;
import com.melrinia.cashdesk.mobile.views.fragments.SearchBarFragment;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SearchFilterFragment extends SearchBarFragment {

    private TextInputLayout clientLayout;
    private TextInputLayout scalesTypeLayout;
    private View resetButton;


    /**
     * The fragment is created with no arguments; its data comes later through setupFilters.
     */
    public static SearchFilterFragment newInstance() {
        SearchFilterFragment fragment = new SearchFilterFragment();

        return fragment;
    }

    /**
     * GONE removes the button from the layout rather than just hiding it.
     */
    public void setResetButtonVisible(boolean isVisible){
        resetButton.setVisibility(isVisible? View.VISIBLE : View.GONE);
    }
    
    public void setupFilters(Set<String> clients, String selectedClient, ScalesType selectedScalesType) {
        // The client set is copied into a list, so the dropdown order follows the set's iteration
        // order.
        List<String> clientList = new ArrayList<>(clients);
        DropdownPicker clientPicker = new DropdownPicker<>(clientList, clientLayout);
        // A null selection skips setSelectedItem, so no client is preselected by this call.
        if (selectedClient != null)
            clientPicker.setSelectedItem(selectedClient);
        
        clientPicker.setSelectionListener(new DropdownPicker.SelectionListener<String>() {
            @Override
            public void onSelected(String item) {
                ((FilterCallbacks) listener).onClientSelected(item);
            }
        });

        // The scales options are all ScalesType constants in declaration order.
        DropdownPicker scalesPicker = new DropdownPicker<>(ScalesType.values(), scalesTypeLayout);
        if (selectedScalesType!= null)
            scalesPicker.setSelectedItem(selectedScalesType);
        
        scalesPicker.setSelectionListener(new DropdownPicker.SelectionListener<ScalesType>() {
            @Override
            public void onSelected(ScalesType item) {
                ((FilterCallbacks) listener).onScalesTypeSelected(item);
            }
        });
    }

    @Override
    protected String getTitle() {
        return getString(R.string.str_filter_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        

        // The view is inflated without attaching it, because the fragment manager attaches the
        // returned view to the container.
        View view = inflater.inflate(R.layout.fragment_search_filter, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        
        clientLayout = (TextInputLayout) view.findViewById(R.id.filter_client_text_input_layout);
        
        scalesTypeLayout = (TextInputLayout) view.findViewById(R.id.filter_scales_text_input_layout);

        resetButton = view.findViewById(R.id.filter_reset_button);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FilterCallbacks) listener).onReset();

            }
        }
        );
    }

    
    /**
     * Implemented by whatever object the inherited listener holds. The selection callbacks receive
     * the chosen item, and onReset is triggered by the reset button.
     */
    public interface FilterCallbacks {
        
        void onClientSelected(String client);
        void onScalesTypeSelected(ScalesType scalesType);
        void onReset();
    }
}
