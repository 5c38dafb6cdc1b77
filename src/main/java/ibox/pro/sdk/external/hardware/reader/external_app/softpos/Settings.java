/*
 * Holds a login and secret key as a mutable value whose equality and hash depend on both fields;
 * setters return the instance so calls can be chained.
 */
package ibox.pro.sdk.external.hardware.reader.external_app.softpos;

import androidx.annotation.Nullable;

import ibox.pro.sdk.external.hardware.reader.ISettings;

public class Settings implements ISettings {
    private String login;
    private String secretKey;
    public Settings(){
    }

    @Override
    public boolean equals(@Nullable Object value) {

        if (value == null) return false;
        if (value == this) return true;

        if (!(value instanceof Settings)) return false;

        Settings other = (Settings) value;

        // Null-safe comparison: two null logins match, but null against non-null does not.
        if (other.login == null ? this.login != null : !other.login.equals(this.login)) return false;

        return other.secretKey == null ? this.secretKey == null : other.secretKey.equals(this.secretKey);
    }

    @Override
    public int hashCode() {
        // Concatenation writes a null field as "null", so equal settings hash alike; pairs such as
        // "a"+"bc" and "ab"+"c" may collide.
        return String.valueOf(this.login+this.secretKey).hashCode();
    }

    public String getLogin() {
        return login;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public Settings setLogin(String login) {
        this.login = login;
        return this;
    }

    public Settings setSecretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }
}
