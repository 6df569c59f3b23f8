/*
 * Holds one gift entry's app fields parsed from a JSON string and writes them back as JSON under
 * the same keys, including "AppDescriprion" spelled as it stands. The two directions match, so
 * toString output can be fed back into the string constructor.
 */
package game;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class GiftData
implements Serializable {
 private String appVersion;
 public String appName;
 public String appPackage;
 private String appLink;
 private String appDescription;
 public String appImageLink;

 public GiftData(String jsonObj) {
  // Keys are read in order; if one is missing or not a string, getString throws, only the stack
  // trace is printed, and that field and all later ones stay null.
  try {
   JSONObject jobj = new JSONObject(jsonObj);
   this.appName = jobj.getString("AppName");
   this.appVersion = jobj.getString("AppVersion");
   this.appPackage = jobj.getString("AppPkgName");
   this.appDescription = jobj.getString("AppDescriprion");
   this.appLink = jobj.getString("AppLink");
   this.appImageLink = jobj.getString("AppImageLink");
   return;
  }
  catch (JSONException e) {
   e.printStackTrace();
  }
 }

 /**
  * Leaves every field null.
  */
 public GiftData() {
 }

 @Override
 public final String toString() {
  JSONObject jobj = new JSONObject();
  // org.json drops a key whose value is null, so unset fields are left out of the output rather
  // than written as null.
  try {
   jobj.put("AppName", this.appName);
   jobj.put("AppVersion", this.appVersion);
   jobj.put("AppPkgName", this.appPackage);
   jobj.put("AppDescriprion", this.appDescription);
   jobj.put("AppLink", this.appLink);
   jobj.put("AppImageLink", this.appImageLink);
  }
  catch (Exception e) {
   System.out.println("Error GiftData: while object=>String");
  }
  return jobj.toString();
 }
}
