// Stand-in for the SwiftPass SDK: its trade type names.
package com.switfpass.pay;

public class MainApplication {
    public static String WX_APP_TYPE = "pay.weixin.app";
}
