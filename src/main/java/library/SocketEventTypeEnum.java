/*
 * Lists five socket event kinds as plain constants with no fields or methods.
 */
package library;

public enum SocketEventTypeEnum {
    OPEN, CLOSING, CLOSED, FAILURE, MESSAGE
}
