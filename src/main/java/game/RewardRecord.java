/*
 * Holds one reward entry keyed by package name, converted to and from JSON with the keys pkg,
 * app_pkg, time, show_dialog and isNonIncentiveAd. Static helpers serialize a Vector of records
 * into a JSON array string, look up a record by package, and check whether any record calls for a
 * dialog.
 */
package game;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RewardRecord {

    String packageName;
    String appPackageName;
    long time;
    boolean showDialog;
    boolean nonIncentiveAd;
    private JSONObject json;

    RewardRecord(String packageName, String appPackageName, long time, boolean nonIncentiveAd) {
        this.packageName = packageName;
        this.appPackageName = appPackageName;
        this.time = time;
        // A record built from fields always starts with no pending dialog.
        this.showDialog = false;
        this.nonIncentiveAd = nonIncentiveAd;
    }

    RewardRecord(JSONObject json) {
        this.json = json;
        String pkg = unnamed.Utils.optString(json, "pkg");
        String appPkg = unnamed.Utils.optString(json, "app_pkg");
        long time = unnamed.Utils.optLong(json, "time");
        boolean showDialog = unnamed.Utils.optBoolean(json, "show_dialog");
        boolean nonIncentive = unnamed.Utils.optBoolean(json, "isNonIncentiveAd");

        packageName = pkg;
        appPackageName = appPkg;
        this.time = time;
        this.showDialog = showDialog;
        nonIncentiveAd = nonIncentive;
    }

    public static String toJsonString(Vector<RewardRecord> records) {
        JSONArray array = new JSONArray();

        // A null or empty vector yields the text of an empty JSON array.
        if (records == null || records.size() <= 0) {
            return array.toString();
        }

        // A record read from JSON reuses its original object, so extra keys it carried survive in
        // the output. Other records get a new object. A JSONException skips only that record.
        for (RewardRecord record : records) {
            try {
                if (record.json == null) {
                    record.json = new JSONObject();
                }

                record.json.put("pkg", record.packageName);
                record.json.put("app_pkg", record.appPackageName);
                record.json.put("time", record.time);
                record.json.put("show_dialog", record.showDialog);
                record.json.put("isNonIncentiveAd", record.nonIncentiveAd);
                array.put(record.json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return array.toString();
    }

    /**
     * Returns the first record whose packageName equals pkg, or null when none matches. Every
     * element must be a RewardRecord.
     */
    public static RewardRecord findByPackage(Vector list, String pkg) {
        for (Object obj : list) {
            RewardRecord record = (RewardRecord) obj;
            if (record.packageName.equals(pkg)) {
                return record;
            }
        }

        return null;
    }

    public static boolean hasDialogAd(Vector<RewardRecord> list) {
        for (RewardRecord record : list) {
            // A record counts only when showDialog is true and nonIncentiveAd is false.
            if (!record.showDialog || record.nonIncentiveAd) {
                continue;
            }

            return true;
        }

        return false;
    }

    @Override
    public final String toString() {
        return "Package Name : " + packageName + " App Package Name : "
                + appPackageName + " Time : " + time + " Show Dialog : "
                + showDialog + " Incentive Ad : " + nonIncentiveAd;
    }

}
