/*
 * Wraps a single child, takes every touch for itself and, on a single tap, draws an expanding
 * translucent circle. Each frame is drawn in draw() and schedules the next through a
 * Handler-posted invalidate. On a tap it can also scale the whole view, and for TYPE_SHAPE it
 * overlays a growing circular cutout of the view's drawing cache. Settings come from XML
 * attributes, or from a RippInfo through applyAttributes(1, ...). Every touch event is still
 * passed on to the last child added.
 */
package com.alnevex.nutil.control.ripple;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.alnevex.until.R;

/**
 * 点击水波动画效果view
 * 内部子控件必须是一个view，不是布局view，是单个view才可以
 */
public class RippleView extends RelativeLayout {
    /**
     * The type also decides the centre: TYPE_SHAPE always spreads from the middle, while
     * TYPE_SIMPLE uses the tap point unless centered is set.
     */
    public static final int TYPE_SIMPLE = 0;//简单类型
    public static final int TYPE_SHAPE = 1;//形状水波纹类型
    private ScaleAnimation zoomAnimation;//放大动画
    private Boolean zoom;//是否有放大动画
    private Boolean centered;//水波点击是不是中心点
    private int zoomDuration;//放大动画时间
    private float zoomScale;//放大比例
    private int ripplePadding;//內边距
    private Paint paint;//画笔
    private int rippleColor;//水波修饰颜色
    private Bitmap drawingCache;//子view的cache
    /**
     * Total ripple time in ms. draw() ends the ripple once frameCount * frameRate reaches it.
     */
    private int DURATION = 400;//动画时长
    /**
     * Delay in ms between frames, so the default 400 / 10 gives 40 frames.
     */
    private int frameRate = 10;//动画频率
    private GestureDetector gestureDetector;//手势监听
    private int viewWidth;//控件宽度
    private int viewHeight;//控件高度
    private AttributeSet attrs;//控件属性，用于自定义属性
    private int alpha = 90;//不透明度
    private boolean animating = false;//是否动画
    private int frameCount = 0;//已绘制的帧数
    private Integer type;//类型
    private float x = -1;//扩散中心点x坐标
    private float y = -1;//扩散中心点y坐标
    private float maxRadius = 0;//最大扩散半径
    private Handler handler;//更新动画的Handler
    /**
     * Frames drawn for the cache cutout, which starts later than the circle. It is reset with
     * frameCount when a ripple ends.
     */
    private int bitmapFrameCount = 0;//特效动画数
    /**
     * Stays -1 until the cutout starts, then holds the remaining ms used as the cutout's own
     * duration.
     */
    private int bitmapTotalFrames = -1;//特效动画频率总数
    /**
     * The most recently added child. onTouchEvent forwards events to it.
     */
    private View child;

    public RippleView(Context context) {
        super(context);
        init(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @SuppressLint("Recycle")
    private void init(Context context, AttributeSet attrs) {//初始化数据
        // Stored because applyAttributes reads the XML attributes from this field rather than from
        // a parameter.
        this.attrs = attrs;
        applyAttributes(0, null);
    }

    private void applyAttributes(int fromWhere, RippInfo rippInfo) {
        // In the layout editor it returns before paint, handler and gestureDetector are created.
        if (isInEditMode())//是不是编辑模式如果是不做执行
            return;
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RippleView);
        // Case 0 reads XML with defaults, and case 1 copies a RippInfo. Any other value keeps the
        // current settings but still rebuilds the paint and gesture detector below.
        switch (fromWhere) {
            case 0:
                rippleColor = a.getColor(R.styleable.RippleView_rv_color, getResources().getColor(R.color.white));
                type = a.getInt(R.styleable.RippleView_rv_type, TYPE_SIMPLE);
                zoom = a.getBoolean(R.styleable.RippleView_rv_zoom, false);
                centered = a.getBoolean(R.styleable.RippleView_rv_centered, false);
                DURATION = a.getInteger(R.styleable.RippleView_rv_rippleDuration, DURATION);
                frameRate = a.getInteger(R.styleable.RippleView_rv_framerate, frameRate);
                alpha = a.getInteger(R.styleable.RippleView_rv_alpha, alpha);
                ripplePadding = a.getDimensionPixelSize(R.styleable.RippleView_rv_ripplePadding, 0);
                handler = new Handler();
                zoomScale = a.getFloat(R.styleable.RippleView_rv_zoomScale, 1.03f);
                zoomDuration = a.getInt(R.styleable.RippleView_rv_zoomDuration, 200);
                break;
            case 1:
                rippleColor = rippInfo.rippleColor;
                type = rippInfo.type;
                zoom = rippInfo.zoom;
                centered = rippInfo.centered;
                DURATION = rippInfo.DURATION;
                frameRate = rippInfo.frameRate;
                alpha = rippInfo.alpha;
                ripplePadding = rippInfo.ripplePadding;
                handler = new Handler();
                zoomScale = rippInfo.zoomScale;
                zoomDuration = rippInfo.zoomDuration;
                break;
            default:
                break;
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(rippleColor);
        paint.setAlpha(alpha);
        setWillNotDraw(false);
        // onSingleTapUp returning true makes gestureDetector.onTouchEvent report true for the up
        // event that ends a tap, which is what starts a ripple in onTouchEvent.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {//手势监听
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                return true;
            }
        });
        // Needed so getDrawingCache in onTouchEvent returns a snapshot for TYPE_SHAPE.
        setDrawingCacheEnabled(true);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        this.child = child;
        super.addView(child, index, params);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);//画子view
        if (!animating)//如果不是点击动画不做处理
            return;
        // With the defaults this is the 40th call (40 * 10 = 400). The counters are reset, and one
        // more invalidate redraws the view without the circle.
        if (DURATION <= frameCount * frameRate) {//动画执行完
            animating = false;
            frameCount = 0;
            bitmapTotalFrames = -1;
            bitmapFrameCount = 0;
            invalidate();
            return;
        }
        // Posting the next invalidate before drawing keeps frames roughly frameRate ms apart.
        handler.postDelayed(invalidateRunnable, frameRate);//延时刷新，继续下一帧动画
        if (frameCount == 0) {
            canvas.save();
        }
        // The radius grows linearly with elapsed time. At frame 20 of 400 / 10 it is half of
        // maxRadius.
        canvas.drawCircle(x, y, (maxRadius * (((float) frameCount * frameRate) / DURATION)), paint);//画水波
        paint.setColor(getResources().getColor(android.R.color.holo_red_light));
        // The cutout starts once progress passes 0.4. With defaults that is frame 17, since 16 *
        // 10 / 400 is exactly 0.4. bitmapTotalFrames then becomes 400 - 170 = 230, and the cutout
        // radius is maxRadius * (bitmapFrameCount * 10 / 230).
        if (type == TYPE_SHAPE && drawingCache != null && (((float) frameCount * frameRate) / DURATION) > 0.4f) {
            if (bitmapTotalFrames == -1) {
                bitmapTotalFrames = DURATION - (frameCount * frameRate);
            }
            bitmapFrameCount++;
            Bitmap bitmap = createRippleBitmap((int) ((maxRadius * (((float) bitmapFrameCount * frameRate) / bitmapTotalFrames))));//创建一个特效图片
            canvas.drawBitmap(bitmap, 0, 0, paint);
            // A new bitmap is built for every frame, so each one is released right after it is
            // drawn.
            bitmap.recycle();
        }
        paint.setColor(rippleColor);
        if (type == TYPE_SHAPE) {//形状水波动画
            if ((((float) frameCount * frameRate) / DURATION) > 0.6f) {//后段按特效进度淡出
                // The alpha set here is used by the next frame's circle, because this frame's
                // circle is already drawn. After progress 0.6 the shape ripple fades by the
                // cutout's own progress.
                paint.setAlpha((int) (alpha - (alpha * (((float) bitmapFrameCount * frameRate) / bitmapTotalFrames))));
            } else {//保持初始透明度
                paint.setAlpha(alpha);
            }
        } else {
            // Linear fade for the simple type: with alpha 90, frame 20 of 40 draws at 45.
            paint.setAlpha((int) (alpha - (alpha * ((((float) frameCount * frameRate)) / DURATION))));
        }
        if (frameCount == 0) {
            canvas.restore();
        }
        frameCount++;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Pivots on the centre and is rebuilt on every resize. It plays once and then reverses, so
        // a tap grows the view to zoomScale and back over 2 * zoomDuration, 400ms by default.
        zoomAnimation = new ScaleAnimation(1f, zoomScale, 1f, zoomScale, w / 2, h / 2);//需要放大
        zoomAnimation.setDuration(zoomDuration);
        zoomAnimation.setRepeatMode(Animation.REVERSE);
        zoomAnimation.setRepeatCount(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children never receive touches directly; each event comes here and is forwarded by
        // onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps during a running ripple are ignored, but the event still reaches the child below.
        if (gestureDetector.onTouchEvent(event) && !animating) {//是否为单击且当前没有动画
            if (zoom)
                startAnimation(zoomAnimation);//是否需要开始放大动画
            // For a 300x100 view with 10px padding: max is 300, halved to 150 for types 0 and 1,
            // then 140 after padding.
            maxRadius = Math.max(viewWidth, viewHeight);//求最大的控件边长，该半径就是水波最大半径
            if (type != 2)//类型不是2时半径取一半
                maxRadius = maxRadius / 2;//半径是最长直径的一半所以除2
            maxRadius -= ripplePadding;//内边距
            if (centered || type == TYPE_SHAPE) {//中心点扩散
                x = getMeasuredWidth() / 2;
                y = getMeasuredHeight() / 2;
            } else {//点击中心点
                x = event.getX();
                y = event.getY();
            }
            animating = true;//开启动画
            // The snapshot is taken again on each tap, so it follows the current size and content
            // of the child.
            if (type == TYPE_SHAPE) {//缓存子view的画面
                drawingCache = getDrawingCache(true);
            }
            invalidate();//每次执行onDraw
            performClick();//响应水波点击事件
        }
        // Every event is forwarded, including the one that started a ripple, so the child still
        // sees its presses and clicks.
        child.onTouchEvent(event);//把触摸事件传给子view
        return true;
    }

    /**
     * 创建圆形水波图片
     *
     * @param radius 半径
     * @return 圆形水波图片
     */
    private Bitmap createRippleBitmap(int radius) {
        // The result is the cache's size and fully transparent except inside the circle.
        Bitmap dstBmp = Bitmap.createBitmap(drawingCache.getWidth(), drawingCache.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBmp);
        Paint bitmapPaint = new Paint();
        float r = radius;
        Rect clipRect = new Rect((int) (x - r), (int) (y - r), (int) (x + r), (int) (y + r));
        bitmapPaint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // The opaque circle acts as a mask. The SRC_IN mode set next keeps cache pixels only where
        // the circle was drawn.
        canvas.drawCircle(x, y, r, bitmapPaint);
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The same square bounding the circle is used as source and destination, so that region of
        // the cache is copied 1:1 into place.
        canvas.drawBitmap(drawingCache, clipRect, clipRect, bitmapPaint);
        return dstBmp;
    }

    private Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();//调用ondraw方法
        }
    };

    /**
     * The settings that applyAttributes(1, ...) copies. As an inner non-static class, it can only
     * be created through a RippleView instance.
     */
    public class RippInfo {
        public int rippleColor;
        public int type;
        public boolean zoom;
        public boolean centered;
        public int DURATION;
        public int frameRate;
        public int alpha;
        public int ripplePadding;
        public float zoomScale;
        public int zoomDuration;
    }
}
