/*
 * Shows a picture scaled to fit and centred in the view, with a crop rectangle over it that the
 * user can move or resize. setDrawable stores the picture and an optional start rectangle.
 * configure runs both then and on every size change: it computes the shown-picture rectangle
 * (mDrawableSrc) and places the crop rectangle (mDrawableFloat) inside it. A touch-down picks a
 * mode with getTouchMode, each move is applied by dragBy, which keeps the rectangle on the
 * picture, and onDraw shades the picture outside it. Callers read both rectangles through
 * getCropPosition and can hear when a drag begins or ends through ImageCropEvent.
 */
package com.calbedor.plugin.imgocr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calbedor.plugin.imgocr.bean.PositionBean;

/**
 * 截图控件：图片按比例缩放居中显示，上面是一个可拖动、可拉伸边角的截图浮窗
 */
public class ImageCropView extends View {
    /**
     * Bit flags: a horizontal edge combines with a vertical one for a corner (LEFT|TOP is 6),
     * while MOVE is only set when no edge matched, so it never combines.
     */
    private static final int NONE = 0, MOVE = 1, LEFT = 2, TOP = 4, RIGHT = 8, BOTTOM = 16;

    private Drawable mDrawable;
    private int imgWidth, imgHeight;           //图片原始宽高
    private Rect initRect;                     //setDrawable 传入的浮窗位置
    private boolean initIsMark;
    /**
     * Size in view pixels of the centred default rectangle, used when there is no usable start
     * rectangle; only the second setDrawable changes it.
     */
    private int floatWidth = 300, floatHeight = 300;
    private final Rect mDrawableSrc = new Rect();    //图片显示区域
    private final Rect mDrawableFloat = new Rect();  //截图浮窗
    private int touchMode = NONE;
    private float lastX, lastY;
    /**
     * 20dp in pixels (40 at density 2); it is both the grab distance around each edge and half of
     * the smallest size dragBy lets the rectangle shrink to.
     */
    private final int touchSlop;                //边框可拖动的范围
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private ImageCropEvent mImageCropEvent;

    public ImageCropView(Context context) {
        this(context, null);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = (int) (20 * density);
        shadePaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
    }

    public void setImageCropEvent(ImageCropEvent event) {
        mImageCropEvent = event;
    }

    /**
     * @param rect   isMark 为 true 时是识别页预览图（宽度铺满屏幕）上的车辆标记像素位置，否则是上次保存的浮窗位置
     */
    public void setDrawable(Drawable drawable, int width, int height, Rect rect, boolean isMark) {
        // The rect is copied, so later changes to the caller's object do not move the start
        // rectangle.
        initRect = rect == null ? null : new Rect(rect);
        initIsMark = isMark;
        setDrawableInner(drawable, width, height);
    }

    /**
     * 浮窗为 floatW x floatH，居中
     */
    public void setDrawable(Drawable drawable, int width, int height, int floatW, int floatH) {
        // With initRect cleared configure always uses the centred floatW x floatH rectangle;
        // initIsMark keeps its old value but is only read when initRect is set.
        initRect = null;
        floatWidth = floatW;
        floatHeight = floatH;
        setDrawableInner(drawable, width, height);
    }

    private void setDrawableInner(Drawable drawable, int width, int height) {
        mDrawable = drawable;
        // A width or height of 0 or less falls back to the drawable's intrinsic size, which needs
        // a non-null drawable.
        imgWidth = width > 0 ? width : drawable.getIntrinsicWidth();
        imgHeight = height > 0 ? height : drawable.getIntrinsicHeight();
        // Before the first layout the view has no size and configure returns at once;
        // onSizeChanged runs it again when a size arrives.
        configure();
        invalidate();
    }

    /**
     * mleft/mtop/mright/mbottom：图片显示区域；mDrawableFloat：截图浮窗（均为控件内坐标）
     */
    public PositionBean getCropPosition() {
        // The crop rectangle is handed out as a new Rect, so the caller cannot move the live one.
        return new PositionBean(mDrawableSrc.left, mDrawableSrc.top, mDrawableSrc.right, mDrawableSrc.bottom,
                new Rect(mDrawableFloat));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Placement restarts from initRect or the centred default, so a size change drops any drag
        // the user has made.
        configure();
    }

    //按控件大小计算图片显示区域和浮窗位置
    private void configure() {
        if (mDrawable == null || getWidth() <= 0 || getHeight() <= 0 || imgWidth <= 0 || imgHeight <= 0) {
            return;
        }
        // Fit-inside scale. A 640x480 picture in a 320-pixel-wide view gives min(0.5, height/480)
        // = 0.5 when the view is at least 240 tall: shown 320x240, left 0, top (height - 240) / 2.
        float scale = Math.min(getWidth() * 1f / imgWidth, getHeight() * 1f / imgHeight);
        int w = Math.round(imgWidth * scale);
        int h = Math.round(imgHeight * scale);
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        mDrawableSrc.set(left, top, left + w, top + h);
        mDrawable.setBounds(mDrawableSrc);

        Rect r = null;
        // A mark is in preview pixels, a saved rectangle is already in view coordinates.
        if (initRect != null && initIsMark) {
            // 预览图宽度铺满屏幕，先换算回原图像素，再换算到本控件
            float k = scale * imgWidth / getResources().getDisplayMetrics().widthPixels;
            // k is scale * imgWidth / screen width. With a 640-wide picture shown at 0.5 on a
            // 320-pixel screen, k = 1, so the mark {32, 24, 160, 120} becomes (left + 32, top +
            // 24, left + 160, top + 120).
            r = new Rect(left + Math.round(initRect.left * k), top + Math.round(initRect.top * k),
                    left + Math.round(initRect.right * k), top + Math.round(initRect.bottom * k));
        } else if (initRect != null) {
            r = new Rect(initRect);
        }
        // intersect clips r to the shown picture in place and returns false when they do not
        // overlap; the width and height checks then reject a clip that left no area, and both
        // cases fall back to the centred default.
        if (r != null && r.intersect(mDrawableSrc) && r.width() > 0 && r.height() > 0) {
            mDrawableFloat.set(r);
        } else {
            // The default is cut to the shown picture. A 300x300 default on a 320x240 picture
            // gives fw 300, fh 240, fl = left + 10, ft = top, so the rectangle is (left + 10, top,
            // left + 310, top + 240).
            int fw = Math.min(floatWidth, w);
            int fh = Math.min(floatHeight, h);
            int fl = left + (w - fw) / 2;
            int ft = top + (h - fh) / 2;
            mDrawableFloat.set(fl, ft, fl + fw, ft + fh);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawable == null || mDrawableSrc.isEmpty()) {
            return;
        }
        mDrawable.draw(canvas);
        Rect s = mDrawableSrc, f = mDrawableFloat;
        // 浮窗以外的图片区域加一层半透明遮罩
        canvas.drawRect(s.left, s.top, s.right, f.top, shadePaint);
        canvas.drawRect(s.left, f.bottom, s.right, s.bottom, shadePaint);
        // The side bands only span f.top to f.bottom, so the corners already covered by the top
        // and bottom bands are not shaded twice.
        canvas.drawRect(s.left, f.top, f.left, f.bottom, shadePaint);
        canvas.drawRect(f.right, f.top, s.right, f.bottom, shadePaint);
        canvas.drawRect(f, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                // The mode is chosen once per gesture. Returning true for the down event is what
                // makes the view receive the later move and up events.
                touchMode = getTouchMode(x, y);
                if (mImageCropEvent != null) {
                    // The listener hears every touch-down, including those that grab nothing, and
                    // every up or cancel.
                    mImageCropEvent.cropBegin(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchMode != NONE) {
                    dragBy(Math.round(x - lastX), Math.round(y - lastY));
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                if (mImageCropEvent != null) {
                    mImageCropEvent.cropEnd(event);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    //按下的位置：靠近浮窗的边/角为拉伸，浮窗内为移动
    private int getTouchMode(float x, float y) {
        Rect f = mDrawableFloat;
        int mode = NONE;
        boolean inY = y > f.top - touchSlop && y < f.bottom + touchSlop;
        boolean inX = x > f.left - touchSlop && x < f.right + touchSlop;
        // The else-if means a rectangle narrower than 2 * touchSlop, where a touch is near both
        // side edges, grabs the left edge; top wins over bottom the same way.
        if (inY && Math.abs(x - f.left) < touchSlop) {
            mode |= LEFT;
        } else if (inY && Math.abs(x - f.right) < touchSlop) {
            mode |= RIGHT;
        }
        if (inX && Math.abs(y - f.top) < touchSlop) {
            mode |= TOP;
        } else if (inX && Math.abs(y - f.bottom) < touchSlop) {
            mode |= BOTTOM;
        }
        // MOVE is only chosen when no edge band matched, so a touch within touchSlop of an edge
        // resizes instead of moving; a touch outside every band stays NONE and its moves are
        // ignored.
        if (mode == NONE && f.contains((int) x, (int) y)) {
            mode = MOVE;
        }
        return mode;
    }

    //移动或拉伸浮窗，始终留在图片显示区域内
    private void dragBy(int dx, int dy) {
        Rect s = mDrawableSrc, f = mDrawableFloat;
        if (touchMode == MOVE) {
            // dx is clamped to [s.left - f.left, s.right - f.right]. For example, with f.left 10
            // and s.left 0, dx = -50 becomes -10, so the whole rectangle stops at the picture's
            // left edge.
            dx = Math.max(s.left - f.left, Math.min(dx, s.right - f.right));
            dy = Math.max(s.top - f.top, Math.min(dy, s.bottom - f.bottom));
            f.offset(dx, dy);
            return;
        }
        // The minimum size is capped at the picture's own size, so the min/max bounds below cannot
        // cross on a small picture.
        int minW = Math.min(2 * touchSlop, s.width());
        int minH = Math.min(2 * touchSlop, s.height());
        if ((touchMode & LEFT) != 0) {
            // The left edge stays between s.left and f.right - minW. For example, dragging it by
            // -500 from 10 stops at s.left, which is 0.
            f.left = Math.max(s.left, Math.min(f.left + dx, f.right - minW));
        } else if ((touchMode & RIGHT) != 0) {
            f.right = Math.min(s.right, Math.max(f.right + dx, f.left + minW));
        }
        if ((touchMode & TOP) != 0) {
            f.top = Math.max(s.top, Math.min(f.top + dy, f.bottom - minH));
        } else if ((touchMode & BOTTOM) != 0) {
            f.bottom = Math.min(s.bottom, Math.max(f.bottom + dy, f.top + minH));
        }
    }

    /**
     * 开始/结束拖动浮窗
     */
    public interface ImageCropEvent {
        /**
         * Called on touch-down, before any move of the same gesture.
         */
        void cropBegin(MotionEvent event);

        /**
         * Called on up or cancel; the event is the one passed to onTouchEvent.
         */
        void cropEnd(MotionEvent event);
    }
}
