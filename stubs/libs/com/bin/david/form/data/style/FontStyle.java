// Stand-in for SmartTable 2.x (com.bin.david.form), not served here: only the members this app calls.
package com.bin.david.form.data.style;

import android.graphics.Color;

/** Text size (sp) and colour of table text. */
public class FontStyle {
    private int textSize = 13;
    private int textColor = Color.DKGRAY;

    public FontStyle() {
    }

    public FontStyle setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public int getTextColor() { return textColor; }

    public int getTextSize() { return textSize; }
}
