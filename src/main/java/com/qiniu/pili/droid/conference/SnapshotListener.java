package com.qiniu.pili.droid.conference;

import android.graphics.Bitmap;

/**
 * <p>
 * 连麦房间截屏回调.
 * </p>
 */
public interface SnapshotListener {
    /**
     * 连麦房间截屏回调
     * @param bitmap 截屏结果
     */
    void onSnapshot(Bitmap bitmap);
}
