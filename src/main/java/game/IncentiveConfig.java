package game;

import org.json.JSONObject;

import unnamed.Utils;

/**
 * The reward texts of the three offer levels and the day counts that time the fetches, alarms
 * and notifications. Each level's text holds '|'-separated fields: coins, action coins, title,
 * title with action, description, action text, thanks, thanks with action. The texts are kept
 * under "lv1" to "lv3", next to the day counts, in the JSON the level fetch answers and the
 * library stores.
 */
public final class IncentiveConfig {
    JSONObject json;
    String level1Days;
    String level2Days;
    String level3Days;
    int days;
    int stepDays;
    int notifyDays;

    public IncentiveConfig(String level1, String level2, String level3) {
        // Step days default to 3.
        this(level1, level2, level3, 3);
    }

    public IncentiveConfig(String level1, String level2, String level3, int stepDays) {
        this.level1Days = level1;
        this.level2Days = level2;
        this.level3Days = level3;
        this.stepDays = stepDays;
    }

    /**
     * Fields start at 0 or null, so keys missing from this JSON leave them at 0 or null.
     */
    IncentiveConfig(JSONObject json) {
        load(json);
    }

    /**
     * Field i of the given level's text (1 to 3), or null when the level or the field is missing.
     */
    String getMessage(int level, int i) {
        String text;
        switch (level) {
            case 1:
                text = level1Days;
                break;
            case 2:
                text = level2Days;
                break;
            case 3:
                text = level3Days;
                break;
            default:
                return null;
        }
        if (text == null) {
            return null;
        }
        // The '|' is escaped because split takes a regex. Trailing empty fields are dropped, so
        // "5|10||" gives 2 fields and field 2 returns null.
        String[] fields = text.split("\\|");
        // Negative indexes and indexes past the last field give null, not an exception.
        if (i < 0 || i >= fields.length) {
            return null;
        }
        return fields[i];
    }

    /**
     * Keys missing from the JSON keep their current values.
     */
    void load(JSONObject json) {
        // Keeps the whole JSON, including keys this class does not read.
        this.json = json;
        days = Utils.optInt(json, "nu", days);
        stepDays = Utils.optInt(json, "st", stepDays);
        notifyDays = Utils.optInt(json, "nn", notifyDays);
        if (json.has("lv1")) {
            level1Days = Utils.optString(json, "lv1");
        }
        if (json.has("lv2")) {
            level2Days = Utils.optString(json, "lv2");
        }
        if (json.has("lv3")) {
            level3Days = Utils.optString(json, "lv3");
        }
    }
}
