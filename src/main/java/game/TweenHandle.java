/*
 * Base for time-driven tweens that a TweenManager updates each frame. start adds the handle to the
 * manager's list. update advances elapsed time and fires onComplete once totalDuration is reached.
 * It then hands the leftover time to advanceIterations, which walks iteration boundaries, applies
 * start or end values and notifies listener and onStep. reset restores the pooled defaults so a
 * handle can be reused, and repeat must be called before start.
 */
package game;

public abstract class TweenHandle<T> {
	protected float             _startValue;
	float                       _elapsedTime;
	private float               _deltaTime;
	boolean                     _isYoyo;
	private float               _duration;
	private int                 _repeatCount;
	private boolean             _atEdge;
	private boolean             _completed;
	private int                 _iteration;

	public float                totalDuration;

	private boolean             _hasStarted;
	private boolean             _isInitialized;
	private boolean             _needsInit;

	public TweenEventListener    listener;
	public int                  callbackMask;

	private Object              target;

	boolean                     pooled;
	boolean                     _isOutOfRange;
	private boolean             _started;



	protected void reset() {
		_repeatCount = 0;
		_elapsedTime = 0;
		_deltaTime = 0;
		_isYoyo = false;
		_atEdge = false;
		_iteration = -2;
		_duration = 0;
		_startValue = 0;
		totalDuration = 0;
		_hasStarted = false;
		_isInitialized = false;
		_isOutOfRange = false;
		_completed = false;
		_started = false;
		listener = null;
		callbackMask = 8;
		target = null;
		_needsInit = true;
		pooled = true;
	}

	public T getSelf() {
		return (T)this;
	}

	public final T start (TweenManager manager)
	{
		// The contains check keeps a handle from being listed, and so updated, twice when start is
		// called again.
		if (!manager.tweens.contains(this)) manager.tweens.add(this);
		if (_needsInit)
		{
			getSelf();
			_elapsedTime = 0;
			_started = true;
		}
		return (T)this;
	}

	public void onStart() {}

	public final T repeat(float duration) {
		if (_started) throw new RuntimeException("You can't change the repetitions of a tween or timeline once it is started");
		// A negative _repeatCount lifts the iteration range limit in advanceIterations. A negative
		// duration is clamped to 0.
		_repeatCount = -1;
		this._duration = duration >= 0 ? duration : 0;
		_isYoyo = true;
		return (T)this;
	}

	protected void onComplete() {}

	protected void onStep(final int iteration, final int direction, final boolean isYoyo, final float deltaTime) {}

	public final void update(final float delta) {
		if (!_started) return;

		_deltaTime = delta;

		// The overshoot is carried forward: with totalDuration 1, elapsed 0.8 and delta 0.5, 0.3
		// remains in _deltaTime for the iteration walk.
		if (!_completed && _elapsedTime + _deltaTime >= totalDuration) {
            onComplete();
			_completed = true;
			_atEdge = true;
			_iteration = 0;
			_deltaTime -= totalDuration - _elapsedTime;
			_elapsedTime = 0;

			// Each event code is a single bit and fires only when that bit is set in callbackMask.
			// After reset, only code 8 is set.
			if (listener != null && (callbackMask & 1) > 0) listener.onTweenEvent(1);
			if (listener != null && (callbackMask & 2) > 0) listener.onTweenEvent(2);
		}

		if (_completed) {
			// Re-enters the range at iteration 0 when time moves forward across zero from before
			// the start. The next branch re-enters at the last iteration, _repeatCount << 1, when
			// time moves backward from past the end.
			if (!_atEdge && _repeatCount >= 0 && _iteration < 0 && _elapsedTime + _deltaTime >= 0) {
				assert _iteration == -1;
				_atEdge = true;
				_iteration = 0;
				final float step = 0 - _elapsedTime;
				_deltaTime -= step;
				_elapsedTime = 0;

				if (listener != null && (callbackMask & 1) > 0) listener.onTweenEvent(1);
				if (listener != null && (callbackMask & 2) > 0) listener.onTweenEvent(2);
				onStep(_iteration, _iteration-1, _atEdge, step);
			} else
			if (!_atEdge && _repeatCount >= 0 && _iteration > _repeatCount << 1 && _elapsedTime + _deltaTime < 0) {
				assert _iteration == (_repeatCount << 1) + 1;
				_atEdge = true;
				_iteration = _repeatCount << 1;
				final float step = 0 - _elapsedTime;
				_deltaTime -= step;
				_elapsedTime = _startValue;

				if (listener != null && (callbackMask & 16) > 0) listener.onTweenEvent(16);
				if (listener != null && (callbackMask & 32) > 0) listener.onTweenEvent(32);
				onStep(_iteration, _iteration+1, _atEdge, step);
			}
			advanceIterations();
			// With _repeatCount 2 the valid iterations are 0 to 4; any iteration outside that
			// range marks the handle out of range.
			_isOutOfRange = _repeatCount >= 0 && (_iteration > _repeatCount << 1 || _iteration < 0);
		}

		// Adds 0 when advanceIterations ran to its end. Otherwise it adds the time that method
		// left unconsumed, or the whole delta before completion.
		_elapsedTime += _deltaTime;
		_deltaTime = 0;
	}

	/**
	 * Each pass handles one boundary crossing and subtracts the time used to reach it. The loop
	 * repeats until the remaining delta fits inside the current span, so a jump across several
	 * iterations fires every boundary's events in order.
	 */
	private void advanceIterations() {
		while (true) {
			// Leaving the valid iteration range returns without consuming the remaining delta
			if (!((_iteration >= 0 && _iteration <= _repeatCount << 1) || _repeatCount < 0)) return;

			if (!_atEdge && _elapsedTime + _deltaTime <= 0) {
				_atEdge = true;
				_iteration -= 1;
				final float step = 0 - _elapsedTime;
				_deltaTime -= step;
				_elapsedTime = _startValue;

				// Yoyo phases are iterations whose remainder mod 4 is 2 or -2, such as 2, 6 or -2.
				// In those phases the start and end values are applied the other way round.
				final boolean isYoyo = this._isYoyo && Math.abs(_iteration % 4) == 2;
				if (isYoyo) {
					applyStart();
				} else {
					applyEnd();
				}

				if (listener != null && (callbackMask & 32) > 0) listener.onTweenEvent(32);
				onStep(_iteration, _iteration+1, _atEdge, step);
			} else
			if (!_atEdge && _elapsedTime + _deltaTime >= _duration) {
				_atEdge = true;
				_iteration += 1;
				// With _duration 1, elapsed 0.7 and delta 0.5, step is 0.3 and 0.2 carries into
				// the next pass.
				final float step = _duration - _elapsedTime;
				_deltaTime -= step;
				_elapsedTime = 0;

				final boolean isYoyo = this._isYoyo && Math.abs(_iteration % 4) == 2;
				if (isYoyo) {
					applyEnd();
				} else {
					applyStart();
				}

				if (listener != null && (callbackMask & 2) > 0) listener.onTweenEvent(2);
				onStep(_iteration, _iteration-1, _atEdge, step);
			} else
			if (_atEdge && _elapsedTime + _deltaTime < 0) {
				_atEdge = false;
				_iteration -= 1;
				final float step = 0 - _elapsedTime;
				_deltaTime -= step;
				_elapsedTime = 0;
				onStep(_iteration, _iteration+1, _atEdge, step);

				if (listener != null && (callbackMask & 64) > 0) listener.onTweenEvent(64);
				// Dropping below iteration 0 with a bounded repeat fires event 128. Otherwise
				// elapsed jumps to _duration, so the walk continues backward from the end of the
				// previous span.
				if (_iteration < 0 && _repeatCount >= 0) {
					if (listener != null && (callbackMask & 128) > 0) listener.onTweenEvent(128);
				} else _elapsedTime = _duration;
			} else
			if (_atEdge && _elapsedTime + _deltaTime > _startValue) {
				_atEdge = false;
				_iteration += 1;
				final float step = _startValue - _elapsedTime;
				_deltaTime -= step;
				_elapsedTime = _startValue;
				onStep(_iteration, _iteration-1, _atEdge, step);

				if (listener != null && (callbackMask & 4) > 0) listener.onTweenEvent(4);
				if (_iteration > _repeatCount << 1 && _repeatCount >= 0) {
					if (listener != null && (callbackMask & 8) > 0) listener.onTweenEvent(8);
				}

				_elapsedTime = 0;
			} else {
				break;
			}
		}

		// Leftover time stays in the current span, and onStep reports it only while the handle is
		// at an edge.
		if (_atEdge) {
			final float step = _deltaTime;
			_deltaTime -= step;
			_elapsedTime += step;
			onStep(_iteration, _iteration, _atEdge, step);
		} else {
			final float step = _deltaTime;
			_deltaTime -= step;
			_elapsedTime += step;
		}
	}

	protected abstract void applyStart();

	protected abstract void applyEnd();
}
