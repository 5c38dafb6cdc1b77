/*
 * Single-line text option whose value is the entered string itself; getEdit and getValueAsString
 * return the same field, which stays null until set.
 */
package com.obvonex.drivers.paycard.settings;

public class OptionItemLineEdit extends OptionItem
{
    private String edit;

    public OptionItemLineEdit(String name, String text, String textHint)
    {
        super(name, text, textHint);
        type = itemType.itLineEdit;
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
