package com.melrinia.cashdesk.mobile.kkt.bean.meschera;

import lombok.Data;

/**
 * Connection to the register's HTTP service: host, port, basic-auth login and password, the
 * client id sent with each request, and whether the register prints its documents.
 */
@Data
public class MescheraConnectionSettings {
    private String host;
    private int port;
    private String login;
    private String password;
    private String clientId;
    /**
     * A new instance has print false, port 0 and all strings null.
     */
    private boolean print;
}
