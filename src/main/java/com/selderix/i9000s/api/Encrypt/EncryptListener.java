/*
 * Callbacks for EncryptApi results; each one gets a success flag and a string table holding the
 * output data or an errorMessage.
 */
package com.selderix.i9000s.api.Encrypt;

import java.util.Hashtable;

public interface EncryptListener {
    void onReturnGetRsaPkResult(boolean isSuccess, Hashtable<String,String> hashtableContent);
    void onReturnInjectSessionKeyResult(boolean isSuccess, Hashtable<String,String> hashtableContent);
    void onReturnEncryptDataResult(boolean isSuccess, Hashtable<String,String> hashtableContent);
}
