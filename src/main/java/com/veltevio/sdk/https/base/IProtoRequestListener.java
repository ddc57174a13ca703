/*
 * Three outcome callbacks: success or failure with tag and object, or network exception.
 */
package com.veltevio.sdk.https.base;

public interface IProtoRequestListener {
    void onSuccess(int tag, Object obj);

    void onFailure(int tag, Object obj);

    void onNetException();
}
