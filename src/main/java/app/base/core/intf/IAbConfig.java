package app.base.core.intf;

/**
 * The A/B test the server put this device in.
 */
public interface IAbConfig extends IConfig {
    String getId();

    long getVersion();
}
