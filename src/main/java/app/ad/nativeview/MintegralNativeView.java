/*
 * Renders a Mintegral native ad held in an MBAdHolder. renderAd inflates the layout, sizes the
 * AdChoice badge from the campaign, binds the campaign to the media view and the AdChoice, and
 * fills in the icon, title and call-to-action text. It then registers this view with the native
 * handler. The close icon, when the layout has one, runs closeAd, which reports and announces the
 * close and then tears down the media view and the handler.
 */
package app.ad.nativeview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cm.tt.cmmediationchina.R;

import com.mbridge.msdk.nativex.view.MBMediaView;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.widget.MBAdChoice;

import app.ad.core.model.AdWrapper;
import app.ad.core.model.MBAdHolder;
import ad.listener.AdListener;
import app.ad.core.util.AdReporter;

import com.bumptech.glide.Glide;

public class MintegralNativeView extends BaseNativeAdView {
    public MintegralNativeView(@NonNull Context context, AdWrapper ad, Bundle attrs) {
        super(context, ad, attrs);
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.layout_min_native_video;
    }

    @Override
    public String getPlatformName() {
        return "mintegral";
    }

    @Override
    public void renderAd() {
        Object adObject = mAdWrapper.getAd();
        if (!(adObject instanceof MBAdHolder)) {
            return;
        }
        MBAdHolder ad = (MBAdHolder) adObject;

        // The holder supplies both the handler, used for registration and teardown, and the
        // campaign, which provides the creative data.
        MBNativeHandler nativeHandler = ad.nativeHandler;
        Campaign campaign = ad.campaign;

        View contentView = View.inflate(getContext(), getLayoutId(), this);
        MBMediaView mediaView = contentView.findViewById(R.id.mbridge_mediaview);
        MBAdChoice adChoice = contentView.findViewById(R.id.mbridge_mediaview_adchoice);

        TextView titleText = contentView.findViewById(R.id.tv_native_ad_title);
        ImageView iconImage = contentView.findViewById(R.id.iv_native_icon);
        TextView ctaText = contentView.findViewById(R.id.tv_native_creative);

        // 按广告给出的尺寸设置AdChoice大小
        ViewGroup.LayoutParams adChoiceLayoutParam = adChoice.getLayoutParams();
        // Replaces the layout's badge size with the campaign's own height and width before the
        // campaign is bound to the badge.
        adChoiceLayoutParam.height = campaign.getAdchoiceSizeHeight();
        adChoiceLayoutParam.width = campaign.getAdchoiceSizeWidth();
        adChoice.setLayoutParams(adChoiceLayoutParam);

        adChoice.setCampaign(campaign);

        mediaView.setNativeAd(campaign);

        //视频静音播放
        mediaView.setVideoSoundOnOff(false);

        if (!TextUtils.isEmpty(campaign.getIconUrl())) {
            Glide.with(iconImage).load(campaign.getIconUrl()).into(iconImage);
        }

        ctaText.setText(campaign.getAdCall());
        titleText.setText(campaign.getAppName());
        nativeHandler.registerView(this, campaign);

        // The listener is read from the wrapper once, here, and captured by the close lambda
        // instead of using mAdListener.
        AdListener listener = mAdWrapper.getAdListener();
        View close = contentView.findViewById(R.id.iv_close);
        if (close != null) {
            close.setOnClickListener(v -> closeAd(listener, mediaView, nativeHandler, v));
        }
    }

    private void closeAd(AdListener listener, MBMediaView mediaView, MBNativeHandler nativeHandler, View v) {
        AdReporter.reportClose(this);
        if (listener != null) {
            listener.onAdClose();
        }

        // Teardown runs after the report and the callback, so the listener is notified while the
        // media view still exists.
        mediaView.destory();
        nativeHandler.release();
    }
}
