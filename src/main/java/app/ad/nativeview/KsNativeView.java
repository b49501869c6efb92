/*
 * Renders a KsNativeAd into this view. renderAd inflates the layout into this view and builds a
 * ViewHolder from it. It then calls bindInteractions, which registers the whole view for clicks
 * and impressions and fills the icon, title and button text. Finally it fills the image or video
 * area chosen by the ad's material type. Click and show callbacks, and the dislike icon through
 * closeAd, all go to mAdListener.
 */
package app.ad.nativeview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cm.tt.cmmediationchina.R;

import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;

import app.ad.core.model.AdWrapper;
import app.ad.core.util.AdReporter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class KsNativeView extends BaseNativeAdView {

    public KsNativeView(@NonNull Context context, @NonNull AdWrapper ad, @Nullable Bundle attrs) {
        super(context, ad, attrs);
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.layout_ks_native;
    }

    @Override
    public String getPlatformName() {
        return "ks";
    }

    @Override
    public void renderAd() {
        // Returns silently unless the wrapped ad is a KsNativeAd.
        if (!(mAdWrapper.getAd() instanceof KsNativeAd)) {
            return;
        }
        KsNativeAd ksNativeAd = (KsNativeAd) mAdWrapper.getAd();

        //step1:inflate ad view and new viewHolder
        View.inflate(mContext, getLayoutId(), this);
        // Looks up views on this, which now holds the inflated layout.
        ViewHolder vh = new ViewHolder(this);

        //step2:bind ad with view
        bindInteractions(this, vh, ksNativeAd);

        //step3: show according to material type
        int materialType = ksNativeAd.getMaterialType();
        // Interactions are already bound, so the early returns below only skip the media. Type 2
        // loads the first image, type 3 loads up to three images, type 1 attaches the video view,
        // and any other type shows no media.
        switch (materialType) {
            case 2:
                //单图，内容图片放在getImageList里
                List<KsImage> ksImages = ksNativeAd.getImageList();
                // A missing or empty list, or an invalid first image, returns with the main image
                // left empty.
                if (ksImages == null || ksImages.isEmpty()) {
                    return;
                }

                KsImage ksImage = ksNativeAd.getImageList().get(0);
                if (ksImage == null || !ksImage.isValid()) {
                    return;
                }

                // Skips the load once the host Activity is destroyed, because Glide refuses to
                // start a load for a destroyed Activity.
                if (isActivityDestroyed(getContext()))
                    break;

                String imageUrl = ksImage.getImageUrl();
                Glide.with(getContext()).load(imageUrl).into(vh.mainImage);
                break;
            case 3:
                //套图，内容图片放在getImageList里，依次显示在左中右三张图上
                List<KsImage> imageList = ksNativeAd.getImageList();

                if (imageList == null || imageList.isEmpty()) {
                    return;
                }

                if (isActivityDestroyed(mContext))
                    break;

                // Indexes 0, 1 and 2 go to the left, middle and right images. An invalid entry
                // leaves its slot empty, and entries past the third are ignored.
                for (int i = 0; i < imageList.size(); i++) {
                    KsImage image = ksNativeAd.getImageList().get(i);
                    if (image == null || !image.isValid()) {
                        continue;
                    }
                    if (i == 0) {
                        Glide.with(mContext).load(image.getImageUrl()).into(vh.leftImage);
                    } else if (i == 1) {
                        Glide.with(mContext).load(image.getImageUrl()).into(vh.midImage);
                    } else if (i == 2) {
                        Glide.with(mContext).load(image.getImageUrl()).into(vh.rightImage);
                    }
                }
                break;
            case 1:
                View videoView = ksNativeAd.getVideoView(mContext, false);
                // 避免重复添加同一View，导致崩溃
                if (videoView != null && videoView.getParent() == null) {
                    // Clears the container first, so an earlier video view does not remain beside
                    // the new one.
                    vh.videoContainer.removeAllViews();
                    vh.videoContainer.addView(videoView);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Registers only the group itself as the click area, so a tap anywhere inside the ad counts.
     * The listener forwards clicks and impressions to mAdListener, checking it for null on each
     * call, and returns false from handleDownloadDialog without touching the dialog.
     */
    public final void bindInteractions(ViewGroup group, ViewHolder vh, KsNativeAd ksNativeAd) {
        Context context = group.getContext();
        List<View> list = new ArrayList<>();
        list.add(group);
        ksNativeAd.registerViewForInteraction(group, list, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                if (mAdListener != null) {
                    mAdListener.onAdClicked();
                }
            }

            @Override
            public void onAdShow(KsNativeAd ksNativeAd) {
                if (mAdListener != null) {
                    mAdListener.onAdImpression();
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                return false;
            }
        });

        //设置信息文案
        int interactionType = ksNativeAd.getInteractionType();
        String appName = ksNativeAd.getAppName();
        String adDescription = ksNativeAd.getAdDescription();
        String actionDescription = ksNativeAd.getActionDescription();

        //Logo
        if (TextUtils.isEmpty(ksNativeAd.getAppIconUrl())) {
            // A null or empty icon url hides the icon instead of leaving a blank slot.
            vh.appIcon.setVisibility(GONE);
        } else {
            vh.appIcon.setVisibility(VISIBLE);
            Glide.with(context).load(ksNativeAd.getAppIconUrl()).into(vh.appIcon);
        }

        //标题
        switch (interactionType) {
            // Type 1 titles the ad with the app name and type 2 with the ad description, and both
            // label the button with the action description; any other type keeps the layout's
            // default texts.
            case 1:
                vh.appTitle.setText(appName);
                vh.downloadButton.setText(actionDescription);
                break;
            case 2:
                vh.appTitle.setText(adDescription);
                vh.downloadButton.setText(actionDescription);
                break;
        }

        //dislike
        vh.dislikeIcon.setOnClickListener(this::closeAd);
    }

    /**
     * Reports the close for this view, then notifies mAdListener if one is set.
     */
    private void closeAd(View view) {
        AdReporter.reportClose(this);
        if (mAdListener != null) {
            mAdListener.onAdClose();
        }
    }

    /**
     * Only an Activity context can count as destroyed here; any other context is treated as alive.
     */
    public static boolean isActivityDestroyed(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isDestroyed();
        }
        return false;
    }

    /**
     * Built in renderAd from the inflated layout; an id the layout lacks leaves that field null.
     */
    public static class ViewHolder {
        public ImageView mainImage;
        public ImageView leftImage;
        public ImageView midImage;
        public ImageView rightImage;
        public FrameLayout videoContainer;
        public ImageView appIcon;
        public TextView appTitle;
        public TextView downloadButton;
        public ImageView dislikeIcon;

        public ViewHolder(View view) {
            mainImage = view.findViewById(R.id.ad_image);
            leftImage = view.findViewById(R.id.ad_image_left);
            midImage = view.findViewById(R.id.ad_image_mid);
            rightImage = view.findViewById(R.id.ad_image_right);
            videoContainer = view.findViewById(R.id.video_container);
            appIcon = view.findViewById(R.id.app_icon);
            appTitle = view.findViewById(R.id.app_title);
            downloadButton = view.findViewById(R.id.app_download_btn);
            dislikeIcon = view.findViewById(R.id.ad_dislike);
        }
    }
}
