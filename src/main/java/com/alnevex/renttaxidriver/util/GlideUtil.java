/*
 * Wraps Glide requests for the app's image views and supplies two bitmap transformations.
 * loadImage and loadGif build the same request shape: a placeholder, no crossfade and a bypassed
 * memory cache. They differ only in decoding a Bitmap or a GIF, and the diskCache flag decides
 * whether results go to disk. Finished resources reach the captured ImageView through custom
 * targets. GlideCircleTransform and BlurTransformation are inner non-static classes, so creating
 * one needs a GlideUtil instance, e.g. GlideUtil.getInstance().new BlurTransformation(context).
 */
package com.alnevex.renttaxidriver.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;

public class GlideUtil {

    private static GlideUtil instance;

    /**
     * Creates the shared instance lazily; the second null check inside the lock stops a thread
     * that waited on the lock from building another one.
     */
    public static GlideUtil getInstance() {
        if (null == instance) {
            synchronized (GlideUtil.class) {
                if (null == instance) {
                    instance = new GlideUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 加载普通图片
     *
     * @param url            图片路径
     * @param defaultImageId 默认图片id
     * @param imageView      目标ImageView
     * @param diskCache      true 缓存 false 不缓存
     */
    public void loadImage(final Context context, String url, int defaultImageId,
                                 final ImageView imageView, boolean diskCache) {
        // DiskCacheStrategy.ALL keeps both the downloaded source and the decoded result on disk,
        // while NONE writes nothing, so each call with false refetches the url because the memory
        // cache is skipped as well.
        if (diskCache) {
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .placeholder(defaultImageId)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new BitmapImageViewTarget(imageView) {
                        // The result goes to a target bound to the view, and the bitmap is set on
                        // the captured ImageView here.
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            imageView.setImageBitmap(resource);
                        }
                    });
        } else {// 不缓存
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .placeholder(defaultImageId)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            imageView.setImageBitmap(resource);
                        }
                    });
        }

    }

    /**
     * 加载GIF图片
     *
     * @param url 图片路径
     * @param defaultImageId 默认图片id
     * @param imageView 目标ImageView
     * @param diskCache true 缓存 false 不缓存
     */
    public void loadGif(final Context context, String url, int defaultImageId,
                        final ImageView imageView, boolean diskCache) {
        // Same cache branching as loadImage, but asGif makes Glide decode a GifDrawable instead of
        // a Bitmap.
        if (diskCache) { // 缓存
            Glide.with(context)
                    .load(url)
                    .asGif()
                    .placeholder(defaultImageId)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<GifDrawable>() {
                        // SimpleTarget holds no view, so the drawable is set on the captured
                        // ImageView by hand, and start() is needed because a GifDrawable does not
                        // animate until started.
                        @Override
                        public void onResourceReady(GifDrawable resource, GlideAnimation<? super GifDrawable> glideAnimation) {
                            imageView.setImageDrawable(resource);
                            resource.start();
                        }
                    });

        } else {// 不缓存
            Glide.with(context)
                    .load(url)
                    .asGif()
                    .placeholder(defaultImageId)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new SimpleTarget<GifDrawable>() {
                        @Override
                        public void onResourceReady(GifDrawable resource, GlideAnimation<? super GifDrawable> glideAnimation) {
                            imageView.setImageDrawable(resource);
                            resource.start();
                        }
                    });
        }

    }

    /**
     * Crops the incoming bitmap to a centred circle; outWidth and outHeight are ignored, so the
     * output side equals the shorter side of the source.
     */
    public class GlideCircleTransform extends BitmapTransformation {

        public GlideCircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return cropCircle(pool, toTransform);
        }

        private Bitmap cropCircle(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // Centre square crop: for a 200x100 source, size is 100, x is (200-100)/2 = 50 and y
            // is 0, so columns 50 to 149 are kept.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

            // A pooled bitmap of the same size and ARGB_4444 config is reused when Glide has one;
            // otherwise a new one is allocated, whose pixels start transparent.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_4444);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader paints the squared pixels at their own coordinates, and a circle with
            // centre and radius r = size/2 (50 for size 100) keeps only the inscribed disc; the
            // corners outside it are not drawn.
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // The class name identifies this transformation in Glide's cache keys, so all
            // instances share cached results.
            return getClass().getName();
        }
    }

    /**
     * 高斯模糊加载图片
     */
    public class BlurTransformation extends BitmapTransformation {
        /**
         * One RenderScript context is created per transformation instance and reused for every
         * transform call.
         */
        private RenderScript renderScript;

        public BlurTransformation(Context context) {
            super(context);
            renderScript = RenderScript.create(context);
        }

        /**
         * TargetApi only quiets lint, since ScriptIntrinsicBlur needs API 17. The blur runs on a
         * mutable ARGB_8888 copy because the U8_4 element expects four bytes per pixel and the
         * result is written back into that copy.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap blurredBitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true);
            // Allocate memory for Renderscript to work with
            Allocation input = Allocation.createFromBitmap(
                    renderScript,
                    blurredBitmap,
                    Allocation.MipmapControl.MIPMAP_FULL,
                    Allocation.USAGE_SHARED);
            Allocation output = Allocation.createTyped(renderScript, input.getType());
            // Load up an instance of the specific script that we want to use.
            ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(
                    renderScript,
                    Element.U8_4(renderScript));
            // The radius of 10 set next is within the 0 to 25 pixel range ScriptIntrinsicBlur
            // accepts; forEach writes the blurred pixels into output, which has the same type as
            // input.
            scriptIntrinsicBlur.setInput(input);
            // Set the blur radius
            scriptIntrinsicBlur.setRadius(10);
            // Start the ScriptIntrinisicBlur
            scriptIntrinsicBlur.forEach(output);

            // Copy the output to the blurred bitmap
            output.copyTo(blurredBitmap);

            // The input bitmap stays owned by Glide, which returns it to the pool.

            return blurredBitmap;
        }

        @Override
        public String getId() {
            // A fixed id is enough because the radius never varies, so every instance produces the
            // same output for the same input.
            return "blur";
        }
    }
}
