package com.melrinia.cashdesk.mobile.kkt.bean.astral;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Cashier login and password, the register's host and port, and its connection password.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class AstralConnectionSettings {
    private String login;
    private String password;
    private String host;
    /**
     * port is an int, so the no-args constructor leaves it 0 and the strings null.
     */
    private int port;
    private String connectionPassword;
}
