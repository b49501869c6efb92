// Stand-in for the Mintegral SDK's campaign (the SDK is not served): a native ad's material.
package com.mbridge.msdk.out;

public class Campaign {
    private final String appName;
    private final String iconUrl;
    private final String adCall;
    private final String imageUrl;
    private final int adchoiceSizeWidth;
    private final int adchoiceSizeHeight;

    /**
     * The values are passed in here, whereas Mintegral's SDK fills in campaigns itself from its
     * own ad responses.
     */
    public Campaign(String appName, String iconUrl, String adCall, String imageUrl, int adchoiceSizeWidth,
                    int adchoiceSizeHeight) {
        this.appName = appName;
        this.iconUrl = iconUrl;
        this.adCall = adCall;
        this.imageUrl = imageUrl;
        this.adchoiceSizeWidth = adchoiceSizeWidth;
        this.adchoiceSizeHeight = adchoiceSizeHeight;
    }

    public String getAppName() {
        return appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAdCall() {
        return adCall;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getAdchoiceSizeWidth() {
        return adchoiceSizeWidth;
    }

    public int getAdchoiceSizeHeight() {
        return adchoiceSizeHeight;
    }
}
