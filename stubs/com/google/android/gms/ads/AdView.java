/*
 * Stand-in for the ads SDK (not rebuilt here): an empty banner view that the layouts hold as
 * @+id/adView; loading an ad does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The SDK's AdView is a ViewGroup, but this stub extends plain View and reads no ad attributes
 * from the layout.
 */
public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
