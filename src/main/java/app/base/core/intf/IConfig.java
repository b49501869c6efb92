package app.base.core.intf;

import org.json.JSONObject;

/**
 * A config read from a section of the config document.
 */
public interface IConfig {
    void Deserialization(JSONObject json);
}
