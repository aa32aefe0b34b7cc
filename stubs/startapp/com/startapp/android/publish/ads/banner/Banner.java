/*
 * Stand-in for the StartApp SDK's banner: a plain grey strip that shows where the banner sits.
 */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * Shows fixed grey text, where the SDK's banner loads and shows an ad.
 */
public class Banner extends TextView {

    public Banner(Context context) {
        super(context);
        setText("Ad banner");
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        setPadding(16, 8, 16, 8);
    }
}
