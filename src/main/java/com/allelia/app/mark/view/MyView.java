/*
 * Stacks a list of bitmaps top to bottom, each scaled to viewWidth, and draws marking overlays on
 * them: rectangles (frames), score text, circles and straight lines. Touch input drives all of it.
 * With one finger the static mode picks the action: select the frame under the finger (3), drop a
 * circle (2) or drag a line (1). The same finger also pans sideways when zoomed and reports left
 * or right swipes when not zoomed. Two fingers pinch-zoom about the screen centre, and the scale
 * is clamped on lift. Callers should supply bitmaps with setBitmaps, then frames with
 * setReactCoordinates, then scores whose indices match the frames.
 */
package com.allelia.app.mark.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.allelia.app.mark.utils.DisplayUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class MyView extends ImageView {
    /**
     * Drawn in list order, each page starting where the previous one ends.
     */
    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    /**
     * Rectangles in unscaled content coordinates. A frame's position in this list is the index
     * that selectedIndex, scores and labels also use.
     */
    private List<Frame> frames = new ArrayList<>();
    private List<Circle> circles = new ArrayList<>();
    private List<TextLabel> labels = new ArrayList<>();
    /**
     * Parallel to labels by index. The values "-1" and "-1.0" mean no score is drawn for that
     * frame.
     */
    public List<String> scores = new ArrayList<>();
    private List<Line> lines = new ArrayList<>();
    /**
     * Top edge of each frame, in frame order, rebuilt on every setReactCoordinates call.
     */
    private List<Float> heights = new ArrayList<>();
    private int strokeWidth = 5;
    /**
     * Static, so its value is shared by every instance of this view.
     */
    public static int touchState = 0;//0 无 1 双指缩放 2 单指
    private Paint redPaint;
    private Paint greenPaint;
    private Paint bitmapPaint;
    private Paint textPaint;
    private Context context;
    private int lineStartX;
    private int lineStartY;
    /**
     * Last whole-pixel finger position used for pan deltas. lastX and lastY instead feed the swipe
     * totals.
     */
    private PointF lastTouch = new PointF(0, 0);
    /**
     * Translation applied after scaling in onDraw. Pan moves change it, and the touch hit tests
     * add it back in.
     */
    private float offsetX = 0;
    private float offsetY = 0;
    private int lineEndX;
    private int lineEndY;
    private boolean scrollTop = false;//手划动到开头
    private boolean scrollBottom = false;//手划动到结尾
    public static int mode = 3;//1 画线 2 画圈 3 框选
    /**
     * When false, swipe callbacks are suppressed and the single-pointer pinch lift does not notify
     * bigScaleListener.
     */
    private boolean canSlideHuiping=true;
    /**
     * Index into frames and scores. The frame at this index is drawn red, the rest green.
     */
    public int selectedIndex = 0;
    private int viewWidth;//mView的宽度
    /**
     * Sum of the scaled bitmap heights plus a bottom margin. It is set by setBitmaps and reported
     * by onMeasure.
     */
    private int contentHeight;
    private Rect srcRect;
    private Rect destRect;
    private Bitmap currentBitmap;
    private Canvas currentCanvas;

    public int getViewWidth() {
        return viewWidth;
    }

    /**
     * Scaling uses the new width from the next draw onward.
     */
    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
        invalidate();
    }

    public void setCanSlideHuiping(boolean canSlideHuiping) {
        this.canSlideHuiping = canSlideHuiping;
    }


    private Path freePath;
    private float lastX;
    private float lastY;
    /**
     * totalDy adds up the absolute vertical steps, while totalDx keeps the signed net horizontal
     * travel. Both reset on ACTION_DOWN and are compared on lift to detect a swipe.
     */
    private float totalDy;
    private float totalDx;
    /**
     * The pinch sets this freely. Lifting the fingers clamps it to the range 0.5 to 2.
     */
    public float scale = 1;
    /**
     * Scale at the previous pinch step, used as the base that the next span ratio multiplies.
     */
    private float lastScale = 1;
    /**
     * Finger distance at the previous pinch step, first set on ACTION_POINTER_DOWN.
     */
    private float lastSpan;
    private long touchDownTime;

    private Matrix imageMatrix;
    private float screenWidth;
    private float screenHeight;
    /**
     * The line being dragged in mode 1. It is null outside a drag and is moved into lines on
     * ACTION_UP.
     */
    private Line movingLine;

    /**
     * Installs a new identity matrix as the ImageView's image matrix.
     */
    private void initMatrix() {
        this.imageMatrix = new Matrix();
        setImageMatrix(this.imageMatrix);
    }

    /**
     * Only this constructor sets viewWidth. The attribute-set constructors leave it 0 until
     * setViewWidth is called, and a zero width gives every page a scaled height of 0.
     */
    public MyView(Context context, int width) {
        super(context);
        this.context = context;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.viewWidth = width;
        screenWidth = DisplayUtils.getScreenWidth(context);
        screenHeight = DisplayUtils.getScreenHeight(context);
        init();
        initMatrix();
    }

    public void setOnBigScaleListener(BigScaleListener bigScaleListener) {
        this.bigScaleListener = bigScaleListener;
    }

    public void setOnHuiPingListener(HuiPingListener huiPingListener) {
        this.huiPingListener = huiPingListener;
    }

    public void setScrollBottom(boolean scrollBottom) {
        this.scrollBottom = scrollBottom;
    }

    public void setScrollTop(boolean scrollTop) {
        this.scrollTop = scrollTop;
    }

    public interface ItemClickListener {
        void onItemSelected(int index);
    }

    private ItemClickListener itemClickListener;

    public void setOnClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        screenWidth = DisplayUtils.getScreenWidth(context);
        screenHeight = DisplayUtils.getScreenHeight(context);
        init();
        initMatrix();
    }

    public MyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        screenWidth = DisplayUtils.getScreenWidth(context);
        screenHeight = DisplayUtils.getScreenHeight(context);
        init();
        initMatrix();
    }

    /**
     * Replaces the score of the selected frame and redraws. It returns false without changing
     * anything when selectedIndex is past the end of scores.
     */
    public boolean setSelectedScore(String score) {
        if (selectedIndex >= scores.size())
            return false;
        scores.set(selectedIndex, score);
        invalidate();
        return true;
    }

    public List<String> getScores() {
        return scores;
    }

    /**
     * Returns "-1" for an index beyond the list, the same value drawScores treats as no score.
     */
    public String getScoreOrDefault(int index) {
        return scores != null && scores.size() > index ? scores.get(index) : "-1";
    }

    /**
     * Keeps the caller's list itself, so later edits to it show at the next draw. No redraw is
     * requested here.
     */
    public void setScores(List<String> scores) {
        this.scores = scores;

    }

    /**
     * List.get throws IndexOutOfBoundsException for an index outside scores.
     */
    public String getScore(int index) {
        return scores.get(index);
    }

    /**
     * Replaces frames and rebuilds heights, then adds one label per frame to labels. Labels are
     * appended, not rebuilt, and drawScores reads labels.get(i) for every score index, so scores
     * must not outnumber labels.
     */
    public void setReactCoordinates(List<Frame> frames) {
        this.frames = frames;
        heights = new ArrayList<>();
        for (int i = 0; i < this.frames.size(); i++) {
            Frame frame = this.frames.get(i);
            heights.add(frame.getTop());
            // The label sits 80 px right of and 90 px below the frame's top-left corner. A frame
            // at (100, 200) gets its label at (180, 290).
            TextLabel label = new TextLabel(frame.getLeft() + 80, frame.getTop() + 90);
            labels.add(label);
        }
        invalidate();
    }

    public List<Float> getHeights() {
        return heights;
    }

    /**
     * Each page's display height is its pixel height scaled to viewWidth. contentHeight is that
     * total plus a margin, and requestLayout lets onMeasure report the new size.
     */
    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
        int imgMeasureHeight = 0;
        for (Bitmap bm : this.bitmaps) {
            int bmWidth = bm.getWidth();
            int bmHeight = bm.getHeight();
            // Integer arithmetic, multiply first, then divide. A 2000 by 3000 page at viewWidth
            // 1080 adds 3000 * 1080 / 2000 = 1620.
            imgMeasureHeight += bmHeight * viewWidth / bmWidth;
        }

        contentHeight = (int) (imgMeasureHeight + DisplayUtils.dip2px(context, 200.0F));//底端加点空间
        requestLayout();    // 如果Bounds尺寸改变，在这里计算
        invalidate();    //如果内容改变，在这里invalidate View
    }

    public void init() {
        initPaints();
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
    }

    private void initPaints() {
        redPaint = new Paint();
        redPaint.setStyle(Paint.Style.STROKE);
        redPaint.setStrokeJoin(Paint.Join.ROUND);
        redPaint.setStrokeCap(Paint.Cap.ROUND);
        redPaint.setAntiAlias(true);
        redPaint.setDither(true);
        redPaint.setStrokeWidth(strokeWidth);
        redPaint.setColor(Color.RED);

        textPaint = new Paint();
        textPaint.setStrokeWidth(10);
        textPaint.setTextSize(60);
        textPaint.setColor(Color.RED);
        textPaint.setTextAlign(Paint.Align.LEFT);

        greenPaint = new Paint();
        greenPaint.setStyle(Paint.Style.STROKE);
        greenPaint.setStrokeJoin(Paint.Join.ROUND);
        greenPaint.setStrokeCap(Paint.Cap.ROUND);
        greenPaint.setAntiAlias(true);
        greenPaint.setDither(true);
        greenPaint.setStrokeWidth(strokeWidth);
        greenPaint.setColor(Color.GREEN);
    }

    @Override
    public void onDraw(Canvas canvas) {
        currentCanvas = canvas;
        canvas.scale(scale, scale, DisplayUtils.getScreenWidth(context) / 2.0F, DisplayUtils.getScreenHeight(context) / 2.0F);
        canvas.translate(offsetX, offsetY);

        int tmpHeight = 0;
        int currentDrawHeight = 0;
        for (Bitmap bitmap : bitmaps) {
            this.currentBitmap = bitmap;
            int bmWidth = bitmap.getWidth();
            int bmHeight = bitmap.getHeight();
            srcRect = new Rect(0, 0, bmWidth, bmHeight);
            // Pages are stacked vertically, each stretched to viewWidth. The bottom edge uses the
            // same integer formula as setBitmaps, so the stacked height matches the measured
            // content.
            destRect = new Rect(0, currentDrawHeight, viewWidth, tmpHeight + (viewWidth * bmHeight / bmWidth));
            tmpHeight += (viewWidth * bmHeight / bmWidth);
            canvas.drawBitmap(bitmap, srcRect, destRect, bitmapPaint);
            currentDrawHeight = tmpHeight;
        }
        // Later layers paint over earlier ones: pages, then frames, circles, scores, lines and
        // finally the free path.
        drawFrames(canvas);
        drawCircles(canvas);
        drawScores(canvas);
        drawLines(canvas);
        if (freePath != null) {
            canvas.drawPath(freePath, redPaint);
        }
    }

    /**
     * Draws each committed line, then the line still being dragged, both with the red stroke.
     */
    private void drawLines(Canvas canvas) {
        if (lines.size() > 0) {
            for (Line l : lines) {
                Logger.d("画了存储的一条线" + lines.size());
                canvas.drawLine(l.startX, l.startY, l.endX, l.endY, redPaint);
            }
        }
        if (movingLine != null) {
            Logger.d("画了移动中的一条线");
            canvas.drawLine(movingLine.startX, movingLine.startY, movingLine.endX, movingLine.endY, redPaint);
        }
    }

    private void drawScores(Canvas canvas) {
        // Draws each score at its frame's label position, skipping the no-score values.
        for (int i = 0; i < scores.size(); i++) {
            TextLabel l = labels.get(i);
            if (scores.get(i).equals("-1") || scores.get(i).equals("-1.0")) {
                continue;
            }
            float numScore = Float.parseFloat(scores.get(i));
            // Whole numbers drop the decimal part. "3.0" is drawn as 3, while "2.5" stays 2.5.
            if (numScore % 1 == 0) {
                canvas.drawText((int) (numScore) + "", l.getX(), l.getY(), textPaint);
            } else {
                canvas.drawText((numScore) + "", l.getX(), l.getY(), textPaint);
            }
        }
    }

    /**
     * Only the selected frame is outlined red. All the others are green.
     */
    private void drawFrames(Canvas canvas) {
        for (int i = 0; i < frames.size(); i++) {
            Frame r = frames.get(i);
            if (i == selectedIndex) {
                canvas.drawRect(r.left, r.top, r.right, r.bottom, redPaint);
            } else {
                canvas.drawRect(r.left, r.top, r.right, r.bottom, greenPaint);
            }
        }
    }


    private void drawCircles(Canvas canvas) {
        for (Circle c : circles) {
            Logger.d("画圈了" + c.x + "    " + c.y);
            // Every circle has a fixed radius of 50 px.
            canvas.drawCircle(c.x, c.y, 50, redPaint);
        }
    }

    /**
     * Endpoints as whole-pixel touch coordinates taken from the MotionEvent.
     */
    class Line {
        int startX;
        int startY;
        int endX;
        int endY;

        public Line(int startX, int startY, int endX, int endY) {
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
        }
    }

    /**
     * Public, so callers can build the rectangles passed to setReactCoordinates. Coordinates are
     * in unscaled content space.
     */
    public static class Frame {
        float left, top, right, bottom;

        public Frame(float left, float top, float right, float bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public float getLeft() {
            return left;
        }

        public float getTop() {
            return top;
        }
    }

    /**
     * Centre taken from the ACTION_DOWN position in mode 2.
     */
    class Circle {
        int x, y;

        public Circle(int x, int y) {
            this.y = y;
            this.x = x;
        }
    }

    /**
     * Baseline position where a frame's score text is drawn.
     */
    class TextLabel {
        float x, y;

        public TextLabel(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getY() {
            return y;
        }

        public float getX() {
            return x;
        }
    }

    /**
     * Replaces these four lists with empty ones, so no pages, frames or scores draw until they are
     * set again.
     */
    public void clear() {
        scores = new ArrayList<>();
        frames = new ArrayList<>();
        labels = new ArrayList<>();
        bitmaps = new ArrayList<>();
        invalidate();
    }

    private BigScaleListener bigScaleListener;
    private HuiPingListener huiPingListener;

    public interface BigScaleListener {
        void onScaleChanged(boolean bigScale);
    }

    /**
     * onSlide receives 1 for a rightward swipe and 0 for a leftward one.
     */
    public interface HuiPingListener {
        void onSlide(int direction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointCount = event.getPointerCount();

        if (pointCount == 1) {
            // Raw view coordinates, truncated to whole pixels, used for hit tests and marks.
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownTime = System.currentTimeMillis();
                    lastX = event.getX();
                    lastY = event.getY();
                    totalDy = 0;
                    totalDx = 0;
                    System.out.println("单指按下手触碰位置X:" + x + "Y:" + y);
                    lastTouch.x = (int) event.getX();
                    lastTouch.y = (int) event.getY();
                    touchState = 2;
                    // Frame selection, which maps each frame's edges to screen position the way
                    // onDraw does and takes the first frame containing the touch.
                    if (mode == 3) {
                        int i;
                        // Zoomed out, each edge maps to centre + (edge - centre) * scale + offset.
                        // With centre 540, left 140, scale 0.5 and offsetX 0, the left edge sits
                        // at 340.
                        if (scale < 1) {
                            System.out.println("当前处于缩小状态");
                            for (i = 0; i < frames.size(); i++) {
                                Frame frame = frames.get(i);
                                float screenWidth = DisplayUtils.getScreenWidth(context) / 2.0F;
                                float screenHeight = DisplayUtils.getScreenHeight(context) / 2.0F;


                                System.out.print("第" + i + "个框左" + (screenWidth + (frame.left - screenWidth) * scale + offsetX) +
                                        "右" + (screenWidth + ((frame.right) - screenWidth) * scale + offsetX));
                                // An empty branch means the touch is outside that edge, so the
                                // loop moves on to the next frame.
                                if (screenWidth + (frame.left - screenWidth) * scale + offsetX > x) {

                                } else if (screenWidth + ((frame.right) - screenWidth) * scale + offsetX < x) {

                                } else if (frame.top > screenHeight) {
                                    // Whether the frame's top lies below or above the screen
                                    // centre, the same mapping decides the vertical hit.
                                    if ((frame.top - screenHeight) * scale + screenHeight + offsetY > y) {

                                    } else if ((frame.bottom - screenHeight) * scale + screenHeight + offsetY < y) {

                                    } else {
                                        // Leaving the loop early keeps i at the hit frame's index.
                                        break;
                                    }
                                } else {
                                    System.out.println("上" + ((frame.top - screenHeight) * scale + screenHeight + offsetY) +
                                            "下" + ((frame.bottom - screenHeight) * scale + screenHeight + offsetY));
                                    if ((frame.top - screenHeight) * scale + screenHeight + offsetY > y) {

                                    } else if ((frame.bottom - screenHeight) * scale + screenHeight + offsetY < y) {

                                    } else {
                                        break;
                                    }
                                }
                            }
                        } else {
                            System.out.println("当前处于放大状态");
                            // Zoomed in or at scale 1, the offset is added before scaling,
                            // matching the translate-then-scale placement used for scale >= 1.
                            for (i = 0; i < frames.size(); i++) {
                                Frame frame = frames.get(i);
                                System.out.print("第" + i + "个框左" + ((frame.left + offsetX - screenWidth / 2) * scale + screenWidth / 2) + "右" + ((frame.right + offsetX - screenWidth / 2) * scale + screenWidth / 2));
                                System.out.println("上" + ((frame.top + offsetY - screenHeight / 2) * scale + screenHeight / 2) + "下" + ((frame.bottom + offsetY - screenHeight / 2) * scale + screenHeight / 2));
                                // At scale >= 1, each edge is placed as onDraw draws it: its frame
                                // coordinate plus the current offset, scaled about the screen
                                // centre.
                                if ((frame.left + offsetX - screenWidth / 2) * scale + screenWidth / 2 > x) {

                                } else if ((frame.right + offsetX - screenWidth / 2) * scale + screenWidth / 2 < x) {

                                } else if ((frame.top + offsetY - screenHeight / 2) * scale + screenHeight / 2 > y) {

                                } else if ((frame.bottom + offsetY - screenHeight / 2) * scale + screenHeight / 2 < y) {

                                } else {
                                    break;
                                }
                            }
                        }
                        // When no frame was hit, the loop has run out and i equals frames.size(),
                        // so the selection stays unchanged.
                        if (i < frames.size()) {
                            selectedIndex = i;
                            itemClickListener.onItemSelected(selectedIndex);
                            invalidate();
                        }
                    }
                    // Each touch in mode 2 adds one circle at the touch point.
                    if (mode == 2) {
                        System.out.println("当前处于画圈状态");
                        circles.add(new Circle(x, y));
                        invalidate();
                    }
                    // Mode 1 only records the start here. The line appears once the finger moves.
                    if (mode == 1) {
                        System.out.println("当前处于画线状态");
                        lineStartX = x;
                        lineStartY = y;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    System.out.println("移动也触发了");
                    // Runs only while the gesture is single-finger. After a pinch touchState stays
                    // 1, so leftover one-pointer moves do not pan.
                    if (touchState == 2) {
                        totalDy += Math.abs(event.getY() - lastY);
                        totalDx += event.getX() - lastX;
                        lastX = event.getX();
                        lastY = event.getY();
                        System.out.println("单指移动，平移中");
                        if ((int) event.getX() != lastTouch.x) {
                            // Panning is allowed only when zoomed in, and it is limited to
                            // ±screenWidth * (scale / 2 - 0.5). With a 1080 px width at scale 2
                            // the limit is ±540, and at scale 1.5 it is ±270.
                            if (scale > 1) {
                                offsetX += (int) event.getX() - lastTouch.x;
                                Logger.d("移动中的x" + offsetX + "缩放倍数" + (scale / 2) + "缩放超出屏幕距离" + screenWidth * (scale / 2 - 0.5));
                                if (offsetX > screenWidth * ((scale / 2) - 0.5)) {
                                    System.out.println("左越界");
                                    offsetX = (float) (screenWidth * ((scale / 2) - 0.5));
                                } else if (offsetX < -screenWidth * ((scale / 2) - 0.5)) {
                                    System.out.println("右越界");
                                    offsetX = -(float) (screenWidth * ((scale / 2) - 0.5));
                                }
                            } else {
                                // At scale 1 or less the horizontal offset snaps back to 0.
                                offsetX = 0;
                            }
                            lastTouch.x = (int) event.getX();
                        }

                        //让父亲处理滚动
                        if (scrollTop || scrollBottom) {
                            System.out.println("缩放倍数" + scale);
                            // At the top or bottom of the scroll, and only when zoomed, this view
                            // keeps the move from its parent and pans vertically itself. offsetY
                            // is capped from above at screenHeight * (scale / 2 - 0.5).
                            if (scale > 1) {
                                getParent().requestDisallowInterceptTouchEvent(true);
                                System.out.println("到头或者到底了");
                                if ((int) event.getY() != lastTouch.y) {
                                    offsetY += (int) event.getY() - lastTouch.y;

                                    if (offsetY > screenHeight * ((scale / 2) - 0.5)) {
                                        System.out.println("上越界");
                                        offsetY = (float) (screenHeight * ((scale / 2) - 0.5));
                                    }
                                    lastTouch.y = (int) event.getY();
                                }
                            }
                        } else {
                            // Elsewhere the parent may intercept the move, for example to scroll.
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        invalidate();
                    }
                    // Each move rebuilds the preview line from the fixed start to the current
                    // finger position.
                    if (mode == 1) {
                        System.out.println("当前处于画圈状态");
                        lineEndX = x;
                        lineEndY = y;
                        movingLine = new Line(lineStartX, lineStartY, lineEndX, lineEndY);
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap without a move drew no line, so there is none to keep.
                    if (mode == 1 && movingLine != null) {
                        lines.add(movingLine);
                        Logger.d("存储一条直线");
                        invalidate();
                        movingLine = null;
                    }
                    // After a pinch, the last finger's ACTION_UP arrives with one pointer while
                    // touchState is still 1. So the clamping, the listener call and the reset to 0
                    // happen here.
                    if (touchState == 1) {
                        System.out.println("缩放抬起");
                        if (scale < 0.5) {
                            scale = 0.5f;
                        }
                        if (scale > 2) {
                            scale = 2f;
                        }
                        if (bigScaleListener != null && canSlideHuiping) {
                            if (scale > 1) {
                                bigScaleListener.onScaleChanged(true);
                            } else {
                                bigScaleListener.onScaleChanged(false);
                            }
                        }

                        for (int i = 0; i < frames.size(); i++) {
                            Frame frame = frames.get(i);
                            System.out.print("第" + i + "个框左" + frame.left * scale + "右" + frame.right * scale);
                            System.out.println("上" + frame.top * scale + "下" + frame.bottom * scale);
                        }
                        Logger.d("检查缩放倍数后的" + scale);
                        // The next pinch then starts from the clamped scale, not the unclamped
                        // one.
                        lastScale = scale;
                        invalidate();
                        touchState = 0;
                    }
                    // A swipe counts only when not zoomed in.
                    if (touchState == 2 && scale <= 1) {
                        long touchUpTime = System.currentTimeMillis();
                        System.out.println("单指抬起");
                        // The finger must be held over 100 ms, move more than 50 px net sideways,
                        // and move further sideways than it moved vertically in total. A 300 ms
                        // drag with totalDx 120 and totalDy 30 fires onSlide(1).
                        if ((touchUpTime - touchDownTime) > 100 && totalDx > 50 && totalDx > totalDy && huiPingListener != null && canSlideHuiping) {
                            huiPingListener.onSlide(1);
                        }
                        if ((touchUpTime - touchDownTime) > 100 && totalDx < -50 && Math.abs(totalDx) > Math.abs(totalDy) && huiPingListener != null && canSlideHuiping) {
                            huiPingListener.onSlide(0);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    System.out.println("取消了");
                    // A cancelled gesture is judged by the same swipe rules as a lift.
                    if (touchState == 2 && scale <= 1) {
                        long touchUpTime = System.currentTimeMillis();
                        System.out.println("单指抬起，回评状态");
                        if ((touchUpTime - touchDownTime) > 100 && totalDx > 50 && Math.abs(totalDx) > Math.abs(totalDy) && huiPingListener != null && canSlideHuiping) {
                            huiPingListener.onSlide(1);
                        }
                        if ((touchUpTime - touchDownTime) > 100 && totalDx < -50 && Math.abs(totalDx) > Math.abs(totalDy) && huiPingListener != null && canSlideHuiping) {
                            huiPingListener.onSlide(0);
                        }
                    }
                    break;
                default:
                    break;
            }
        } else if (pointCount == 2) {
            // Setting touchState first makes the touchState == 1 checks below always pass for
            // two-pointer events. The parent is kept from intercepting for the whole pinch.
            touchState = 1;
            getParent().requestDisallowInterceptTouchEvent(true);
            // Masking removes the pointer index bits, so ACTION_POINTER_DOWN and the other actions
            // match their cases.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE:
                    System.out.println("双指移动");
                    if (touchState == 1) {
                        float spanD = spacing(event);
                        // Each step multiplies by the span ratio since the previous step. With
                        // lastSpan 200, spanD 300 and lastScale 1, scale becomes 1.5, and both
                        // bases then advance.
                        scale = (spanD / lastSpan) * lastScale;
                        invalidate();
                        lastSpan = spanD;
                        lastScale = scale;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    System.out.println("双指抬起");
                    if (scale < 0.5) {
                        scale = 0.5f;
                    }
                    if (scale > 2) {
                        scale = 2f;
                    }

                    if (scale > 1&&canSlideHuiping) {
                        bigScaleListener.onScaleChanged(true);
                    } else {
                        bigScaleListener.onScaleChanged(false);
                    }
                    System.out.println("检查缩放倍数后的" + scale);
                    Logger.d("检查缩放倍数后的" + scale);
                    lastScale = scale;
                    invalidate();
                    break;
                // Records the starting finger distance so the first pinch move has a base ratio.
                case MotionEvent.ACTION_POINTER_DOWN:
                    System.out.println("双指按下");
                    if (touchState == 1) {
                        lastSpan = spacing(event);
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Straight-line distance between pointer 0 and pointer 1. It needs at least two pointers in
     * the event.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        return (float) Math.sqrt((x - x1) * (x - x1) + (y - y1) * (y - y1));
    }

    @Override
    protected void onMeasure(int width, int height) {
        setMeasuredDimension(viewWidth, contentHeight);
    }
}
