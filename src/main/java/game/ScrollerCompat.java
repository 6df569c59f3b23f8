/*
 * Wraps a platform scroller behind an implementation picked once from the device's SDK level, so
 * callers use one API across Android versions. The constructor asks IMPL to build the underlying
 * scroller, held as a plain Object, and every other method passes that object back to IMPL to cast
 * or forward. SDK 9 and above delegate to ScrollerCompatGingerbread, while older devices use
 * android.widget.Scroller directly.
 */
package game;

import android.content.Context;
import android.os.Build;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScrollerCompat {
    /**
     * The same static IMPL builds this object and later reads it, so each implementation's casts
     * match the object it created.
     */
    Object scroller;

    public static ScrollerCompat create(Context context, Interpolator i) {
        return new ScrollerCompat(context, i);
    }

    ScrollerCompat(Context context, Interpolator interpolator) {
        scroller = IMPL.create(context, interpolator);
    }

    public boolean isFinished() {
        return IMPL.isFinished(scroller);
    }

    public int getCurrX() {
        return IMPL.getCurrX(scroller);
    }

    public int getCurrY() {
        return IMPL.getCurrY(scroller);
    }

    public int getFinalX() {
        return IMPL.getFinalX(scroller);
    }

    public int getFinalY() {
        return IMPL.getFinalY(scroller);
    }

    public boolean computeScrollOffset() {
        return IMPL.computeScrollOffset(scroller);
    }

    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        IMPL.startScroll(scroller, startX, startY, dx, dy, duration);
    }

    public void abortAnimation() {
        IMPL.abortAnimation(scroller);
    }

    /**
     * Every method takes the scroller as an untyped object, so each version can keep its own
     * scroller class without the wrapper naming it.
     */
    interface ScrollerImpl {
        Object create(Context context, Interpolator interpolator);
        boolean isFinished(Object obj);
        int getCurrX(Object obj);
        int getCurrY(Object obj);
        int getFinalX(Object obj);
        int getFinalY(Object obj);
        boolean computeScrollOffset(Object obj);
        void startScroll(Object obj, int startX, int startY, int dx, int dy, int duration);
        void abortAnimation(Object obj);
    }

    /**
     * Adds nothing of its own, so SDK 14 and up behave exactly like SDK 9 to 13.
     */
    static class Api14Scroller extends Api9Scroller {
    }

    /**
     * Delegates every call to ScrollerCompatGingerbread.
     */
    static class Api9Scroller implements ScrollerImpl {
        Api9Scroller() {
        }

        public Object create(Context context, Interpolator interpolator) {
            return ScrollerCompatGingerbread.createScroller(context, interpolator);
        }

        public boolean isFinished(Object scroller) {
            return ScrollerCompatGingerbread.isFinished(scroller);
        }

        public int getCurrX(Object scroller) {
            return ScrollerCompatGingerbread.getCurrX(scroller);
        }

        public int getCurrY(Object scroller) {
            return ScrollerCompatGingerbread.getCurrY(scroller);
        }

        public boolean computeScrollOffset(Object scroller) {
            return ScrollerCompatGingerbread.computeScrollOffset(scroller);
        }

        public void startScroll(Object scroller, int startX, int startY, int dx, int dy, int duration) {
            ScrollerCompatGingerbread.startScroll(scroller, startX, startY, dx, dy, duration);
        }

        public void abortAnimation(Object scroller) {
            ScrollerCompatGingerbread.abortAnimation(scroller);
        }

        public int getFinalX(Object scroller) {
            return ScrollerCompatGingerbread.getFinalX(scroller);
        }

        public int getFinalY(Object scroller) {
            return ScrollerCompatGingerbread.getFinalY(scroller);
        }
    }

    static class BaseScroller implements ScrollerImpl {
        BaseScroller() {
        }

        /**
         * A null interpolator falls back to Scroller's one-argument constructor, which leaves the
         * platform's default interpolation in place.
         */
        public Object create(Context context, Interpolator interpolator) {
            if (interpolator != null) {
                return new Scroller(context, interpolator);
            }
            return new Scroller(context);
        }

        public boolean isFinished(Object scroller) {
            return ((Scroller) scroller).isFinished();
        }

        public int getCurrX(Object scroller) {
            return ((Scroller) scroller).getCurrX();
        }

        public int getCurrY(Object scroller) {
            return ((Scroller) scroller).getCurrY();
        }

        public boolean computeScrollOffset(Object scroller) {
            return ((Scroller) scroller).computeScrollOffset();
        }

        public void startScroll(Object scroller, int startX, int startY, int dx, int dy, int duration) {
            ((Scroller) scroller).startScroll(startX, startY, dx, dy, duration);
        }

        public void abortAnimation(Object scroller) {
            ((Scroller) scroller).abortAnimation();
        }

        public int getFinalX(Object scroller) {
            return ((Scroller) scroller).getFinalX();
        }

        public int getFinalY(Object scroller) {
            return ((Scroller) scroller).getFinalY();
        }
    }

    static {
        // Runs once at class load: 14 or more picks Api14Scroller, 9 to 13 picks Api9Scroller, and
        // anything lower picks BaseScroller. For example, SDK 10 gets Api9Scroller.
        int version = Build.VERSION.SDK_INT;
        if (version >= 14) {
            IMPL = new Api14Scroller();
        } else if (version >= 9) {
            IMPL = new Api9Scroller();
        } else {
            IMPL = new BaseScroller();
        }
    }

    /**
     * The field has no initializer, so declaring it after the static block does not overwrite the
     * value the block assigned.
     */
    static ScrollerImpl IMPL;
}
