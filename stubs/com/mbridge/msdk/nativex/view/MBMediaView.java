// Stand-in for the Mintegral SDK's media view (the SDK is not served): it shows the campaign's image.
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mbridge.msdk.out.Campaign;

public class MBMediaView extends FrameLayout {
    public MBMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(Campaign campaign) {
        ImageView image = new ImageView(getContext());
        addView(image);
        Glide.with(image).load(campaign.getImageUrl()).into(image);
    }

    public void setVideoSoundOnOff(boolean on) {
    }

    public void destory() {
        removeAllViews();
    }
}
