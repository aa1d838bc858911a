/*
 * Holds the colors and sizes for drawing the loading indicator, and can work out the radii from a
 * view size. set scales the inner radius, stroke width and ring padding to the shorter side, up to
 * maxRadius. toCircleBitmap crops a bitmap to a square and masks it to a circle.
 */
package com.alnevex.nutil.control.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 异步进度加载参数 
 */
public class ImageLoadingOption {
	/** 中心圆的颜色 */
	public int circleColor = Color.argb(200, 255, 255, 255);
	
	/** 进度环的颜色 */
	public int ringColor = Color.argb(200, 255, 255, 255);
	
	/** 背景色 */
	public int backgroundColor = Color.argb(80, 0, 0, 0);
	
	/** 内圆半径 */
	public float mRadius = 60;
	
	/** 内圆边宽 */
	public float mStrokeWidth = 8;
	
	/** 进环半径 */
	public float mPadding = 15;
	
	/* 圆半径 */
    private int maxRadius = 120;
    
    /** 是否自适应环大小  */
    public boolean autoSize = true;
    
    /** 外环间隙比率 */
    public float paddingRatio = 15;
    
    public ImageLoadingOption() { }
    
    /**
     * 构造函数
     *
     * @param width 宽
     * @param height 高
     */
    public ImageLoadingOption(int width, int height) { 
    	set(width, height);
    }
    
    /**
     * 设置大小
     * @param width		宽
     * @param height	高
     */
    public void set(int width, int height) {
    	if(width > height) {
    		width = height;
    	}
    	// The default radius is a sixth of the shorter side, using integer division: a 300-pixel
    	// side gives 300/3/2 = 50.
    	mRadius = width / 3 / 2;
    	float r = width / 2;
    	// For half-sides above 30 and below 80, the radius becomes 80% of the half-side and the
    	// stroke scales with it: a 100-pixel side gives r = 50, radius 40 and stroke
    	// (int)(40/120*8)+1 = 3.
    	if(r > 30 && r < 80) {
    		mRadius = r;
    		mRadius = (float) (mRadius - (r * 0.2));
    		//中心圆粗细
    		mStrokeWidth = (int) (mRadius / maxRadius * 8);
    		mStrokeWidth += 1 ;
    	}
    	if(mRadius > maxRadius){
    		mRadius = maxRadius;
    	}
    	// Padding scales with the radius and never drops below 3: a radius of 50 gives 50/120*15 =
    	// 6.25.
    	mPadding = (mRadius / maxRadius) * paddingRatio;
    	if(mPadding < 3){
    		mPadding = 3;
    	}
    }
    
    
   //获得圆形的bitmap
    public Bitmap toCircleBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
 
        //正方形的边长
        int r = 0;
        //取最短边做边长
        if (width <= height) {
            r = width / 2;
             
        } else {
            r = height / 2;
        }
        float top = 0;
        float left = 0;
        float right = width;
        float bottom = height;
        if(width <= height) {
        	left = 0;
        	right = width;
        	top = 0;
        	bottom = width;
        }  else{        
        	top = 0;
        	bottom = height;
        	// For wide bitmaps the source window is the centered square; for tall ones it is the
        	// top square.
        	left = Math.abs(width - height) / 2;
        	right = width - left;
        	width = height;
        }
        
        Bitmap circularBitmap = Bitmap.createBitmap(width, width,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circularBitmap);
		Paint paint = new Paint();
		Rect src_rect = new Rect((int) left, (int) top, (int) right, (int) bottom);
		Rect des_rect = new Rect(0, 0, width, width);
		
		RectF desRectF = new RectF(des_rect);
		
		//去锯齿
		paint.setAntiAlias(true);
		//透明
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // A rounded rectangle whose corner radius is half its side is a filled circle. SRC_IN then
        // keeps the bitmap's pixels only inside that circle.
        canvas.drawRoundRect(desRectF, r, r, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src_rect, des_rect, paint);
        return circularBitmap;
    }
}
