/* Stand-in for the ads SDK, which is not rebuilt: it never loads or shows an ad. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
