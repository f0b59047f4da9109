// Stand-in for Umeng share: the share board's click callback (the app only holds one; nothing calls it).
package com.umeng.socialize.utils;

public interface ShareBoardlistener {
}
