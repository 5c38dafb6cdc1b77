/*
 * Callback base for reader-update errors, internet-disable requests and update results; each
 * method does nothing by default.
 */
package ru.elsatra.PMCore;

public class ReaderUpdateEvents {
    public void errorOccured(int errorCode, String errorMessage){}
    public void DisableInternet(){}
    public void UpdateResult(Boolean ser){



    }

}
