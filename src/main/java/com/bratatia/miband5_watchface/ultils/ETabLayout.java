/*
 * Lists three tabs whose names match the TAB_ strings in Constants.
 */
package com.bratatia.miband5_watchface.ultils;

public enum ETabLayout {
    HOME, TRENDING, CATEGORY
}
