/*
 * An image view that fetches its bitmap through the image cache manager. While the download runs,
 * it draws an expanding ring and a pie-shaped progress sector over a tinted background instead of
 * the image. The cache callbacks affect the view only by posting messages to mHandler, which sets
 * the loading flag, installs the bitmap (cropped to a circle if requested) and asks for redraws. A
 * non-empty URL starts a load at once, so setCache must be called before setUrlPath, as loadImage
 * does.
 */
package com.alnevex.nutil.control.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alnevex.nutil.activity.GciActivityManager;
import com.alnevex.nutil.comm.CommonTool;
import com.alnevex.nutil.dialog.GciDialogManager;
import com.alnevex.nutil.imagecache.GciImageCacheManager;
import com.alnevex.nutil.imagecache.OnImageCacheCallBack;
import com.alnevex.until.R;

/**
 * ImageLoadingView  异步图片加载的组件  
 * 将下载图片的加载在不同的线程中，使用handler更新显示
 * 功能包括：
 * 1.设置是否使用缓存
 * 2.是否设置圆形图片
 * 3.获取图片的路径
 * 4.加载进度条
 * 5.动画显示
 */
public class ImageLoadingView extends ImageView {
	private static final int MSG_INVALIDATE = 1;
	private static final int MSG_START_LOADING = 2;
	private static final int MSG_LOADED = 3;
	private static final int MSG_RETRY = 4;
	
	private Paint textPaint, progressPaint;
	private float textHeight, offsetX;
	//进度
	private int mProgress;
	private int maxProgress = 100;
	private boolean loading = false;
	//上下文
	private Context mContext = null;
	//参数
	private ImageLoadingOption option = null;
	
	//当前路径图片
	private String urlPath = null;

    //动画标记
    private boolean animationFinished = true;
 
	// 是否缓存
	private boolean cacheEnabled = true;
	
	//是否是圆形图片
	private boolean circle = false;
	
	// 进度环
	private float ringProgress = 0;
	
	/**
	 * Built with no looper argument, so it runs on the looper of the thread that creates the view;
	 * the loading flag and the bitmap are changed here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_INVALIDATE:
				invalidate();
				break;
			case MSG_START_LOADING:
				loading = true;
				invalidate();
				break;
			case MSG_LOADED:
				loading = false;
                Bitmap bm;
				// A fresh option object is enough for the crop, because toCircleBitmap reads no
				// option fields. A null bitmap, as sent after a failed download, clears the image.
				if(circle && msg.obj != null){
                    ImageLoadingOption option = new ImageLoadingOption();
                    bm = option.toCircleBitmap((Bitmap) msg.obj);
                }else {
                    bm = (Bitmap) msg.obj;
                }
                setImageBitmap(bm);
				invalidate();
				mHandler.sendEmptyMessageDelayed(MSG_INVALIDATE, 100);
				mHandler.sendEmptyMessageDelayed(MSG_INVALIDATE, 200);
				break;
			}
		}
	};
    
    /**
	 * 下载路径硬盘缓存采用回调
	 */
	private OnImageCacheCallBack imageCallback = new OnImageCacheCallBack(){
		@Override
		public void onDownloadStart(String url, String path) {
			// loading is set only when the handler runs MSG_START_LOADING, so a second start that
			// arrives before then still posts.
			if(!loading) {
				mHandler.sendEmptyMessage(MSG_START_LOADING);
			}
		}
		

		@Override
		public void onDownloadProgress(int progress){
			// onDraw reads this as a fraction of maxProgress: 25 draws a quarter-circle sector.
			mProgress = progress;
			mHandler.sendEmptyMessage(MSG_INVALIDATE);
		}

		@Override
		public void onDownloadFail(String url, String errorTxt) {
			loading = false;
			// Posts MSG_LOADED with no bitmap, which ends the loading state and clears the image;
			// the same path runs again at 200 and 500 ms.
			mHandler.sendEmptyMessage(MSG_LOADED);
			mHandler.sendEmptyMessageDelayed(MSG_LOADED, 200);
			mHandler.sendEmptyMessageDelayed(MSG_LOADED, 500);
			GciDialogManager.getInstance().showToast("图片下载失败", GciActivityManager.getInstance().getTopActivity());
		}

		@Override
		public void onLoaded(Bitmap img, String url) {
			
			// Results for any URL other than the current urlPath are dropped, so after the view is
			// pointed at a new address, an older download cannot replace the newer image.
			if(urlPath == null || !urlPath.equals(url)) {
				return;
			}

			Message msg = new Message();
			msg.what = MSG_LOADED;
			msg.obj = img;
			mHandler.sendMessage(msg);
		}
	};

	public ImageLoadingView(Context context) {
		this(context, null);
	}
	
	public ImageLoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ImageLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
		mContext = context;
	}
	
	public ImageLoadingView(Context context, ImageLoadingOption option, String imgUrl) {
		super(context);
		this.option = option;
		mContext = context;
		initPaints();
		setUrlPath(imgUrl);
	}
	
	private void readAttributes(Context context, AttributeSet attributeSet) {
		ImageLoadingOption option = new ImageLoadingOption();
		TypedArray typedArray =
		context.getTheme()
		.obtainStyledAttributes(attributeSet,
		R.styleable.ImageLoadingView, 0, 0);
		//半径
		option.mRadius = typedArray.getDimension(R.styleable.ImageLoadingView_img_ringradius, option.mRadius);
		//圆边线宽度
		option.mStrokeWidth = typedArray.getDimension(R.styleable.ImageLoadingView_img_strokeWidth,  option.mStrokeWidth);
		//中心圆的颜色
		option.circleColor = typedArray.getColor(R.styleable.ImageLoadingView_img_circleColor, option.circleColor);
		//进度环的颜色
		option.ringColor = typedArray.getColor(R.styleable.ImageLoadingView_img_ringColor,  option.ringColor);
		//背景色
		option.backgroundColor = typedArray.getColor(R.styleable.ImageLoadingView_img_backgroupColor,  option.backgroundColor);
		//是否自适应大小
		option.autoSize = typedArray.getBoolean(R.styleable.ImageLoadingView_img_autosize,  option.autoSize);
		// Attribute values override the option defaults. initPaints must run after this
		// assignment, because the paints copy the option's colors, stroke width and radius.
		this.option = option;	
		initPaints();
	}
	

	/**
	 * 加载图片
	 * @param urlPath   图片地址
	 * @param cache	是否使用缓存
	 */
	public void loadImage(String urlPath, boolean cache) {
		setCache(cache);
		setUrlPath(urlPath);
	}
	
	/**
	 * 设置图片URL地址
	 * @param urlPath
	 */
	public void setUrlPath(String urlPath){
		this.urlPath = urlPath;
		// urlPath is updated before this check, so even when the address is rejected as empty,
		// late results for the previous address are dropped.
		if(CommonTool.isEmpty(urlPath)) {
			this.setImageBitmap(null);
			return;
		}
		//加载
		startLoad(mContext, urlPath);
	}
	
	/**
	 * 设置是否使用缓存
	 * @param cacheEnabled
	 */
	public void setCache(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}
	
	/**
	 * 设置是否圆形图片
	 * @param circle 是否圆形
	 */
	public void setCircle(boolean circle) {
		this.circle = circle;
	}
	
	/**
	 * 设置图片回调的post标记
	 * @param isPost	post标记
	 */
	public void setPost(boolean isPost){
		imageCallback.setKeepSource(isPost);
	}
	
	/**
	 * 获取当前图片路径
	 * @return 图片路径
	 */
	public String getUrlPath(){
		return urlPath;
	}

    /**
     *	加载图片方法
     * @param context 上下文
     * @param urlPath 图片地址
     */
	private void startLoad(Context context, String urlPath) {
		// The cache flag is copied into the shared callback at each load, so setCache affects only
		// loads started after it.
		imageCallback.setCache(cacheEnabled);
		GciImageCacheManager.getInstance(context).loadImage(urlPath, imageCallback);
	}

    //圆画笔
	private Paint mCirclePaint;

    /**
     * 初始化画笔
     */
	private void initPaints() {
		//圆画笔
		mCirclePaint = new Paint();
		mCirclePaint.setAntiAlias(true);
		mCirclePaint.setColor(option.circleColor);
		mCirclePaint.setStyle(Paint.Style.STROKE);
		mCirclePaint.setStrokeWidth(option.mStrokeWidth);
		//进度画笔
		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setColor(option.ringColor);
		progressPaint.setStyle(Paint.Style.FILL);
		//字体画笔
		textPaint = new Paint();
		
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setARGB(255, 255, 255, 255);
		textPaint.setTextSize(option.mRadius/2);
		
		Paint.FontMetrics fme = textPaint.getFontMetrics();
		textHeight = (int) Math.ceil(fme.descent - fme.ascent);

	}
	
	//中心X
	private int centerX;
	//中心Y
	private int centerY;

    @Override
    protected void onDraw(Canvas canvas) {
        // Once loading is over and the ring animation has finished, the view draws like a plain
        // ImageView.
        if (!loading && animationFinished) {
            // 图片下载完成后显示图片
            super.onDraw(canvas);
            return;
        }

        if (option == null) {
            option = new ImageLoadingOption();
        }

        // 是否开启自适应尺寸
        if (option.autoSize) {
            // Recomputes the radii from the view size on every frame, overriding the XML radius.
            // The circle paint keeps the stroke width it was given in initPaints.
            option.set(getWidth(), getHeight());
        }

        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        // 绘制背景
        canvas.drawColor(option.backgroundColor);
        // 动画效果
        if (loading || !animationFinished) {
            float maxRingRadius = option.mRadius + option.mPadding;
            // The ring grows by an eighteenth of its full radius per frame: radius 50 plus padding
            // 6.25 gives steps of 3.125, reaching full size after 18 frames.
            ringProgress += maxRingRadius / 18f;
            if (ringProgress <= maxRingRadius) {
                canvas.drawCircle(centerX, centerY, ringProgress, mCirclePaint);
                animationFinished = false;
                mHandler.sendEmptyMessageDelayed(MSG_INVALIDATE, 25);
            } else {
                // At full size the ring is clamped, but a redraw is still scheduled every 25 ms
                // while loading, which keeps the progress sector up to date.
                ringProgress = maxRingRadius;
                canvas.drawCircle(centerX, centerY, maxRingRadius, mCirclePaint);
                animationFinished = true;
                mHandler.sendEmptyMessageDelayed(MSG_INVALIDATE, 25);
            }
        }
        // 绘制进度条
        if (mProgress > 0 && animationFinished) {
            /*
            * 绘制进度圆弧
            */
            RectF oval = new RectF(centerX - option.mRadius, centerY - option.mRadius, centerX
                    + option.mRadius, centerY + option.mRadius);
            // 根据进度画圆弧
            canvas.drawArc(oval, -90, ((float) mProgress / maxProgress) * 360, true,
                    progressPaint);
        }
    }
	
	//设置进度
	public void setProgress(int progress) {
		this.mProgress = progress;
		mHandler.sendEmptyMessage(MSG_INVALIDATE);
	}
}
