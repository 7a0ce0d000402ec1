/*
 * Stand-in for the ads SDK (not rebuilt here): lets the screens' ad calls run and shows no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	/**
	 * Both arguments are ignored here, while the SDK uses the call to start its ad services.
	 */
	public static void initialize(Context context, String applicationId) {
	}
}
