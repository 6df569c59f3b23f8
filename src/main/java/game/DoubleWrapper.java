/*
 * Adapts a Gauge to ScoredText, forwarding its text and using its value as the confidence.
 */
package game;

import unnamed.Gauge;

public final class DoubleWrapper implements ScoredText {

    private Gauge delegate;

    public DoubleWrapper(Gauge delegate){
        this.delegate = delegate;
    }
    
    @Override
    public final String toString() {
        return delegate.toString();
    }

    @Override
    public final double getConfidence() {
        return delegate.getValue();
    }
}
