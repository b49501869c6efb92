/*
 * Holds the id and version read from its config section. A null section keeps the previous values,
 * which start as "" and 0, and a missing field reads as "" or 0.
 */
package app.base.core.impl;

import app.base.core.intf.IAbConfig;

import org.json.JSONObject;

public class AbConfig implements IAbConfig {
    private String id = "";
    private long version;

    @Override
    public void Deserialization(JSONObject json) {
        if (json != null) {
            id = json.optString("id");
            version = json.optLong("version");
        }
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public long getVersion() {
        return version;
    }
}
