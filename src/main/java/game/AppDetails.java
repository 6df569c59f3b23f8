/*
 * Immutable serializable value that holds an application's id, name and namespace and gives them a
 * readable text form.
 */
package game;

import java.io.Serializable;

public final class AppDetails implements Serializable {

  private final String appId;
  private final String appName;
  private final String nameSpace;

  public AppDetails(final String appId, final String appName, final String nameSpace) {
    this.appId = appId;
    this.appName = appName;
    this.nameSpace = nameSpace;
  }

  @Override
  public String toString() {
    // Lists the name before the id, which is the reverse of the constructor's argument order.
    return "[AppName: " + appName + ", "
        + "AppId: " + appId + ", "
        + "nameSpace: " + nameSpace + "]";
  }

}
