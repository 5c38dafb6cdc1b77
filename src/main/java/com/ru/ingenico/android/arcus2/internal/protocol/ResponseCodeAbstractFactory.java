/*
 * Turns integer response codes into ResponseCode values through a lookup table that subclasses
 * fill, with UNKNOWN for codes absent from it.
 */
package com.ru.ingenico.android.arcus2.internal.protocol;

import android.util.SparseArray;

import com.ru.ingenico.android.arcus2.ResponseCode;

/**
 * Responsible for interpreting and creating ResponseCode objects.
 */
public abstract class ResponseCodeAbstractFactory {

    /**
     * Never created here, so a subclass must assign it before getResponseCode is called.
     */
    protected SparseArray<ResponseCode> responseCodeMap;

    public ResponseCode getResponseCode(int code) {
        ResponseCode res = responseCodeMap.get(code);

        return res == null ?
                ResponseCode.UNKNOWN : res;
    }

}
