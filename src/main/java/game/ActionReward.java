/*
 * Holds one incentive record: the owning package, the app package it applies to, an action name, a
 * reward value and a completion flag. A record is built either from plain values or from a stored
 * JSON object read through the Utils helpers.
 */
package game;

import org.json.JSONObject;

import unnamed.Utils;

final class ActionReward {
    /**
     * The stored object this record was read from, if any; serialize writes the current fields
     * back into it, so its other keys are kept.
     */
    JSONObject json;
    String incentiveValue;
    String packageName;
    String appPackageName;
    String action;
    boolean complete;

    /**
     * Records made this way start incomplete and have no JSON object until they are serialized.
     */
    ActionReward(String pkg, String appPackage, String act, String rewardValue) {
        packageName = pkg;
        appPackageName = appPackage;
        action = act;
        complete = false;
        incentiveValue = rewardValue;
    }

    ActionReward(JSONObject json) {
        this.json = json;
        String pkg = Utils.optString(json, "pkg");
        String appPkg = Utils.optString(json, "app_pkg");
        String act = Utils.optString(json, "action");
        boolean isComplete = Utils.optBoolean(json, "isComplete");
        String incentiveVal = Utils.optString(json, "incentive_value");

        packageName = pkg;
        appPackageName = appPkg;
        action = act;
        complete = isComplete;
        incentiveValue = incentiveVal;
    }

    @Override
    public String toString() {
        return "Package Name : " + packageName + " App Package Name : " + appPackageName + " Action : " + action
                + " Incentive Value : " + incentiveValue + " Action Complete : " + complete;
    }

    public String getAction() {
        // Empty text and the literal string "null" in any case count as no action, so name
        // comparisons against this result never match them.
        if (action == null || action.equals("") || action.equalsIgnoreCase("null")) {
            return null;
        }

        return action;
    }
}
