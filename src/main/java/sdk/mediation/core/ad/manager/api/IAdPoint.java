package sdk.mediation.core.ad.manager.api;

/**
 * A position in a plan: a is the unit within its level, b the level.
 */
public interface IAdPoint {
    int a();

    int b();
}
