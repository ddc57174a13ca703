/*
 * Holds one purchase as the game describes it for IBridgeApi.buy; mItemPrice is per item,
 * mItemCount the quantity.
 */
package com.veltevio.sdk.access;

public class GPSDKGamePayment {
    public String mSerialNumber;
    public float mItemPrice;
    public int mItemCount;
    public String mItemId;
    public String mItemName;
    public String mPaymentDes;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
}
