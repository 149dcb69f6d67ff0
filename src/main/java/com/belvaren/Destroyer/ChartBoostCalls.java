/*
 * Static pass-throughs from the scenes to the Chartboost SDK; they keep no state of their own and
 * only pass on what the SDK returns.
 */
package com.belvaren.Destroyer;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;

/**
 * The game's calls into the ad SDK.
 */
public final class ChartBoostCalls
{
	public static void showInterstitial ()
	{
		Chartboost.showInterstitial();
	}

	/** Lets the ad SDK close an open ad first, else finishes the Activity. */
	public static void onBackPressed ( Activity activity )
	{
		if( !Chartboost.onBackPressed() ) {
			activity.finish();
		}
	}
}
