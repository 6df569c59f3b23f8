package game;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.services.AbstractGoogleClient;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.json.jackson.JacksonFactory;

/**
 * The purpose of this class is to contain the clients that will be used
 * during the networking operations; each client will have its task.
 */
public final class ApiClients {
    /**
     * The primary HTTP client
     */
    public AppDataClient primaryClient;
    /**
     * Client used to fetch the gift list.
     */
    public GiftApi secondaryClient;
 /*
 /********************************************************
 /* Constructors
 /********************************************************
  */

    public ApiClients() {
       // This initializer does nothing, so requests keep their default settings.
       HttpRequestInitializer init = new HttpRequestInitializer() {
          @Override
          public final void initialize(HttpRequest httpRequest) {}
       };
        //--Primary HTTP client
        AbstractGoogleClient.Builder primaryBuilder = new AppDataClient.AppDataClientBuilder(
                AndroidHttp.newCompatibleTransport(),
                new JacksonFactory(),
                init);
        // The gzip initializer receives true only when the root URL starts with https.
        primaryBuilder.setGoogleClientRequestInitializer(
                new GzipInitializer(primaryBuilder.getRootUrl().startsWith("https:")));
        // The cast holds because the builder was created as an AppDataClientBuilder just above.
        primaryClient = new AppDataClient((AppDataClient.AppDataClientBuilder) primaryBuilder);
        //--Client used to fetch the gifts
        AbstractGoogleClient.Builder secondaryBuilder = new GiftApi.GiftApiBuilder(
                AndroidHttp.newCompatibleTransport(),
                new JacksonFactory(),
                init);
        secondaryBuilder.setGoogleClientRequestInitializer(
                new GzipInitializer(secondaryBuilder.getRootUrl().startsWith("https:")));
        // The cast holds because the builder was created as a GiftApiBuilder just above.
        secondaryClient = new GiftApi((GiftApi.GiftApiBuilder) secondaryBuilder);
    }
}
