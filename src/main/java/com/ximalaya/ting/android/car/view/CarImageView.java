/*
 * Loads an image into itself through a fluent chain whose settings live in fields until build(). A
 * load call resets every option to its default, the shaping calls set options, and build() turns
 * them into Glide RequestOptions passed to ImageLoader. The state belongs to the view and build()
 * does not clear it, so a new chain must begin with a load call or it reuses the last chain's
 * options.
 */
package com.ximalaya.ting.android.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ximalaya.ting.android.car.image.ImageLoader;

/**
 * An ImageView that is its own load builder: loadNetRes or loadLocalRes starts a request, the
 * other calls shape it, build() hands it to the ImageLoader. With no round* call every corner is
 * rounded by the radius.
 */
public class CarImageView extends ImageView {

    /**
     * One bit flag per corner, so round* calls can be combined with OR.
     */
    private static final int TOP_LEFT = 1;
    private static final int TOP_RIGHT = 2;
    private static final int BOTTOM_RIGHT = 4;
    private static final int BOTTOM_LEFT = 8;

    private Object model;
    private int placeHolder;
    private int radius;
    private int corners;
    private boolean circle;
    private boolean cache = true;

    public CarImageView(Context context) {
        super(context);
    }

    public CarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarImageView loadNetRes(String url) {
        return start(url);
    }

    public CarImageView loadLocalRes(int resId) {
        return start(resId);
    }

    /**
     * Resets every option, so settings from an earlier load on this view do not carry into the new
     * one.
     */
    private CarImageView start(Object model) {
        this.model = model;
        placeHolder = 0;
        radius = 0;
        corners = 0;
        circle = false;
        cache = true;
        return this;
    }

    public CarImageView placeHolder(int resId) {
        placeHolder = resId;
        return this;
    }

    public CarImageView radius(int radius) {
        this.radius = radius;
        return this;
    }

    public CarImageView roundLeft() {
        return round(TOP_LEFT | BOTTOM_LEFT);
    }

    public CarImageView roundTop() {
        return round(TOP_LEFT | TOP_RIGHT);
    }

    public CarImageView roundTopLeft() {
        return round(TOP_LEFT);
    }

    public CarImageView roundBottomLeft() {
        return round(BOTTOM_LEFT);
    }

    private CarImageView round(int corner) {
        // Corners accumulate, so roundTopLeft followed by roundBottomLeft gives the same mask as
        // roundLeft.
        corners |= corner;
        return this;
    }

    public CarImageView circle() {
        circle = true;
        return this;
    }

    public CarImageView notCache() {
        cache = false;
        return this;
    }

    public void build() {
        // The placeholder also serves as the image shown on error.
        RequestOptions options = new RequestOptions().placeholder(placeHolder).error(placeHolder);
        if (!cache) {
            // notCache turns off both the memory cache and the disk cache for this request.
            options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        // circle takes precedence, so radius and corners are ignored once circle() is called. With
        // no circle and radius 0, no shape transform is applied.
        if (circle) {
            options = options.circleCrop();
        } else if (radius > 0) {
            // With radius 12 and roundLeft, c is 9, so the corners get 12, 0, 0, 12 in top-left,
            // top-right, bottom-right, bottom-left order. CenterCrop runs first, so the rounding
            // applies to the cropped image.
            int c = corners == 0 ? TOP_LEFT | TOP_RIGHT | BOTTOM_RIGHT | BOTTOM_LEFT : corners;
            options = options.transform(new CenterCrop(), new GranularRoundedCorners(
                    (c & TOP_LEFT) != 0 ? radius : 0, (c & TOP_RIGHT) != 0 ? radius : 0,
                    (c & BOTTOM_RIGHT) != 0 ? radius : 0, (c & BOTTOM_LEFT) != 0 ? radius : 0));
        }
        ImageLoader.load(this, this, model, options);
    }
}
