package game;

import com.badlogic.gdx.math.Interpolation;

/**
 * Subclasses supply a new Interpolation on each call.
 */
public abstract class AnimationFactory {
	public abstract Interpolation createAnimation();
}
