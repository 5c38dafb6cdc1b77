/*
 * Numeric-entry option that keeps the entered text as a string; nothing in this class checks that
 * it is a number, and it stays null until set.
 */
package com.obvonex.drivers.paycard.settings;

public class OptionItemNumericEdit extends OptionItem
{
    private String edit;

    public OptionItemNumericEdit(String name, String text, String textHint)
    {
        super(name, text, textHint);
        type = itemType.itNumericEdit;
    }

    public String getEdit()
    { return edit; }

    @Override
    public String getValueAsString()
    { return edit; }

    public void setEdit(String edit)
    { this.edit = edit; }

    @Override
    public void setValueAsString(String value)
    { edit = value;	}
}
