/*
 * Holds a single SpeechKitContext reference, set at construction and package-visible.
 */
package unnamed;

public final class HandlerHolder {
  SpeechKitContext handler;

  HandlerHolder(SpeechKitContext speechKitContext) {
    this.handler = speechKitContext;
  }
}
