// Stand-in for the WeChat SDK: WeChat's answer to a request (type 5 = pay; errCode 0 = done, -2 = cancelled).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
