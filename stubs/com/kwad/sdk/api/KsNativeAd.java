// Stand-in for the Kuaishou SDK's native ad (the SDK is not served): the ad's material; once its views
// are registered it reports the show, and clicks on them.
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class KsNativeAd {
    private final int materialType;
    private final List<KsImage> imageList;
    private final int interactionType;
    private final String appName;
    private final String adDescription;
    private final String actionDescription;
    private final String appIconUrl;

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);
    }

    public KsNativeAd(int materialType, List<KsImage> imageList, int interactionType, String appName,
                      String adDescription, String actionDescription, String appIconUrl) {
        this.materialType = materialType;
        this.imageList = imageList;
        this.interactionType = interactionType;
        this.appName = appName;
        this.adDescription = adDescription;
        this.actionDescription = actionDescription;
        this.appIconUrl = appIconUrl;
    }

    /**
     * Clicks go to onAdClicked with the clicked view, but this stub never calls the listener's
     * download-dialog members, which the Kuaishou SDK calls around its download prompt for
     * app-download ads.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        listener.onAdShow(this);
    }

    /**
     * The video, here a view that names it.
     */
    public View getVideoView(Context context, boolean autoPlay) {
        // The autoPlay flag is ignored here and nothing plays.
        TextView video = new TextView(context);
        video.setText(adDescription);
        return video;
    }

    public int getMaterialType() {
        return materialType;
    }

    public List<KsImage> getImageList() {
        return imageList;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public String getAppName() {
        return appName;
    }

    public String getAdDescription() {
        return adDescription;
    }

    public String getActionDescription() {
        return actionDescription;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }
}
