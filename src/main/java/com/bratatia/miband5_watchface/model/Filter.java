/*
 * Declares an empty class with no fields or methods.
 */
package com.bratatia.miband5_watchface.model;

public class Filter {
}
