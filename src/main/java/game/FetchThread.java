/*
 * Background thread that fetches app data for one key through a blocking call and passes the
 * parsed result to the callback, if one has been set before start.
 */
package game;

public final class FetchThread extends Thread {
    private String requestKey;
    public AdNetworkManager callback;
    private AppDataClient api;
    public FetchThread(String requestKey, AppDataClient api) {
        this.requestKey = requestKey;
        this.api = api;
    }
    @Override
    public final void run() {
        try {
            // execute() blocks this thread until the response arrives.
            AppDataResponse response = api.getAppDataById(this.requestKey).execute();
            LoadResult result = new LoadResult(response.jsonDetails);
            if (this.callback != null) {
                this.callback.onResult(result);
            }
        } catch (Exception ex) {

        }
    }
}
