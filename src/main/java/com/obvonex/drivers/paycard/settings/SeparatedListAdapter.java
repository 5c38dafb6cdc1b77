/*
 * Merges several adapters into one list, placing a header row before each section; header titles
 * come from an ArrayAdapter of section names. Every position lookup walks the sections in
 * insertion order. It subtracts each section's item count plus one for its header until the
 * position falls inside a section.
 */
package com.obvonex.drivers.paycard.settings;

import com.melrinia.cashdesk.mobile.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("ALL")
public class SeparatedListAdapter extends BaseAdapter {

	public final static int TYPE_SECTION_HEADER = 0;
	/**
	 * LinkedHashMap keeps sections in the order they were added, which matches the order of titles
	 * in headers.
	 */
	public final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
	public final ArrayAdapter<String> headers;

	public SeparatedListAdapter(Context context) {
		headers = new ArrayAdapter<String>(context, R.layout.paycard_list_header);
	}

	public void addSection(String section, Adapter adapter) {
		headers.add(section);
		sections.put(section, adapter);
	}

	public Object getItem(int position) {
		for (Object section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;
			// Example: with sections of 2 and 3 items, position 4 skips the first section's 3
			// rows, becomes 1, and returns the second section's item 0.
			if (position == 0) return section;
			if (position < size) return adapter.getItem(position - 1);
			position -= size;
		}
		return null;
	}

	public int getCount() {
		int total = 0;
		for (Adapter adapter : this.sections.values())
			total += adapter.getCount() + 1;
		return total;
	}

	@Override
	public int getViewTypeCount() {
		// Type 0 is reserved for headers and each section's types follow it, so two one-type
		// sections give 3 types.
		int total = 1;
		for (Adapter adapter : this.sections.values())
			total += adapter.getViewTypeCount();
		return total;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 1;
		for (Object section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;
			if (position == 0) return TYPE_SECTION_HEADER;
			// Offsets the section's own type by the types of earlier sections, so in that example
			// the second section's items are type 2.
			if (position < size) return type + adapter.getItemViewType(position - 1);
			position -= size;
			type += adapter.getViewTypeCount();
		}
		return -1;
	}

	public boolean areAllItemsSelectable() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows report as not enabled, so they cannot be selected.
		return (getItemViewType(position) != TYPE_SECTION_HEADER);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int sectionnum = 0;
		for (Object section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;
			// sectionnum counts sections in map order, which indexes the matching title in
			// headers.
			if (position == 0) return headers.getView(sectionnum, convertView, parent);
			if (position < size) return adapter.getView(position - 1, convertView, parent);
			position -= size;
			sectionnum++;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
