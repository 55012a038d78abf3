/*
 * Loads images into ImageViews through Glide, with each request tied to the host's lifecycle. load
 * is the base path, and loadRounded and loadWithMask only build RequestOptions and pass them to
 * it. ColorMask is the tint step of loadWithMask and carries its own cache key and equality.
 */
package com.ximalaya.ting.android.car.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.security.MessageDigest;

/**
 * Loads images into views through Glide. The host (fragment, view or context) ties the request
 * to its lifecycle; any other host falls back to the target view.
 */
public class ImageLoader {

    /** Scale and corner options of a rounded load. */
    public static final class ImageScaleType {
        /** The view's own scaling, all four corners rounded. */
        public static final int DEFAULT = 0;
        public static final int CENTER_CROP = 1;
        public static final int FIT_CENTER = 2;
        /** Only the two left corners rounded. */
        public static final int LEFT_CORNERS = 3;
    }

    public static void load(Object host, ImageView view, Object model) {
        load(host, view, model, new RequestOptions());
    }

    public static void load(Object host, ImageView view, Object model, RequestOptions options) {
        // The request belongs to the manager chosen by with, so Glide ties it to that host's
        // lifecycle.
        with(host, view).load(model).apply(options).into(view);
    }

    /** A placeholder shown while loading and on failure, and corners of the given radius. */
    public static void loadRounded(Object host, ImageView view, Object model, int placeholder, int radius, int scaleType) {
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder);
        // Reads as FIT_CENTER, or DEFAULT on a view set to FIT_CENTER; every other case crops.
        // Example: DEFAULT on a CENTER_INSIDE view gets CenterCrop.
        Transformation<Bitmap> scale = scaleType == ImageScaleType.FIT_CENTER || scaleType == ImageScaleType.DEFAULT
                && view.getScaleType() == ImageView.ScaleType.FIT_CENTER ? new FitCenter() : new CenterCrop();
        if (radius > 0) {
            // GranularRoundedCorners takes top-left, top-right, bottom-right, bottom-left; radius
            // 12 with LEFT_CORNERS gives (12, 0, 0, 12), and any other type gives (12, 12, 12,
            // 12).
            int right = scaleType == ImageScaleType.LEFT_CORNERS ? 0 : radius;
            // Scaling comes first, so the corners are cut on the scaled bitmap.
            options = options.transform(scale, new GranularRoundedCorners(radius, right, right, radius));
        } else if (scaleType != ImageScaleType.DEFAULT) {
            options = options.transform(scale);
        }
        load(host, view, model, options);
    }

    /** The picture cropped to the view and covered with the given color. */
    public static void loadWithMask(Object host, ImageView view, Object model, int placeholder, int maskColor) {
        load(host, view, model, new RequestOptions().placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(), new ColorMask(maskColor)));
    }

    /**
     * Checked in order Fragment, View, Context; a host of any other type, or null, uses the target
     * view.
     */
    private static RequestManager with(Object host, ImageView view) {
        if (host instanceof Fragment) {
            return Glide.with((Fragment) host);
        }
        if (host instanceof View) {
            return Glide.with((View) host);
        }
        if (host instanceof Context) {
            return Glide.with((Context) host);
        }
        return Glide.with(view);
    }

    private static final class ColorMask extends BitmapTransformation {
        private final int color;

        ColorMask(int color) {
            this.color = color;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The result has the source's size, not outWidth by outHeight, so it matches the
            // bitmap that CenterCrop passed in.
            Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(toTransform, 0, 0, null);
            // drawColor blends over the picture, so the colour's alpha sets how much of it shows
            // through; an opaque colour hides it.
            canvas.drawColor(color);
            return result;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // The colour is part of the key, so two masks of different colour never share a cached
            // file.
            messageDigest.update(("ImageLoader.ColorMask" + color).getBytes(CHARSET));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ColorMask && ((ColorMask) o).color == color;
        }

        @Override
        public int hashCode() {
            return 31 * ColorMask.class.hashCode() + color;
        }
    }
}
