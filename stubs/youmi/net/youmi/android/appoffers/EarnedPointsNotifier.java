/*
 * 替身：积分墙广告 SDK 的回调接口（本地仓库无此 SDK），只含游戏调用的成员。
 */
package net.youmi.android.appoffers;

import android.content.Context;

import java.util.List;

public interface EarnedPointsNotifier {
	// orders 中每一项为 EarnedPointsOrder
	void onEarnedPoints(Context context, List orders);
}
