/*
 * Transport hook through which KkmConnection writes every encoded command.
 */
package kkm;

public interface MessageSender {

    void send(byte[] bytes);
}
