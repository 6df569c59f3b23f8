/*
 * Holds one installed package's name and version code, read from the JSON keys "pkg" and "vc" or
 * passed in directly, and formats both for logging.
 */
package game;

import org.json.JSONObject;

final class InstalledRecord {

    JSONObject json;
    String packageName;
    int libVersionCode;

    public InstalledRecord(JSONObject json) {
        this.json = json;
        String pkg = unnamed.Utils.optString(json, "pkg");
        int vc = unnamed.Utils.optInt(json, "vc", 0);
        packageName = pkg;
        libVersionCode = vc;
    }

    /**
     * This constructor leaves json null.
     */
    public InstalledRecord(String packageName, int libVersionCode) {
        this.packageName = packageName;
        this.libVersionCode = libVersionCode;
    }

    @Override
    public final String toString() {
        return "Package Name : " + packageName + " LibVersion Code : "
                + libVersionCode;
    }

}
