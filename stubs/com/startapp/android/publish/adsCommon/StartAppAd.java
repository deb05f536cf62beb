/*
 * Stand-in for the StartApp ad service, which no package registry here serves. It keeps the one
 * call the app makes and shows no ad.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public static void showAd(Context context) {
    }
}
