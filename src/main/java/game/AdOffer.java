package game;

import org.json.JSONObject;

import unnamed.Utils;

/**
 * One offer of the ads json, kept both as fields and as the JSON it was read from.
 */
final class AdOffer {
    JSONObject json;
    String name;
    String packageName;
    String imageName;
    int level;
    String lv4Title;
    String lv4Text;
    int versionCode;
    String link;
    String promoText;
    String btnText;
    String skipText;
    int attempts;
    boolean resetFlag;
    String notifyText;
    String action;
    String actTitle;
    String actText;
    boolean unavailable;

    /**
     * Reuses the parsed object so saveOffers writes back into it and keeps any extra keys.
     */
    AdOffer(JSONObject json) {
        this.json = json;
        name = Utils.optString(json, "name");
        packageName = Utils.optString(json, "pkg");
        imageName = Utils.optString(json, "img");
        // The numeric keys pass 0 as their fallback, so an offer without lv, vc or nv reads as
        // level, version code and attempts 0.
        level = Utils.optInt(json, "lv", 0);
        lv4Title = Utils.optString(json, "lv4_title");
        lv4Text = Utils.optString(json, "lv4_txt");
        versionCode = Utils.optInt(json, "vc", 0);
        link = Utils.optString(json, "link");
        promoText = Utils.optString(json, "promotxt");
        btnText = Utils.optString(json, "btntxt");
        skipText = Utils.optString(json, "skiptxt");
        attempts = Utils.optInt(json, "nv", 0);
        resetFlag = Utils.optBoolean(json, "reset");
        notifyText = Utils.optString(json, "ntext");
        action = Utils.optString(json, "action");
        actTitle = Utils.optString(json, "act_title");
        actText = Utils.optString(json, "act_text");
        // A newly read offer is always available; no key of the JSON sets this flag.
        unavailable = false;
    }

    /**
     * The in-app action this offer rewards; null, empty and the literal text "null" alike mean
     * none, as in {@link ActionReward#getAction()}.
     */
    String getRewardPackage() {
        // equalsIgnoreCase also treats "NULL" or "Null" as no action.
        if (action == null || action.equals("") || action.equalsIgnoreCase("null")) {
            return null;
        }
        return action;
    }
}
