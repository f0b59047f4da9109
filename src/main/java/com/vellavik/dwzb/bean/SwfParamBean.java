/*
 * Collects string and int parameters: host URL, client version, channel id, platform, two pairs of
 * stage sizes and two landscape flags. The constructor fills version, channel and platform from
 * the app's package data when the object is created. Callers set the rest through plain setters.
 */
package com.vellavik.dwzb.bean;

import android.content.pm.PackageManager;

import com.vellavik.dwzb.App;

public class SwfParamBean {


    private String h5_host_url;
    private String client_version;
    private String channel_id;
    private String platform;
    /**
     * stage_width/stage_height and stageWidth/stageHeight are separate fields with separate
     * accessors; setting one pair does not update the other, and likewise for isLand and bLand.
     */
    private String stage_width;
    private String stage_height;
    private int isLand;
    private int bLand;
    private String stageWidth;
    private String stageHeight;

    /**
     * App.instance must already be set; otherwise the first dereference throws, the exception is
     * caught, and all three fields stay null.
     */
    public SwfParamBean(){

        try {
            client_version = App.instance.getPackageManager().getPackageInfo(App.instance.getPackageName(),0).versionName;
            // Reads the integer meta-data key channel_id and turns it into decimal text by
            // concatenation, so a stored 12 becomes "12"; if the key is absent, Bundle.getInt
            // yields 0, and if the app has no meta-data, metaData is null and the call throws.
            channel_id = ""+App.instance.getPackageManager().getApplicationInfo(App.instance.getPackageName(),PackageManager.GET_META_DATA).metaData.getInt("channel_id");
            // platform is assigned last, so it stays null whenever either lookup before it throws;
            // the empty catch swallows that, leaving the object partly filled instead of failing.
            platform="android";
        } catch (Exception e) {

        }

    }

    public String getH5_host_url() {
        return h5_host_url;
    }

    public void setH5_host_url(String h5_host_url) {
        this.h5_host_url = h5_host_url;
    }

    public String getStage_width() {
        return stage_width;
    }

    public void setStage_width(String stage_width) {
        this.stage_width = stage_width;
    }

    public String getStage_height() {
        return stage_height;
    }

    public void setStage_height(String stage_height) {
        this.stage_height = stage_height;
    }

    public int getIsLand() {
        return isLand;
    }

    public void setIsLand(int isLand) {
        this.isLand = isLand;
    }

    public int getbLand() {
        return bLand;
    }

    public void setbLand(int bLand) {
        this.bLand = bLand;
    }

    public String getStageWidth() {
        return stageWidth;
    }

    public void setStageWidth(String stageWidth) {
        this.stageWidth = stageWidth;
    }

    public String getStageHeight() {
        return stageHeight;
    }

    public void setStageHeight(String stageHeight) {
        this.stageHeight = stageHeight;
    }

    public String getClient_version() {
        return client_version;
    }

    public void setClient_version(String client_version) {
        this.client_version = client_version;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
