/*
 * Immutable option that pairs a label with a month count, both set once in the constructor.
 */
package com.jalbetec.live.entity;

/**
 * 贵族开通时长选项: 显示文字与月数
 */
public class NobleTime {

    private String title;
    private int num;

    public NobleTime(String title, int num) {
        this.title = title;
        this.num = num;
    }

    public String getTitle() {
        return title;
    }

    public int getNum() {
        return num;
    }
}
