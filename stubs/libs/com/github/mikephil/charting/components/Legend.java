// Stand-in for MPAndroidChart 3.1.x (com.github.mikephil.charting), not served here: only the members this app calls.
package com.github.mikephil.charting.components;

/** The legend row under the chart: a colour square (unless form NONE) and a label per item. */
public class Legend extends ComponentBase {

    public enum LegendDirection { LEFT_TO_RIGHT }

    public enum LegendForm { SQUARE, NONE }

    public enum LegendHorizontalAlignment { LEFT, CENTER }

    private LegendDirection mDirection = LegendDirection.LEFT_TO_RIGHT;
    private LegendForm mForm = LegendForm.SQUARE;
    private LegendHorizontalAlignment mAlignment = LegendHorizontalAlignment.LEFT;

    public void setDirection(LegendDirection direction) { mDirection = direction; }

    public LegendDirection getDirection() { return mDirection; }

    public void setForm(LegendForm form) { mForm = form; }

    public LegendForm getForm() { return mForm; }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) { mAlignment = value; }

    public LegendHorizontalAlignment getHorizontalAlignment() { return mAlignment; }
}
