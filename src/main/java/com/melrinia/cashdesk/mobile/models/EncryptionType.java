package com.melrinia.cashdesk.mobile.models;

import com.melrinia.cashdesk.mobile.application.App;

import com.melrinia.cashdesk.mobile.R;

/**
 * Offers two modes, SHA-256 or plain text, and each constant carries its localized label together
 * with that label's string resource id.
 */
public enum EncryptionType
{
    /**
     * Labels are read through App.getInstance() while the enum class initialises, so the app
     * instance must exist first, and the labels keep the locale in effect at that moment.
     */
    SHA256(App.getInstance().getString(R.string.sha256), R.string.sha256),
    PLAIN_TEXT(App.getInstance().getString(R.string.plainText), R.string.plainText);

    private String description;

    public int nameResId;

    EncryptionType(String description, int nameResId)
    {
        this.description = description;
        this.nameResId = nameResId;
    }

    /**
     * Matches the cached label exactly; any unmatched text, including null, falls back to SHA256.
     */
    public static EncryptionType fromDescription(String description)
    {
        for (EncryptionType encryptionType : values())
        {
            if (encryptionType.getDescription().equals(description))
            {
                return encryptionType;
            }
        }
        return SHA256;
    }

    public String getDescription()
    {
        return description;
    }
}
