// Stand-in (with TtkClient) for the settings of the iBox SDK's TTK terminal client: the account the
// terminal works for and its network address.
package ibox.pro.sdk.external.hardware.reader.ttk;

import java.util.Objects;

import ibox.pro.sdk.external.hardware.reader.ISettings;

public class Settings implements ISettings {
    private String email;
    private String password;
    private String posID;
    private String host;
    private int port;

    public Settings setEmail(String email) {
        this.email = email;
        return this;
    }

    public Settings setPassword(String password) {
        this.password = password;
        return this;
    }

    public Settings setPosID(String posID) {
        this.posID = posID;
        return this;
    }

    public String getHost() {
        return host;
    }

    public Settings setHost(String host) {
        this.host = host;
        return this;
    }

    public int getPort() {
        return port;
    }

    public Settings setPort(int port) {
        this.port = port;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Settings)) return false;
        Settings other = (Settings) o;
        return port == other.port && Objects.equals(email, other.email) && Objects.equals(password, other.password)
                && Objects.equals(posID, other.posID) && Objects.equals(host, other.host);
    }

    @Override
    public int hashCode() {
        return Objects.hash(email, password, posID, host, port);
    }
}
