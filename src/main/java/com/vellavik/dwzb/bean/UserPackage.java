/*
 * One inventory entry: an int tool id and how many of that tool are held.
 */
package com.vellavik.dwzb.bean;

public class UserPackage {
    private int tool_id;//道具id
    private int tool_num;//道具数量

    public int getTool_id() {
        return tool_id;
    }

    public void setTool_id(int tool_id) {
        this.tool_id = tool_id;
    }

    public int getTool_num() {
        return tool_num;
    }

    /**
     * Any int is stored, including 0 or a negative count.
     */
    public void setTool_num(int tool_num) {
        this.tool_num = tool_num;
    }

}
