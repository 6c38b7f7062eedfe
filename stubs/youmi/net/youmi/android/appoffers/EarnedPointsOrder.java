/*
 * 替身：积分墙广告 SDK 的已完成订单（本地仓库无此 SDK），只含游戏调用的成员。
 */
package net.youmi.android.appoffers;

public class EarnedPointsOrder {
	private final int points;

	public EarnedPointsOrder(int points) {
		this.points = points;
	}

	public int getPoints() {
		return points;
	}
}
