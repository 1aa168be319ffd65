// Stand-in for Audience Network's banner (the SDK is not served here; ads are not rebuilt):
// a plain grey placeholder of the banner's height.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View implements Ad {
    private final int height;

    /**
     * placementId is ignored here, while the SDK's banner uses it to request its ad.
     */
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        height = (int) (size.heightDp * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** Shows the placeholder at once. */
    public void loadAd() {
        setBackgroundColor(Color.LTGRAY);
    }
}
