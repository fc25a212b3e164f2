/*
 * Compile-time switches for debug mode and ads, plus the backend base address.
 */
package com.bratatia.miband5_watchface.ultils;

public class Setting {
    public static final boolean isDebug = false;
    public static final boolean isAd = true;
    public static final boolean isAdAdapter = false;
    public static final String HOST = "https://backend.example/";
}
