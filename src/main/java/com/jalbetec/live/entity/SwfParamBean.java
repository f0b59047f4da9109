/*
 * Stores the parameters for a player stage: width and height, client version, channel, platform,
 * an H5 host URL and the two int flags isLand and bLand. All of them are plain fields behind
 * getters and setters.
 */
package com.jalbetec.live.entity;

public class SwfParamBean {
    /**
     * Dimensions are kept as Strings, so no number format is enforced here.
     */
    private String stage_width;
    private String stage_height;
    /**
     * stageWidth and stage_width, and likewise the heights, are distinct fields with their own
     * accessors. Setting one spelling leaves the other as it was, so both must be filled wherever
     * a reader uses either.
     */
    private String stageWidth;
    private String stageHeight;
    private String client_version;
    private String channel_id;
    private String platform;

    public String getH5_host_url() {
        return h5_host_url;
    }

    public void setH5_host_url(String h5_host_url) {
        this.h5_host_url = h5_host_url;
    }

    private String h5_host_url;
    private int isLand;
    private int bLand;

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

    /**
     * The lower-case b follows the field name bLand, which gives bean-style tools the property
     * name bLand.
     */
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
