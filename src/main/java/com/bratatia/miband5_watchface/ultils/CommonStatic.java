/*
 * Declares an empty class with no fields or methods.
 */
package com.bratatia.miband5_watchface.ultils;

public class CommonStatic {
}
