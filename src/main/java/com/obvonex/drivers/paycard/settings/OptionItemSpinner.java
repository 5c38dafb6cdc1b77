/*
 * Drop-down option that pairs display labels with stored values by index. It tracks the first
 * selected index so that isValueChanged can tell whether the choice moved.
 */
package com.obvonex.drivers.paycard.settings;

import android.util.Log;

public class OptionItemSpinner extends OptionItem
{
    private String[] arrStrings;
    private String[] arrValues;
    private int selectedItem;
    private int firstValue = -1; // для возможности определения изменения или нет

    private String prompt;

    public OptionItemSpinner(String name, String text, String textHint)
    {
        super(name, text, textHint);
        type = itemType.itSpinner;
    }

    @Override
    public String getValueAsString()
    {
        if ((selectedItem >= 0) && (selectedItem < arrValues.length))
            return arrValues[selectedItem];
        else
            return "";
    }

    @Override
    public void setValueAsString(String value)
    {
        // setValues must come first, since the loop walks arrValues. A value that matches none
        // leaves the selection unchanged. With values {"0","1"}, "1" selects index 1 and, on first
        // use, records it as firstValue.
        try {
            for (int i = 0; i < arrValues.length; i++) {
                if (arrValues[i].equals(value)) {
                    if (firstValue == -1) firstValue = i;
                    selectedItem = i;
                    return;
                }
            }
        } catch (NumberFormatException e) {
            Log.d("spinner", String.format("error parsing %s", value));
            firstValue = 0;
            selectedItem = 0;
        }
    }
    public String getPrompt()
    { return prompt; }

    public int getSelectedItem()
    { return selectedItem; }

    /**
     * Returns the display labels, not the stored values.
     */
    public String[] getValues()
    { return arrStrings; }

    /**
     * False until any selection has been recorded; after loading "1", picking index 0 makes it
     * true.
     */
    public boolean isValueChanged()
    {
        if (firstValue == -1)
            return false;
        else
            return firstValue != selectedItem;
    }

    public void setPrompt(String prompt)
    { this.prompt = prompt; }

    public void setSelectedItem(int value)
    {
        if (firstValue == -1) firstValue = value;
        selectedItem = value;
    }

    public void setValues(String[] arrStrings, String[] arrValues)
    {
        this.arrStrings = arrStrings;
        this.arrValues = arrValues;
    }
}
