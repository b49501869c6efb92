/*
 * Reads the "scenes" object of a config section into one Scene per ad key and serves them through
 * getConfig. Each Scene holds its ad key and the plan key given as that key's value, and counts
 * the impressions recorded on it.
 */
package app.ad.core.config.scene;

import cm.mediation.china.core.mediation.in.IMediationConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reads "scenes": ad key to plan key.
 */
public class SceneConfig implements ISceneConfig {
    /**
     * Keys stay across Deserialization calls. A later call replaces scenes of the same name, which
     * resets their counts.
     */
    private final Map<String, IMediationConfig> configs = new HashMap<>();

    @Override
    public void Deserialization(JSONObject json) {
        JSONObject scenes = json == null ? null : json.optJSONObject("scenes");
        if (scenes == null) {
            return;
        }
        for (Iterator<String> it = scenes.keys(); it.hasNext(); ) {
            String adKey = it.next();
            configs.put(adKey, new Scene(adKey, scenes.optString(adKey)));
        }
    }

    @Override
    public IMediationConfig getConfig(String adKey) {
        return configs.get(adKey);
    }

    public static class Scene implements IMediationConfig {
        private final String adKey;
        private final String planKey;
        /**
         * Starts at 0 and rises by one on each recordImpression call.
         */
        public int impressions;

        public Scene(String adKey, String planKey) {
            this.adKey = adKey;
            this.planKey = planKey;
        }

        @Override
        public String getAdKey() {
            return adKey;
        }

        @Override
        public String getPlanKey() {
            return planKey;
        }

        @Override
        public void recordImpression() {
            impressions++;
        }
    }
}
