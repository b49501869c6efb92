package cm.mediation.china.core.mediation.in;

/**
 * One ad key and the plan that loads it.
 */
public interface IMediationConfig {
    String getAdKey();

    String getPlanKey();

    void recordImpression();
}
