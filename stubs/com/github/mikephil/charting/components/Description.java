// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.Description): our own code, written from
// the app's callers.
package com.github.mikephil.charting.components;

/** The text a chart draws at its bottom right; an empty text draws nothing. */
public class Description {

    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
