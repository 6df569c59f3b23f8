/*
 * Holds a download flag and its start and last times, and mirrors them to and from a JSONObject
 * under the keys "downloading", "start_time" and "last_time". The JSON constructor and fromJson
 * read those three keys and keep a reference to the object they read; toJson writes the current
 * fields back into that same object, or into a new one when none was given.
 */
package game;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Utils;

final class DownloadInfo {
    boolean downloading;
    long lastTime;
    private JSONObject json;
    long startTime;

    DownloadInfo() {
        this.downloading = false;
        this.startTime = 0;
        this.lastTime = 0;
    }

    DownloadInfo(JSONObject json) {
        this.json = json;
        boolean downloading = Utils.optBoolean(json, "downloading");
        long startTime = Utils.optLong(json, "start_time");
        long lastTime = Utils.optLong(json, "last_time");
        this.downloading = downloading;
        this.startTime = startTime;
        this.lastTime = lastTime;
    }

    @Override
    public final String toString() {
        return "Downloading : " + this.downloading + " Start Time : " + this.startTime + " Last Time : " + this.lastTime;
    }

    /**
     * The held object is changed in place and returned, so the JSONObject a caller passed in also
     * sees these values, and its other keys are kept.
     */
    final JSONObject toJson() throws JSONException {
        if (this.json == null) {
            this.json = new JSONObject();
        }
        this.json.put("downloading", this.downloading);
        this.json.put("start_time", this.startTime);
        this.json.put("last_time", this.lastTime);
        return this.json;
    }

    final void fromJson(JSONObject json) {
        this.json = json;
        boolean downloading = Utils.optBoolean(json, "downloading");
        long startTime = Utils.optLong(json, "start_time");
        long lastTime = Utils.optLong(json, "last_time");
        this.downloading = downloading;
        this.startTime = startTime;
        this.lastTime = lastTime;
    }
}
