/*
 * 替身：积分墙广告 SDK（本地仓库无此 SDK），不显示任何广告。
 * 它不发积分：showOffers 只把已完成的订单交给回调，订单只能由测试自己的 completeOrder 调用加入。
 */
package net.youmi.android.appoffers;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class YoumiOffersManager {
	private static final List<EarnedPointsOrder> completedOrders = new ArrayList<EarnedPointsOrder>();

	public static void init(Context context, String appId, String appSecret) {
	}

	// 打开积分墙：交出已完成的订单，每笔只交一次
	public static void showOffers(Context context, int type, EarnedPointsNotifier notifier) {
		List<EarnedPointsOrder> orders = new ArrayList<EarnedPointsOrder>(completedOrders);
		completedOrders.clear();
		notifier.onEarnedPoints(context, orders);
	}

	// 仅供测试：记一笔用户完成的订单
	public static void completeOrder(EarnedPointsOrder order) {
		completedOrders.add(order);
	}
}
