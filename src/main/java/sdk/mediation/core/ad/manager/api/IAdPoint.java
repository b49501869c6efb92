package sdk.mediation.core.ad.manager.api;

/**
 * A position in a plan: the unit within its level, and the level.
 */
public interface IAdPoint {
    int position();

    int level();
}
