/*
 * Prefixes a relative image path with the base url from Constant and hands it to Universal Image
 * Loader's singleton.
 */
package com.vellavik.dwzb.util;

import android.content.Context;
import android.widget.ImageView;

import com.common.util.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 加载图片服务器上的图片: url 是相对路径，前面加上图片服务器地址
 */
public class ImageLoader2 {

    public static void displayImage(Context context, String url, ImageView imageView, DisplayImageOptions options) {
        // Plain string concatenation: a null url becomes the text "null", and no slash is added
        // between base and path.
        ImageLoader.getInstance().displayImage(Constant.getImgRerourceBaseUrl(context) + url, imageView, options);
    }

    /**
     * display and loadImage are aliases that call displayImage with the same arguments.
     */
    public static void display(Context context, String url, ImageView imageView, DisplayImageOptions options) {
        displayImage(context, url, imageView, options);
    }

    public static void loadImage(Context context, String url, ImageView imageView, DisplayImageOptions options) {
        displayImage(context, url, imageView, options);
    }
}
