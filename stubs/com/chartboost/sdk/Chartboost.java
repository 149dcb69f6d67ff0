// Stand-in for the ad SDK: it counts the interstitials and back calls asked for and shows no ad.
package com.chartboost.sdk;

public final class Chartboost
{
	public static int interstitialsAsked;
	public static int backCalls;

	public static void showInterstitial ()
	{
		interstitialsAsked++;
	}

	/** True when an open ad was closed; none is ever open. */
	public static boolean onBackPressed ()
	{
		backCalls++;
		return false;
	}
}
