/*
 * Builds one list row per OptionItem, picking a layout by item type and wiring its widgets so that
 * user input is written straight back into the item objects. The activities keep the same list
 * and, in their getResultData, read values from the items, not from the views. Each layout must
 * hold TextViews with ids text and textHint. Editor layouts also need an EditText with id edit,
 * and the spinner layout a Spinner with id spinner.
 */
package com.obvonex.drivers.paycard.settings;

import com.melrinia.cashdesk.mobile.R;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

public class OptionItemArrayAdapter extends ArrayAdapter<OptionItem> {
    private final Activity activity;
    private final List<OptionItem> list;
    private int focusedPosition = -1; // номер последней строки в фокусе

    public OptionItemArrayAdapter(Activity activity, List<OptionItem> list) {
        super(activity, R.layout.paycard_option_item_text, list);
        this.activity = activity;
        this.list = list;
    }

    /**
     * Inflates a new row on each call, so a value typed into a row has to be copied into its item
     * before the list redraws it, or it is lost.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int itemLayout = 0;
        View rowView;

        // Types without a case of their own, itNone included, get the plain text layout.
        switch (list.get(position).getModelType()) {
            case itMultilineTextEdit:
                itemLayout = R.layout.paycard_option_item_multiline_text_edit;
                break;

            case itNumericEdit:
                itemLayout = R.layout.paycard_option_item_numeric_edit;
                break;

            case itSpinner:
                itemLayout = R.layout.paycard_option_item_spinner;
                break;

            case itDevice:
                itemLayout = R.layout.paycard_option_item_device;
                break;

            case itLineEdit:
                itemLayout = R.layout.paycard_option_item_line_edit;
                break;

            case itExtra:
                itemLayout = R.layout.paycard_option_item_extra_settings;
                break;

            default:
                itemLayout = R.layout.paycard_option_item_text;
                break;
        }

        // Inflating against parent with attachToRoot false applies the row root's layout params
        // while leaving it to the ListView to attach the row.
        rowView = inflater.inflate(itemLayout, parent, false);
        TextView text = (TextView) rowView.findViewById(R.id.text);
        TextView textHint = (TextView) rowView.findViewById(R.id.textHint);
        text.setText(list.get(position).getText());
        textHint.setText(list.get(position).getTextHint());

        // Device, extra and plain rows get only their label and hint set here; device rows are
        // acted on through the activity's list click.
        switch (list.get(position).getModelType()) {
            case itSpinner:
                final OptionItemSpinner spinnerItem = (OptionItemSpinner) list.get(position);

                final Spinner spinner = (Spinner) rowView.findViewById(R.id.spinner);

                // адаптер
                ArrayAdapter<String> adapterSpin = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, spinnerItem.getValues());

                adapterSpin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spinner.setAdapter(adapterSpin);
                spinner.setPrompt(spinnerItem.getPrompt());
                // The preset selection is applied before the listener is attached, so it comes
                // from the item.
                spinner.setSelection(spinnerItem.getSelectedItem());

                // AdapterView.OnItemSelectedListener
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Here position is the spinner's index, which shadows the row position of
                        // getView.
                        spinnerItem.setSelectedItem(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                        // An index of -1 makes the item's value the empty string.
                        spinnerItem.setSelectedItem(-1);
                    }
                });

                break;

            case itNumericEdit:
                // The final reference lets the text watcher write to the item without going
                // through the tag.
                final OptionItemNumericEdit numEditItem = (OptionItemNumericEdit) list.get(position);
                EditText edit = (EditText) rowView.findViewById(R.id.edit);
                edit.setText(numEditItem.getEdit());
                // The item is kept as the view's tag so the focus listener can find it from the
                // view alone.
                edit.setTag(numEditItem);

                // DONE регирует на нажатие кнопки 'Enter'
                edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                        // On Done the keyboard is hidden and focus cleared, which fires the focus
                        // listener below and saves the text; returning true consumes every editor
                        // action.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            view.clearFocus();
                        }
                        return true;
                    }
                });
                // сохраняет значение при потере фокуса
                edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        EditText t = (EditText) view;
                        if (!hasFocus) {
                            OptionItemNumericEdit i = (OptionItemNumericEdit) view.getTag();
                            // Also saved on focus loss; the text watcher below saves while typing.
                            i.setEdit(t.getText().toString());
                        }
                    }
                });
                // сохраняет значение при каждом изменении текста
                edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Copying on each keystroke keeps the item current even if the field never
                        // loses focus before the activity reads it.
                        numEditItem.setEdit(s.toString());
                    }
                });
                break;

            // Multi-line text is saved only on focus loss and has no Done handler.
            case itMultilineTextEdit:
                final OptionItemMultilineTextEdit textEditItem = (OptionItemMultilineTextEdit) list.get(position);

                EditText edit2 = (EditText) rowView.findViewById(R.id.edit);
                edit2.setText(textEditItem.getEdit());
                edit2.setTag(textEditItem);
                // сохраняет значение при потере фокуса
                edit2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        EditText t = (EditText) view;
                        if (!hasFocus) {
                            OptionItemMultilineTextEdit i = (OptionItemMultilineTextEdit) view.getTag();
                            i.setEdit(t.getText().toString());
                        }
                    }
                });
                break;

            case itLineEdit:
                final OptionItemLineEdit lineEditItem = (OptionItemLineEdit) list.get(position);

                EditText edit3 = (EditText) rowView.findViewById(R.id.edit);
                edit3.setText(lineEditItem.getEdit());
                edit3.setTag(lineEditItem);

                // DONE регирует на нажатие кнопки 'Enter'
                edit3.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                        // Same Done handling as the numeric row. Here the focus loss it causes is
                        // how a line edit's text reaches its item, since this row has no text
                        // watcher.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            view.clearFocus();
                        }
                        return true;
                    }
                });
                // сохраняет значение при потере фокуса
                edit3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        EditText t = (EditText) view;
                        if (!hasFocus) {
                            OptionItemLineEdit i = (OptionItemLineEdit) view.getTag();
                            i.setEdit(t.getText().toString());
                        } else {
                            // Only line-edit rows record focusedPosition when they gain focus.
                            focusedPosition = position;
                        }
                    }
                });
                break;
            default:
                break;
        }

        return rowView;
    }
}
