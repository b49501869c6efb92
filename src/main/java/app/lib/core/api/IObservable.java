package app.lib.core.api;

/**
 * Something that tells its listeners of events.
 */
public interface IObservable<T> {
    void addListener(T listener);

    void removeListener(T listener);
}
