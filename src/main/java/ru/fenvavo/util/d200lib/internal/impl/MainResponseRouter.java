/*
 * ResponseRouter whose handle discards every message without acting on it.
 */
package ru.fenvavo.util.d200lib.internal.impl;

import ru.fenvavo.util.d200lib.internal.ResponseRouter;

public class MainResponseRouter implements ResponseRouter {

    @Override
    public void handle(byte[] data) {
    }
}
