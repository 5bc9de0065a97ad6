/*
 * Stand-in for the StartApp ad SDK, which can't be had here: it takes the call Splash makes and
 * does nothing, so no ads are shown.
 */
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {

    public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
    }
}
