/*
 * Supplies a Google API client request initializer that, when built with false, turns off GZip
 * content on each request it initializes.
 */
package game;

import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;

/**
 * Initializer that enables or disables GZip for the given request. 
 */
public final class GzipInitializer implements GoogleClientRequestInitializer {

  private final boolean gzipEnabled;

  public GzipInitializer(boolean gzipEnabled) {
    this.gzipEnabled = gzipEnabled;
  }

  public void initialize(AbstractGoogleClientRequest<?> request) {
    // With true the request's own GZip setting is left as it is.
    if (!gzipEnabled) {
      request.setDisableGZipContent(true);
    }
  }

}
