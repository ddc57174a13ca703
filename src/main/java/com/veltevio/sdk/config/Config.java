/*
 * Process-wide app id and key, null until assigned; CP_APP_ID is sent as appid.
 */
package com.veltevio.sdk.config;

public class Config {
    public static String CP_APP_ID;
    public static String CP_APP_KEY;
}
