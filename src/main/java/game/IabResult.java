/*
 * Pairs a billing response code with a message built from InAppBillingHelper's description of that
 * code.
 */
package game;

public final class IabResult {
    public int responseCode;
    String message;

    public IabResult(int responseCode, String message) {
        this.responseCode = responseCode;
        // A null or whitespace-only message becomes the description alone; any other message has
        // the description appended in parentheses.
        if (message == null || message.trim().length() == 0) {
            this.message = InAppBillingHelper.getResponseDesc(responseCode);
        } else {
            this.message = message + " (response: " + InAppBillingHelper.getResponseDesc(responseCode) + ")";
        }
    }

    @Override
    public final String toString() {
        return "IabResult: " + this.message;
    }
}
