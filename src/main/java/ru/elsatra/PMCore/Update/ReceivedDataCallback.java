/*
 * Single no-argument method, received, with no result; implementers define its effect.
 */
package ru.elsatra.PMCore.Update;

public interface ReceivedDataCallback {
   void received();
}
