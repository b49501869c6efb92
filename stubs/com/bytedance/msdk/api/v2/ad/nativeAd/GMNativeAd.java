// Stand-in for the GroMore SDK's native ad (the SDK is not served): the ad's material, and clicks on
// its registered views reported to the click callback that the loader gave.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class GMNativeAd {
    private final String title;
    private final String iconUrl;
    private final List<String> imageList;
    private final int imageMode;
    private final int interactionType;
    private final String actionText;
    private final Runnable onClick;

    public GMNativeAd(String title, String iconUrl, List<String> imageList, int imageMode, int interactionType,
                      String actionText, Runnable onClick) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.imageList = imageList;
        this.imageMode = imageMode;
        this.interactionType = interactionType;
        this.actionText = actionText;
        this.onClick = onClick;
    }

    /**
     * Only puts a click listener on each non-null view it is given and ignores the activity,
     * container and binder, whereas the GroMore SDK uses the container and binder to find and
     * track the ad's views.
     */
    public void registerView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews,
                             GMViewBinder binder) {
        List<View> views = new ArrayList<>(clickViews);
        views.addAll(creativeViews);
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(v -> onClick.run());
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageList == null || imageList.isEmpty() ? null : imageList.get(0);
    }

    public List<String> getImageList() {
        return imageList;
    }

    public int getAdImageMode() {
        return imageMode;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public String getActionText() {
        return actionText;
    }
}
