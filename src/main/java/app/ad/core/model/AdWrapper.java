package app.ad.core.model;

import ad.listener.AdListener;

/**
 * A loaded ad object with the listener that reports its events.
 */
public interface AdWrapper {
    Object getAd();

    AdListener getAdListener();
}
