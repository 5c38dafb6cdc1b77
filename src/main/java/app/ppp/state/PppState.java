/*
 * Handler contract for one PPP state; each incoming frame goes to handle.
 */
package app.ppp.state;

import frame.Frame;
import frame.Session;

public interface PppState {
    void handle(Session session, Frame frame);
}
