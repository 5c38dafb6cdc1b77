/*
 * Writes one fully packed outgoing frame to the device link and may throw any exception.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto.driver;

public interface DataSender {

    void send(byte[] data) throws Exception;

}
