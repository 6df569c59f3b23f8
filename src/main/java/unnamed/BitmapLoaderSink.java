/*
 * Forwards accept, reject and complete results to a CommandSink. For accept and complete it first
 * sets the loader's resultSent flag under the loader's lock.
 */
package unnamed;

public final class BitmapLoaderSink implements ResultSink {
    private CommandSink target;
    private BitmapLoader loader;

    public BitmapLoaderSink(BitmapLoader loader, CommandSink target) {
        this.loader = loader;
        this.target = target;
    }

    @Override
    public final void accept(Object object) {
        synchronized (loader.lock) {
            loader.resultSent = true;
        }
        target.accept(object);
    }

    @Override
    public final void reject(Object object) {
        target.reject(object);
    }

    @Override
    public final void complete(Object object) {
        synchronized (loader.lock) {
            loader.resultSent = true;
        }
        target.complete(object);
    }
}
