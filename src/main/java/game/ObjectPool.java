/*
 * Hands out reusable objects. obtain takes the most recently stored object, or creates one when
 * the pool is empty, then resets it if a resetter was supplied.
 */
package game;

import java.util.ArrayList;

public abstract class ObjectPool<T>  {

	ArrayList<T> pool;
	Resetter<T> resetter;

	protected ObjectPool() {
	}

	public ObjectPool(final Resetter<T> resetter) {
		this.pool = new ArrayList<T>(20);
		this.resetter = resetter;
	}

	protected abstract T create();

	public final T obtain() {
		final T obj = pool.isEmpty() ? create() : pool.remove(pool.size() - 1);
		// This static call binds to reset(Object), which casts the object to Tween.
		if (resetter != null) Resetter.reset(obj);
		return obj;
	}


	public static final class Resetter<T> {

		public static void reset(final Object object) {
			((Tween) object).reset();
		}

		public static void reset(final Tween tween) {
			tween.reset();
		}

		Resetter() {
		}
	}
}
