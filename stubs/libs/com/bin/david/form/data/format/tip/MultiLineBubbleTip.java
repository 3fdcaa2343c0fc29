// Stand-in for SmartTable 2.x (com.bin.david.form), not served here: only the members this app calls.
package com.bin.david.form.data.format.tip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.bin.david.form.data.style.FontStyle;

/** A bubble drawable with an arrow below it, holding the lines of format. */
public abstract class MultiLineBubbleTip<C> implements ITip<C, String[]> {
    private final Drawable bubble;
    private final Drawable arrow;
    private final FontStyle style;
    private final float scaledDensity;
    private int padding = 10;

    public MultiLineBubbleTip(Context context, int backgroundDrawableID, int arrowDrawableID, FontStyle style) {
        bubble = context.getDrawable(backgroundDrawableID);
        arrow = context.getDrawable(arrowDrawableID);
        this.style = style;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    @Override
    public void drawTip(Canvas canvas, float x, float y, Rect rect, C content, int position) {
        String[] lines = format(content, position);
        if (lines == null || lines.length == 0) return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(style.getTextSize() * scaledDensity);
        paint.setColor(style.getTextColor());
        float w = 0;
        for (String line : lines) w = Math.max(w, paint.measureText(line == null ? "" : line));
        w += 2 * padding;
        float lineH = paint.getFontSpacing();
        float h = lineH * lines.length + 2 * padding;
        int arrowW = Math.max(arrow.getIntrinsicWidth(), padding);
        int arrowH = Math.max(arrow.getIntrinsicHeight(), padding);
        float left = Math.max(rect.left, Math.min(rect.right - w, x - w / 2));
        float top = Math.max(rect.top, y - arrowH - h);
        bubble.setBounds((int) left, (int) top, (int) (left + w), (int) (top + h));
        bubble.draw(canvas);
        arrow.setBounds((int) (x - arrowW / 2f), (int) (top + h), (int) (x + arrowW / 2f), (int) (top + h + arrowH));
        arrow.draw(canvas);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i] == null ? "" : lines[i], left + padding, top + padding + lineH * i - paint.ascent(), paint);
        }
    }
}
