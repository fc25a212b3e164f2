package com.bratatia.miband5_watchface.model;

/**
 * One guide page: the name of its drawable and its background colour as "#RRGGBB".
 */
public class Guide {
    private final String drawable;
    private final String color;

    public Guide(String drawable, String color) {
        this.drawable = drawable;
        this.color = color;
    }

    public String getDrawable() {
        return drawable;
    }

    public String getColor() {
        return color;
    }
}
