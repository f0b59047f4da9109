// Stand-in for the SwiftPass SDK: a payment request, kept as given.
package com.switfpass.pay.bean;

/**
 * A payment request that keeps the amount, token, order number, app id and trade type in public
 * fields exactly as each setter receives them, with no checks.
 */
public class RequestMsg {
    public double money;
    public String tokenId;
    public String outTradeNo;
    public String appId;
    public String tradeType;

    public void setMoney(double money) {
        this.money = money;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
