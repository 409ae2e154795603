/*
 * ImageView that clips its drawing to a rounded rectangle or an oval and strokes a border over it.
 * The constructor reads the styleable attributes once. At draw time, draw clips when the
 * background is rounded too, and onDraw clips the content only; exactly one of them clips, to the
 * path from shape, and the border is then drawn outside the clip. shape rebuilds a shared path and
 * rect from the current size on each call.
 */
package com.galvedex.images;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.galvedex.R;

/**
 * ImageView clipped to a rounded rectangle (corner_radius) or an oval (is_oval), with an optional
 * border (border_width, border_color). With round_background the background is clipped too.
 */
public class RoundedImageView extends AppCompatImageView {
    /**
     * Reused by shape on every call, so drawing allocates no new path or rect.
     */
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float borderWidth;
    private float cornerRadius;
    private boolean isOval;
    private boolean roundBackground;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes absent from XML fall back to 0 width, 0 radius, not oval, an unrounded
        // background and a black border.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyleAttr, 0);
        borderWidth = a.getDimension(R.styleable.RoundedImageView_border_width, 0);
        cornerRadius = a.getDimension(R.styleable.RoundedImageView_corner_radius, 0);
        isOval = a.getBoolean(R.styleable.RoundedImageView_is_oval, false);
        roundBackground = a.getBoolean(R.styleable.RoundedImageView_round_background, false);
        borderPaint.setColor(a.getColor(R.styleable.RoundedImageView_border_color, Color.BLACK));
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    public void draw(Canvas canvas) {
        // Without round_background, the whole view draws unclipped here and onDraw does the
        // clipping instead.
        if (!roundBackground) {
            super.draw(canvas);
            return;
        }
        int save = canvas.save();
        canvas.clipPath(shape());
        super.draw(canvas);
        // The border is drawn after restoring, so the clip does not cut it.
        canvas.restoreToCount(save);
        drawBorder(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (roundBackground) {
            super.onDraw(canvas);
            return;
        }
        int save = canvas.save();
        canvas.clipPath(shape());
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        drawBorder(canvas);
    }

    private Path shape() {
        // Insets by half the stroke so the border stays inside the view: a 4 px border on a 100 x
        // 100 view gives bounds 2..98, and the stroke covers 0..100.
        float inset = borderWidth / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        clip.reset();
        if (isOval) {
            clip.addOval(bounds, Path.Direction.CW);
        } else {
            clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        return clip;
    }

    private void drawBorder(Canvas canvas) {
        // With no border width, nothing is stroked and only the clip applies.
        if (borderWidth > 0) {
            canvas.drawPath(shape(), borderPaint);
        }
    }
}
