package game;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;

/**
 * Base of the endpoint's requests: a JSON request with no content, answered by the given class.
 */
public class EndpointRequest<T> extends AbstractGoogleJsonClientRequest<T> {

    public EndpointRequest(AbstractGoogleJsonClient client, String method, String uriTemplate, Class<T> responseClass) {
        // The null argument is the request content, so these requests send no body.
        super(client, method, uriTemplate, null, responseClass);
    }
}
