/*
 * Shares one static 1280 x 768 orthographic camera and converts between pixels and Box2D meters at
 * 80 pixels per meter, so the view spans 16 x 9.6 meters. Each constructor call resets that shared
 * camera.
 */
package game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;

public final class GameCamera
{
	public static final OrthographicCamera camera=new OrthographicCamera();

	public GameCamera()
	{
		camera.setToOrtho(false, 1280, 768);
		camera.update();
	}

	public static Vector2 toMeters(final Vector2 pix)
	{
		final Vector2 m=new Vector2();
		// For example, 160 pixels becomes 2 meters, and toPixels turns 2 meters back into 160.
		m.x=pix.x/80f;
		m.y=pix.y/80f;
		return m;
	}

	public static Vector2 toPixels(final Vector2 m)
	{
		final Vector2 pix=new Vector2();
		pix.x=m.x*80f;
		pix.y=m.y*80f;
		return pix;
	}

	public static float toMeters(final float p)
	{
		return p/80f;
	}

	public static float toPixels(final float m)
	{
		return m*80f;
	}
}
