/*
 * Level scene that loads its scene file and the spawn ranges for state 2, using child index 1 of
 * starting_loc.xml. setState and applyToBody map states 4 to 7 to four axis directions. getTarget
 * picks a random screen side and a random point along it, places bounds for the notification
 * sprite just inside that edge, and returns the point through GameCamera.toMeters. Each onHitType
 * method adds points in a line from its sensor's center.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.utils.XmlReader;

import java.util.ArrayList;
import java.util.Random;

public final class PirateTownLevel extends RubeSceneObject {

	public PirateTownLevel(OrthographicCamera camera) {
		super(camera);
	}

	@Override
	protected final void initialize() {
		this.sceneFile = "Levels/PirateTown.json";
		this.state = 2;
		this.element = new XmlReader().parse(Gdx.files.internal("files/starting_loc.xml"))
				.getChild(this.state - 1);
	}

	/**
	 * States 4 and 6 step 0.02 along y with opposite signs, while 5 and 7 step along x. Any other
	 * state leaves position and speed unchanged.
	 */
	@Override
	public final void setState(int state) {
		switch (state) {
			case 4:
				this.position.x = 0f;
				this.position.y = -0.02f;
				this.speed = 90;
				break;
			case 5:
				this.position.x = -0.02f;
				this.position.y = 0;
				this.speed = 0;
				break;
			case 6:
				this.position.x = 0;
				this.position.y = 0.02f;
				this.speed = -90;
				break;
			case 7:
				this.position.x = 0.02f;
				this.position.y = 0;
				this.speed = 180;
				break;
		}
	}

	/**
	 * Shifts the body 0.04 in the opposite direction to setState's step for the same state, and
	 * keeps its angle.
	 */
	@Override
	public final void applyToBody(int state, Body body) {
		Vector2 offset = new Vector2();
		switch (state) {
			case 4:
				offset.y = 0.04f;
				body.setTransform(body.getPosition().add(offset), body.getAngle());
				break;
			case 5:
				offset.x = 0.04f;
				body.setTransform(body.getPosition().add(offset), body.getAngle());
				break;
			case 6:
				offset.y = -0.04f;
				body.setTransform(body.getPosition().add(offset), body.getAngle());
				break;
			case 7:
				offset.x = -0.04f;
				body.setTransform(body.getPosition().add(offset), body.getAngle());
				break;
		}
	}

	@Override
	public final Vector2 getTarget() {
		float x = 0, y = 0;
		Vector2 pos = null;
		Random r = new Random();

		// Spawn on the 4 sides randomly at 1 point on the sides
		switch (r.nextInt(4)) {
			default:
				break;
			// Right side: y comes from child 1. For example, min 100, max 300 and a random value
			// of 0.5 give 100 + (int)(0.5*200) = 200, so results fall in [min, max).
			case 0:
				x = 1360f;
				y = this.element.getChild(1).getInt("min")
						+ (int) (Math.random() * (this.element.getChild(1).getInt("max") - this.element
								.getChild(1).getInt("min")));
				this.bounds.set(1200, y, GameScreen.notificationSprite.getWidth() + 1200,
						GameScreen.notificationSprite.getHeight() + y);
				break;
			// Top side: x comes from child 3, and the bounds sit at y 700.
			case 1:
				x = this.element.getChild(3).getInt("min")
						+ (int) (Math.random() * (this.element.getChild(3).getInt("max") - this.element
								.getChild(3).getInt("min")));
				y = 848;
				this.bounds.set(x, 700, GameScreen.notificationSprite.getWidth() + x, 700
						+ GameScreen.notificationSprite.getHeight());
				break;
			// Left side: y comes from child 0, and the bounds sit at x 10.
			case 2:
				x = -70;
				y = this.element.getChild(0).getInt("min")
						+ (int) (Math.random() * (this.element.getChild(0).getInt("max") - this.element
								.getChild(0).getInt("min")));
				this.bounds.set(10, y, GameScreen.notificationSprite.getWidth() + 10, y
						+ GameScreen.notificationSprite.getHeight());
				break;
			// Bottom side: x comes from child 2, and the bounds sit at y 10.
			case 3:
				x = this.element.getChild(2).getInt("min")
						+ (int) (Math.random() * (this.element.getChild(2).getInt("max") - this.element
								.getChild(2).getInt("min")));
				y = -70;
				this.bounds.set(x, 10, GameScreen.notificationSprite.getWidth() + x,
						GameScreen.notificationSprite.getHeight() + 10);
				break;
		}

		pos = new Vector2(x, y);
		return GameCamera.toMeters(pos);
	}

	/**
	 * Turns the circle's local center into a world point, which needs sensorFixture4's shape to be
	 * a CircleShape or the cast fails. Offsets step by 0.1 up to about 1, which adds about ten
	 * points below the center.
	 */
	@Override
	protected final void onHitType4(ArrayList<Vector2> data) {
		CircleShape shape = (CircleShape) this.sensorFixture4.getShape();
		Vector2 pos = body.getWorldPoint(shape.getPosition());
		float offset = 0;
		while (offset < 1) {
			offset += 0.1f;
			data.add(new Vector2(pos.x, pos.y - offset));
		}
	}

	/**
	 * Same walk as onHitType4, but upward from sensorFixture6's center.
	 */
	@Override
	protected final void onHitType6(ArrayList<Vector2> data) {
		CircleShape shape = (CircleShape) this.sensorFixture6.getShape();
		Vector2 pos = body.getWorldPoint(shape.getPosition());
		float offset = 0;
		while (offset < 1) {
			offset += 0.1f;
			data.add(new Vector2(pos.x, pos.y + offset));
		}
	}

	/**
	 * Same walk, to the right of sensorFixture7's center.
	 */
	@Override
	protected final void onHitType7(ArrayList<Vector2> data) {
		CircleShape shape = (CircleShape) this.sensorFixture7.getShape();
		Vector2 pos = body.getWorldPoint(shape.getPosition());
		float offset = 0;
		while (offset < 1) {
			offset += 0.1f;
			data.add(new Vector2(pos.x + offset, pos.y));
		}
	}

	/**
	 * Same walk, to the left of sensorFixture5's center.
	 */
	@Override
	protected final void onHitType5(ArrayList<Vector2> data) {
		CircleShape shape = (CircleShape) this.sensorFixture5.getShape();
		Vector2 pos = body.getWorldPoint(shape.getPosition());
		float offset = 0;
		while (offset < 1) {
			offset += 0.1f;
			data.add(new Vector2(pos.x - offset, pos.y));
		}
	}

}
