/*
 * Draws an upload overlay over its image: a translucent black rectangle across the view, then
 * either a black circle with the percentage or, after a failure, the failure text alone.
 * setProgress stores the percentage, thins the overlay as it rises, clears any failed state and
 * redraws. onUploadFailure switches to the failure text and redraws, while onUploadSuccess only
 * resets the flag.
 */
package nortalix.puxiansheng.com.widget.view.upload;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class UploadProgressView extends androidx.appcompat.widget.AppCompatImageView implements UploadContract.IUploadProgress {
    private Paint textPaint;
    private Paint rectPaint;
    private Paint circlePaint;

    private int progress = 0;
    private Rect background;
    private String tag;
    private boolean isUploadSuccess = true;
    /**
     * Alpha 100 until the first setProgress, which recomputes it from the percentage.
     */
    private int backgroundColor = Color.argb(100, 0, 0, 0);

    public UploadProgressView(Context context) {
        this(context, null);
    }

    public UploadProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setColor(backgroundColor);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.BLACK);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        // Paint text size is in pixels, so the label does not scale with screen density.
        textPaint.setTextSize(24.0f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Takes the sizes straight from the specs, so the view fills whatever its parent offers,
        // regardless of the image's own size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (background == null) {
            // Built once from the first drawn size; later size changes keep this rectangle.
            background = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }

        if (isUploadSuccess) {
            canvas.drawRect(background, rectPaint);
            // The radius is a fifth of the width and the halves use integer division: a 300-pixel
            // square gets a circle of radius 60 at (150, 150).
            canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, getMeasuredWidth() / 5, circlePaint);

            String progressInfo = progress + "%";

            float textWidth = textPaint.measureText(progressInfo);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

            float x = (getMeasuredWidth() - textWidth) / 2;
            // The baseline sits below the center by half of the ascent size minus the descent,
            // which centers the glyphs vertically; with ascent -22 and descent 6 it is 8 pixels
            // below.
            float y = getHeight() / 2 + (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2;

            canvas.drawText(progressInfo, x, y, textPaint);
        } else {
            canvas.drawRect(background, rectPaint);

            String progressInfo = "上传失败";

            float textWidth = textPaint.measureText(progressInfo);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

            float x = (getMeasuredWidth() - textWidth) / 2;
            float y = getHeight() / 2 + (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2;

            canvas.drawText(progressInfo, x, y, textPaint);
        }

    }

    @Override
    public void setProgress(int progress) {
        if (!isUploadSuccess) {
            isUploadSuccess = true;
        }

        this.progress = progress;
        // Alpha falls from 200 at 0% to 100 at 100%, so the overlay lightens as the upload
        // advances.
        backgroundColor = Color.argb(200 - progress, 0, 0, 0);
        rectPaint.setColor(backgroundColor);
        invalidate();
    }

    @Override
    public void onUploadSuccess() {
        isUploadSuccess = true;
    }

    @Override
    public void onUploadFailure() {
        isUploadSuccess = false;
        invalidate();
    }

    public void setTag(String tag){
        this.tag = tag;
    }

    /**
     * Overrides View.getTag() with a narrower return type, so every caller, even one holding this
     * as a View, gets this field and not the value stored by View.setTag(Object).
     */
    public String getTag(){
        return tag;
    }
}
