/*
 * Renders a GroMore native ad (a GMNativeAd) into this view. renderAd inflates the layout and
 * gathers its child views into a ViewHolder. It then uses the ad's image mode to choose which
 * media area to show, and passes everything to bindNativeAd. bindNativeAd registers the click and
 * call-to-action views with the SDK, fills in the title, icon and button label, and connects the
 * dislike icon to closeAd. Any exception thrown while rendering is printed and swallowed.
 */
package app.ad.nativeview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cm.tt.cmmediationchina.R;

import com.bytedance.msdk.api.format.TTMediaView;
import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;

import app.ad.core.model.AdWrapper;
import app.ad.core.util.AdReporter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class GroMoreNativeView extends BaseNativeAdView {
    public GroMoreNativeView(@NonNull Context context, @NonNull AdWrapper ad, @Nullable Bundle attrs) {
        super(context, ad, attrs);
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.layout_growmore_native;
    }

    @Override
    public String getPlatformName() {
        return "tt_comb";
    }

    @Override
    public void renderAd() {
        // Only GMNativeAd payloads are rendered; any other object leaves the view empty and no
        // listener is told.
        Object adObject = mAdWrapper.getAd();
        if (!(adObject instanceof GMNativeAd)) {
            return;
        }
        GMNativeAd ad = (GMNativeAd) adObject;

        try {
            // step1:inflate ad view and new viewHolder
            View contentView = View.inflate(mContext, getLayoutId(), this);
            // View.inflate with this as root attaches the layout to this view and returns this
            // view, so contentView is this and its first child is the inflated layout root; each
            // lookup below yields null for an id the layout lacks.
            ViewHolder vh = new ViewHolder();

            vh.mainImage = contentView.findViewById(R.id.iv_main);
            vh.mediaView = contentView.findViewById(R.id.fl_video);
            vh.groupLayout = contentView.findViewById(R.id.ll_group);
            vh.groupImage1 = contentView.findViewById(R.id.iv_group_0);
            vh.groupImage2 = contentView.findViewById(R.id.iv_group_1);
            vh.groupImage3 = contentView.findViewById(R.id.iv_group_2);
            vh.iconImage = contentView.findViewById(R.id.iv_ad_icon);
            vh.dislikeImage = contentView.findViewById(R.id.iv_ad_dislike);
            vh.titleText = contentView.findViewById(R.id.tv_ad_title);
            vh.ctaButton = contentView.findViewById(R.id.bt_creative);
            //view组件id绑定
            GMViewBinder.Builder builder = new GMViewBinder.Builder(getDefaultLayoutId())
                    .titleId(R.id.tv_ad_title)
                    .mainImageId(R.id.iv_main)
                    .callToActionId(R.id.bt_creative)
                    .logoLayoutId(R.id.iv_ad_logo)
                    .iconImageId(R.id.iv_ad_icon)
                    .groupImage1Id(R.id.iv_group_0)
                    .groupImage2Id(R.id.iv_group_1)
                    .groupImage3Id(R.id.iv_group_2)
                    .mediaViewIdId(R.id.fl_video);

            // Modes 16, 2 and 3 reveal the main image, mode 4 the three-image row, and modes 15
            // and 5 the media view; any other mode leaves all three areas at their layout
            // visibility.
            int adImageMode = ad.getAdImageMode();
            if (adImageMode != 15) {
                if (adImageMode == 16
                        || adImageMode == 2
                        || adImageMode == 3) {
                    //单张图片
                    vh.mainImage.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(ad.getImageUrl()).into(vh.mainImage);
                } else if (adImageMode == 4) {
                    //三联图
                    vh.groupLayout.setVisibility(View.VISIBLE);
                    // With fewer than three urls the group row stays visible but empty, and a null
                    // entry leaves just that slot unloaded.
                    if (ad.getImageList() != null && ad.getImageList().size() >= 3) {
                        String url1 = ad.getImageList().get(0);
                        String url2 = ad.getImageList().get(1);
                        String url3 = ad.getImageList().get(2);

                        if (url1 != null) {
                            Glide.with(mContext).load(url1).into(vh.groupImage1);
                        }
                        if (url2 != null) {
                            Glide.with(mContext).load(url2).into(vh.groupImage2);
                        }
                        if (url3 != null) {
                            Glide.with(mContext).load(url3).into(vh.groupImage3);
                        }
                    }
                } else if (adImageMode == 5) {
                    //视频广告
                    vh.mediaView.setVisibility(View.VISIBLE);
                }
            } else {
                //视频广告
                vh.mediaView.setVisibility(View.VISIBLE);
            }

            //step2.bind ad with view
            bindNativeAd(((TTNativeAdView) ((ViewGroup) contentView).getChildAt(0)), vh, ad, builder.build());
        } catch (Exception e) {
            // Reached on a ClassCastException if the layout root is not a TTNativeAdView or the
            // context is not an Activity, or on a null view lookup; the view is then left partly
            // built and nothing is reported.
            e.printStackTrace();
        }
    }

    /**
     * contentView must be the TTNativeAdView layout root passed in by renderAd, since registerView
     * receives it as the ad container.
     */
    public final void bindNativeAd(View contentView, ViewHolder vh, GMNativeAd ad, GMViewBinder binder) {
        //step1:set dislike
        vh.dislikeImage.setOnClickListener(this::closeAd);

        //step2:render ad
        List<View> clickView = new ArrayList<>();
        // Every ad view is registered as a click target, including views hidden for the current
        // image mode; the call-to-action button goes in a separate creative list instead.
        clickView.add(contentView);
        clickView.add(vh.titleText);
        clickView.add(vh.iconImage);
        clickView.add(vh.mainImage);
        clickView.add(vh.mediaView);
        clickView.add(vh.groupImage1);
        clickView.add(vh.groupImage2);
        clickView.add(vh.groupImage3);

        List<View> creativeView = new ArrayList<>();
        creativeView.add(vh.ctaButton);
        // The view's context is cast to Activity, so this view must be built with an Activity
        // context or the cast throws.
        ad.registerView(((Activity) getContext()), (ViewGroup) contentView, clickView, creativeView, binder);

        vh.titleText.setText(ad.getTitle());

        if (ad.getIconUrl() != null && vh.iconImage != null) {
            Glide.with(mContext).load(ad.getIconUrl()).into(vh.iconImage);
        }

        Button creativeButton = vh.ctaButton;
        // Types 2, 3 and 4 show the button with the ad's action text, or a fixed fallback label
        // when that text is empty; type 5 always shows a fixed label; every other type hides the
        // button.
        switch (ad.getInteractionType()) {
            case 4: {
                creativeButton.setVisibility(View.VISIBLE);
                creativeButton.setText(TextUtils.isEmpty(ad.getActionText()) ? "立即下载" : ad.getActionText());
                break;
            }
            case 5: {
                creativeButton.setVisibility(View.VISIBLE);
                creativeButton.setText("立即拨打");
                break;
            }
            case 2:
            case 3:
                creativeButton.setVisibility(View.VISIBLE);
                creativeButton.setText(TextUtils.isEmpty(ad.getActionText()) ? "查看详情" : ad.getActionText());
                break;
            default: {
                creativeButton.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Bound as the dislike click handler, it reports the close for this view before notifying the
     * listener, if one is set.
     */
    private void closeAd(View view) {
        AdReporter.reportClose(this);
        if (mAdListener != null) {
            mAdListener.onAdClose();
        }
    }

    /**
     * Filled by renderAd from the inflated layout; a field stays null when the layout has no
     * matching id.
     */
    public static class ViewHolder {
        public ImageView mainImage;
        public TTMediaView mediaView;
        public ViewGroup groupLayout;
        public ImageView groupImage1;
        public ImageView groupImage2;
        public ImageView groupImage3;
        public ImageView iconImage;
        public ImageView dislikeImage;
        public TextView titleText;
        public Button ctaButton;
    }
}
