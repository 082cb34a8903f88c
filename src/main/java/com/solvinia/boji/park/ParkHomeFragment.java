package com.solvinia.boji.park;

/**
 * 园区首页: what the other screens read of it.
 */
public class ParkHomeFragment {

	/** 夺宝客服电话: the park's service hotline, shown on the about screen. */
	public static String biddingServicePhone = "4000000000";
}
