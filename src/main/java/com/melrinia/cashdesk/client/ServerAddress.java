package com.melrinia.cashdesk.client;

import okhttp3.HttpUrl;

/**
 * Setting that points the cloud clients at another server: the system property
 * {@value #PROPERTY} (or the environment variable CASHDESK_SERVER), e.g. "http://127.0.0.1:8091".
 * Each client keeps the path of its own address and takes scheme, host and port from the setting;
 * unset, the addresses named in the code stay as they are.
 */
public final class ServerAddress {

    public static final String PROPERTY = "cashdesk.server";

    private ServerAddress() {
    }

    public static String resolve(String defaultUrl) {
        // The property wins over the environment variable; an empty value counts as unset.
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty()) {
            server = System.getenv("CASHDESK_SERVER");
        }
        if (server == null || server.isEmpty()) {
            return defaultUrl;
        }
        // HttpUrl.get throws IllegalArgumentException for a malformed setting. A setting with no
        // port takes its scheme's default (80 for http), not the default URL's port.
        HttpUrl target = HttpUrl.get(server);
        return HttpUrl.get(defaultUrl).newBuilder()
                .scheme(target.scheme()).host(target.host()).port(target.port())
                .build().toString();
    }
}
