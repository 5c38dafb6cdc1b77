/*
 * Multi-line text option storing the entered string. Its field is separate from the label that the
 * constructor's text argument passes to the base class, and it starts null.
 */
package com.obvonex.drivers.paycard.settings;

public class OptionItemMultilineTextEdit extends OptionItem
{
	String text;

	public OptionItemMultilineTextEdit(String name, String text, String textHint)
	{
        super(name, text, textHint);
        type = itemType.itMultilineTextEdit;
	}

	public String getEdit()
	{ return text; }

	@Override
	public String getValueAsString()
	{ return text; }

	public void setEdit(String text)
	{ this.text = text; }

	@Override
	public void setValueAsString(String value)
	{ text = value; }
}
