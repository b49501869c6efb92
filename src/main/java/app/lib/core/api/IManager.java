package app.lib.core.api;

/**
 * A manager: {@link app.main.AppFactory} makes one of each and keeps it.
 */
public interface IManager {
}
