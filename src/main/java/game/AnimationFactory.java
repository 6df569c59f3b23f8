package game;

/**
 * Subclasses supply a new Animation.Interpolation on each call.
 */
public abstract class AnimationFactory {
	public abstract Animation.Interpolation createAnimation();
}
