/*
 * Receives the result code IBridgeApi.uploadPlayerInfo takes from the server's reply.
 */
package com.veltevio.sdk.access;

public interface IGPUploadPlayerInfoObsv {
    void onUploadFinish(int resultCode);
}
