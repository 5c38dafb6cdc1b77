/*
 * Filters a list of contractors by typed text, matched against each contractor's short name. The
 * constructor keeps its own copy of the full list in items, so every filter pass starts from all
 * contractors even after the displayed data has been narrowed. performFiltering collects the
 * matches, publishResults replaces the adapter's contents with them, and getView shows each short
 * name in a stock one-line layout.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.melrinia.cashdesk.client.bean.ContractorDto;

import java.util.ArrayList;
import java.util.List;

public class ContractorAdapter extends ArrayAdapter {

    public ContractorAdapter(Context context, int layoutResource, List objects) {
        super(context, layoutResource, objects);
        // This copy is needed because ArrayAdapter's clear and addAll in publishResults modify the
        // list passed to super. Without it, the source that matches are drawn from would shrink
        // with each filter.
        items = new ArrayList(objects.size());
        items.addAll(objects);
    }

    List items;

    @Override
    public Filter getFilter() {
        return filter;
    }

    private Filter filter = new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence keyword) {
            FilterResults filterResults = new FilterResults();
            // A null keyword yields results with count 0 and no values, which publishResults turns
            // into an empty list.
            if (keyword != null) {
                List filterList = new ArrayList<>();
                for (ContractorDto contractor : (List<ContractorDto>) items) {
                    // The match is a case-insensitive substring test, so typing roma matches a
                    // short name Aroma Ltd.
                    if (contractor.getShortName().toLowerCase().contains(keyword.toString().toLowerCase()))
                        filterList.add(contractor);
                }
                filterResults.values = filterList;
                filterResults.count = filterList.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            clear();
            if (results != null && results.count > 0) {
                addAll((List) results.values);
                notifyDataSetChanged();
            }
        }

        @Override
        public String convertResultToString(Object resultValue) {
            // This short name is the text that stands for a chosen result.
            return ((ContractorDto) resultValue).getShortName();
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        ContractorDto item = (ContractorDto) getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getShortName());
        return convertView;
    }
}
