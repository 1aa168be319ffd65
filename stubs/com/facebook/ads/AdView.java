// Stand-in for Audience Network's banner (the SDK is not served here; ads are not rebuilt):
// a plain grey placeholder of the banner's height.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        setMinimumHeight((int) (size.heightDp * getResources().getDisplayMetrics().density));
    }

    /** Shows the placeholder at once. */
    public void loadAd() {
        setBackgroundColor(Color.LTGRAY);
    }
}
