/*
 * Stand-in for the StartApp SDK's interstitial ad: there is no ad to show, so both calls return
 * at once and leave the screen as it is.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Both calls do nothing here, where the SDK shows an ad.
 */
public class StartAppAd {

    public static void showAd(Context context) {
    }

    public static void onBackPressed(Context context) {
    }
}
