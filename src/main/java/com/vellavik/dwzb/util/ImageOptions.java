/*
 * Shared display options for the image loader, built once as static constants. The three real
 * option sets are headOptions, defaultOptions and ICON_OPTIONS. Each caches in memory and on disk.
 * Avatars and covers show their own default drawable while loading, for an empty URI and on
 * failure, and decode as RGB_565, which has no alpha channel. ICON_OPTIONS sets no placeholder and
 * no bitmap config, so an icon area stays blank until the image arrives. Every other field below
 * is a second name for one of these three objects, not a copy.
 */
package com.vellavik.dwzb.util;

import android.graphics.Bitmap;

import com.jalbetec.live.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片显示选项: 头像、封面/背景、图标三种，其余名字都指向这三种
 */
public class ImageOptions {

    /** 头像，加载中或失败时显示默认头像 */
    public static final DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.img_head_def)
            .showImageForEmptyUri(R.drawable.img_head_def)
            .showImageOnFail(R.drawable.img_head_def)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /** 封面、背景，加载中或失败时显示默认图 */
    public static final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_image)
            .showImageForEmptyUri(R.drawable.default_image)
            .showImageOnFail(R.drawable.default_image)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /** 礼物、游戏等图标，不显示占位图 */
    public static final DisplayImageOptions ICON_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * Avatar aliases: each of these fourteen names refers to the same headOptions instance, so all
     * of them show img_head_def while loading and on failure.
     */
    public static final DisplayImageOptions head = headOptions;
    public static final DisplayImageOptions avatar = headOptions;
    public static final DisplayImageOptions AVATAR = headOptions;
    public static final DisplayImageOptions avatarOptions = headOptions;
    public static final DisplayImageOptions AVATAR_OPTIONS = headOptions;
    public static final DisplayImageOptions defaultAvatar = headOptions;
    public static final DisplayImageOptions USER_HEAD = headOptions;
    public static final DisplayImageOptions ANCHOR_HEAD = headOptions;
    public static final DisplayImageOptions anchorHead = headOptions;
    public static final DisplayImageOptions cardHeadOptions = headOptions;
    public static final DisplayImageOptions guardHeadOptions = headOptions;
    public static final DisplayImageOptions groupHead = headOptions;
    public static final DisplayImageOptions GROUP_HEAD_OPTIONS = headOptions;
    public static final DisplayImageOptions anchorGroupOptions = headOptions;

    /**
     * Cover and background aliases: each of these seven names is the same defaultOptions instance,
     * with default_image as placeholder.
     */
    public static final DisplayImageOptions DEFAULT = defaultOptions;
    public static final DisplayImageOptions options = defaultOptions;
    public static final DisplayImageOptions coverOptions = defaultOptions;
    public static final DisplayImageOptions bigCoverOptions = defaultOptions;
    public static final DisplayImageOptions previewOptions = defaultOptions;
    public static final DisplayImageOptions background = defaultOptions;
    public static final DisplayImageOptions bgOptions = defaultOptions;

    /**
     * Icon aliases: both point to ICON_OPTIONS, so gift and game icons load with no placeholder.
     */
    public static final DisplayImageOptions GIFT = ICON_OPTIONS;
    public static final DisplayImageOptions GAME_ICON = ICON_OPTIONS;
}
