/*
 * Base view for one platform's native ad. Subclasses supply the platform name, a default layout
 * and the drawing in renderAd, while the attrs Bundle may choose another layout.
 */
package app.ad.nativeview;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.listener.AdListener;
import app.ad.core.model.AdWrapper;

/**
 * A platform's native ad, drawn by renderAd into this view.
 */
public abstract class BaseNativeAdView extends FrameLayout {
    /**
     * The Bundle key of a layout that replaces the default one.
     */
    public static final String KEY_LAYOUT_ID = "layout_id";

    protected final Context mContext;
    protected final AdWrapper mAdWrapper;
    protected final AdListener mAdListener;
    private final Bundle mAttrs;

    public BaseNativeAdView(@NonNull Context context, @NonNull AdWrapper ad, @Nullable Bundle attrs) {
        super(context);
        mContext = context;
        mAdWrapper = ad;
        // The listener is read from the wrapper once, here, so the view keeps the listener the
        // wrapper had at construction.
        mAdListener = ad.getAdListener();
        mAttrs = attrs;
    }

    public int getLayoutId() {
        // containsKey is checked first because getInt returns 0 for a missing key, which would
        // hide the default layout.
        return mAttrs != null && mAttrs.containsKey(KEY_LAYOUT_ID) ? mAttrs.getInt(KEY_LAYOUT_ID) : getDefaultLayoutId();
    }

    public abstract int getDefaultLayoutId();

    public abstract String getPlatformName();

    public abstract void renderAd();
}
