/*
 * Draws a filled rounded rectangle with a triangular arrow on one side, behind a FrameLayout's
 * children. onSizeChanged insets bubbleRect by the padding and places trianglePosition at the
 * middle of the arrow side's edge, shifted by triangleOffset. onDraw rebuilds the path every frame
 * and draws only once that anchor has positive x and y, so a size change must come first. Left and
 * right arrows take their size from the side padding; top and bottom arrows use a fixed 20dp.
 */
package com.seltezo.hdcamera.gui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.seltezo.hdcamera.R;
import com.seltezo.hdcamera.foundation.util.SystemUtils;

/**
 * Frame layout that draws a rounded bubble with a triangular arrow on the side given by {@link #arrowDirection}.
 * <p>
 * The arrow is placed in the padding area; when enabled, the bottom-arrow bubble is filled with a horizontal gradient.
 */
public class BubbleLayout extends FrameLayout {

    /**
     * These values match the int that initAttributes reads for the arrow side, where ARROW_BOTTOM
     * is the default.
     */
    public static final int ARROW_LEFT = 1;

    public static final int ARROW_TOP = 2;

    public static final int ARROW_RIGHT = 3;

    public static final int ARROW_BOTTOM = 4;

    private Paint backgroundPaint;

    private Path bubblePath;

    /**
     * Point where the arrow's base meets the bubble edge. It stays at (0,0) until onSizeChanged
     * sets it, and onDraw draws nothing while it is there.
     */
    private Point trianglePosition;

    private RectF bubbleRect;

    private int backgroundColor;

    private int triangleOffset;

    /**
     * When set, onDraw builds a horizontal shader, and the bottom arrow fills with gradientPaint
     * instead of backgroundPaint.
     */
    private boolean useGradient;

    private Paint gradientPaint;

    private int cornerRadius;

    @ArrowDirection
    public int arrowDirection;

    private float touchX;

    private float touchY;

    /**
     * Only backgroundPaint changes, so a gradient-filled bottom bubble keeps its colours.
     * postInvalidate lets this be called off the UI thread.
     */
    public void setCustomBackGroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        backgroundPaint.setColor(this.backgroundColor);
        postInvalidate();
    }

    public BubbleLayout(Context context) {
        this(context, null);
        arrowDirection = ARROW_BOTTOM;
    }

    public BubbleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BubbleLayout);

        // Indices are positions in the BubbleLayout styleable array. Each read falls back to its
        // default when the attribute is absent, for example a white background.
        backgroundColor = ta.getColor(0, Color.WHITE);

        int strokeColor = ta.getColor(5, Color.parseColor("#999999"));
        int strokeWidth = ta.getDimensionPixelSize(6, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 4, getResources().getDisplayMetrics()));
        cornerRadius = ta.getDimensionPixelSize(4, 13);
        cornerRadius = SystemUtils.dpToPx(17f);
        arrowDirection = ta.getInt(1, ARROW_BOTTOM);
        triangleOffset = ta.getDimensionPixelOffset(3, 0);
        useGradient = ta.getBoolean(2, false);
        // Recycling hands the array back, so every attribute must be read before this line.
        ta.recycle();
        backgroundPaint = new Paint();
        gradientPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);

        bubblePath = new Path();
        bubbleRect = new RectF();
        trianglePosition = new Point();
        // A ViewGroup skips onDraw by default; clearing the flag lets the bubble be painted behind
        // the children.
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (useGradient) {
            int start = Color.argb(0xff, 0xff, 0x91, 0x00);
            int middle = Color.argb(0xff, 0xff, 0x59, 0x7a);
            int end = Color.argb(0xff, 0xff, 0x73, 0xd4);
            int left = getLeft();
            int right = getRight();
            int top = getTop();
            int bottom = getBottom();
            // The gradient spans from 0 to the current width with three evenly spaced colours,
            // because positions is null. It is rebuilt each frame, so it follows size changes.
            LinearGradient linearGradient = new LinearGradient(0, 0, getWidth(), 0, new int[]{start, middle, end}, null, Shader.TileMode.MIRROR);
            gradientPaint.setShader(linearGradient);
        }

        bubblePath.reset();
        // Both coordinates must be positive. For example, a left arrow with zero left padding has
        // an anchor x of 0, so neither the arrow nor the rectangle is drawn.
        if (trianglePosition.x > 0 && trianglePosition.y > 0) {
            switch (arrowDirection) {
                case ARROW_LEFT:
                    drawLeftArrow(canvas);
                    break;
                case ARROW_TOP:
                    drawTopArrow(canvas);
                    break;
                case ARROW_RIGHT:
                    drawRightArrow(canvas);
                    break;
                case ARROW_BOTTOM:
                    drawBottomArrow(canvas);
                    break;
                default:
                    break;
            }
        }
    }

    private void drawLeftArrow(Canvas canvas) {
        // The arrow size is the left padding, so the triangle fits in that gap. With padding 20
        // and anchor (20,100), the points are (20,90), (10,100) and (20,110).
        final int arrowSize = getPaddingLeft();
        if (arrowSize == 0) {
            return;
        }
        // The rectangle and the triangle share one path, so a single drawPath fills both in one
        // colour.
        bubblePath.addRoundRect(bubbleRect, cornerRadius, cornerRadius, Path.Direction.CCW);
        bubblePath.moveTo(trianglePosition.x, trianglePosition.y - arrowSize / 2);
        bubblePath.lineTo(trianglePosition.x - arrowSize / 2, trianglePosition.y);
        bubblePath.lineTo(trianglePosition.x, trianglePosition.y + arrowSize / 2);
        bubblePath.close();
        canvas.drawPath(bubblePath, backgroundPaint);
    }

    private void drawTopArrow(Canvas canvas) {
        final int arrowHeight = getPaddingTop();
        // Top and bottom arrows use a fixed 20dp instead of the padding. At density 2 that is
        // 40px, so anchor (100,30) gives (120,30), (100,10) and (80,30).
        final int arrowSize = dpToPx(20);
        bubblePath.addRoundRect(bubbleRect, cornerRadius, cornerRadius, Path.Direction.CCW);
        bubblePath.moveTo(trianglePosition.x + arrowSize / 2, trianglePosition.y);
        bubblePath.lineTo(trianglePosition.x, trianglePosition.y - arrowSize / 2);
        bubblePath.lineTo(trianglePosition.x - arrowSize / 2, trianglePosition.y);
        bubblePath.close();
        canvas.drawPath(bubblePath, backgroundPaint);
    }

    private void drawRightArrow(Canvas canvas) {
        final int arrowSize = getPaddingRight();
        if (arrowSize == 0) {
            return;
        }
        bubblePath.addRoundRect(bubbleRect, cornerRadius, cornerRadius, Path.Direction.CCW);
        bubblePath.moveTo(trianglePosition.x, trianglePosition.y - arrowSize / 2);
        bubblePath.lineTo(trianglePosition.x + arrowSize / 2, trianglePosition.y);
        bubblePath.lineTo(trianglePosition.x, trianglePosition.y + arrowSize / 2);
        bubblePath.close();
        canvas.drawPath(bubblePath, backgroundPaint);
    }

    private void drawBottomArrow(Canvas canvas) {
        final int arrowHeight = getPaddingBottom();
        // This uses the same fixed 20dp as the top arrow, with the tip pointing down, half that
        // distance below the anchor.
        int arrowSize = dpToPx(20);
        bubblePath.addRoundRect(bubbleRect, cornerRadius, cornerRadius, Path.Direction.CCW);
        bubblePath.moveTo(trianglePosition.x + arrowSize / 2, trianglePosition.y);
        bubblePath.lineTo(trianglePosition.x, trianglePosition.y + arrowSize / 2);
        bubblePath.lineTo(trianglePosition.x - arrowSize / 2, trianglePosition.y);
        bubblePath.close();
        // Only this direction honours useGradient; the left, top and right arrows always fill with
        // backgroundPaint.
        if (useGradient) {
            canvas.drawPath(bubblePath, gradientPaint);
        } else {
            canvas.drawPath(bubblePath, backgroundPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bubbleRect.left = getPaddingLeft();
        bubbleRect.top = getPaddingTop();
        bubbleRect.right = w - getPaddingRight();
        bubbleRect.bottom = h - getPaddingBottom();

        switch (arrowDirection) {
            case ARROW_LEFT:
                trianglePosition.x = getPaddingLeft();
                trianglePosition.y = h / 2;
                break;
            case ARROW_TOP:
                trianglePosition.x = w / 2;
                trianglePosition.y = getPaddingTop();
                break;
            case ARROW_RIGHT:
                trianglePosition.x = w - getPaddingRight();
                trianglePosition.y = h / 2;
                break;
            case ARROW_BOTTOM:
                // For example, w 200, h 100 and bottom padding 20 put the anchor at (100,80), the
                // middle of the bubble's bottom edge.
                trianglePosition.x = w / 2;
                trianglePosition.y = h - getPaddingBottom();
                break;
            default:
                break;
        }

        // The anchor is recomputed on every size change, so here the offset is applied once per
        // pass rather than accumulating.
        if (triangleOffset != 0) {
            applyTriangleOffset();
        }
    }

    /**
     * Offsets the callout triangle by the specified amount.
     */
    public void setTriangleOffset(int offsetPx) {
        triangleOffset = offsetPx;
        // This adds to the current anchor, so two calls before a size change shift it by both
        // values. invalidate then redraws on the UI thread.
        applyTriangleOffset();
        invalidate();
    }

    private void applyTriangleOffset() {
        switch (arrowDirection) {
            case ARROW_LEFT:
            case ARROW_RIGHT:
                trianglePosition.y += triangleOffset;
                break;
            case ARROW_TOP:
            case ARROW_BOTTOM:
                trianglePosition.x += triangleOffset;
                break;
            default:
                break;
        }
    }

    static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public @interface ArrowDirection {
    }
}
