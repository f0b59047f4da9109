/*
 * Public-field holder that pairs a red_joker_money total with a PrizesResult list and nested
 * GiftInfo lists.
 */
package com.vellavik.dwzb.model;

import com.vellavik.dwzb.bean.GiftInfo;
import com.vellavik.dwzb.bean.PrizesResult;

import java.util.List;

/**
 * 记录超级大奖的结果信息
 * */
public class PrizesSuperResult {
        public long red_joker_money;
        public List<PrizesResult> prizesList_;
        public List<List<GiftInfo>> prizesList;
}
