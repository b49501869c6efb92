/*
 * Turns the "plans" object of a config section into Plan objects and keeps them by plan key for
 * getPlan. Each plan is a list of levels, and every level is a list of Unit entries. A Unit reads
 * its fields from its own JSON object on every call, so a missing field comes back as "", false or
 * 0.
 */
package app.ad.core.config.item.impl;

import app.ad.core.config.item.intf.IAdItemConfig;
import cm.mediation.china.core.mediation.in.IAdPlan;
import sdk.mediation.core.ad.manager.api.IAdPlanInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads "plans": plan key to levels, each level a list of units.
 */
public class AdItemConfig implements IAdItemConfig {
    /**
     * Filled only by Deserialization. A second call adds or replaces keys but keeps the plans that
     * the new json lacks.
     */
    private final Map<String, IAdPlan> plans = new HashMap<>();

    @Override
    public void Deserialization(JSONObject json) {
        // A null section, or one without a "plans" object, leaves the map unchanged.
        JSONObject planJson = json == null ? null : json.optJSONObject("plans");
        if (planJson == null) {
            return;
        }
        for (Iterator<String> it = planJson.keys(); it.hasNext(); ) {
            String key = it.next();
            JSONArray levelArray = planJson.optJSONArray(key);
            List<List<IAdPlanInfo>> levels = new ArrayList<>();
            // For "p1": [[{"id":"a"},{"id":"b"}],[{"id":"c"}]] this gives plan p1 with two levels,
            // of two units and one unit. An entry that is not an array gives an empty level, so
            // later levels keep their positions.
            for (int i = 0; levelArray != null && i < levelArray.length(); i++) {
                JSONArray unitArray = levelArray.optJSONArray(i);
                List<IAdPlanInfo> units = new ArrayList<>();
                for (int j = 0; unitArray != null && j < unitArray.length(); j++) {
                    units.add(new Unit(unitArray.optJSONObject(j)));
                }
                levels.add(units);
            }
            plans.put(key, new Plan(key, levels));
        }
    }

    @Override
    public IAdPlan getPlan(String planKey) {
        // Null for a key that no Deserialization call has read.
        return plans.get(planKey);
    }

    public static class Plan implements IAdPlan {
        private final String key;
        private final List<List<IAdPlanInfo>> levels;

        public Plan(String key, List<List<IAdPlanInfo>> levels) {
            this.key = key;
            this.levels = levels;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public List<List<IAdPlanInfo>> getLevels() {
            return levels;
        }

        @Override
        public String toString() {
            return "Plan(" + key + ")";
        }
    }

    public static class Unit implements IAdPlanInfo {
        private final JSONObject json;

        public Unit(JSONObject json) {
            this.json = json;
        }

        @Override
        public String getAdUnitId() {
            return json.optString("id");
        }

        @Override
        public String getAdType() {
            return json.optString("type");
        }

        @Override
        public String getPlatformName() {
            return json.optString("platform");
        }

        @Override
        public boolean isMaskRateEnabled() {
            return json.optBoolean("mask_rate");
        }

        @Override
        public long getMaskTime() {
            return json.optLong("mask_time");
        }

        @Override
        public String getReportKey() {
            return json.optString("report_key");
        }
    }
}
