/*
 * Draws sprites and a looping shine animation centered on Box2D fixtures, using a SpriteBatch it
 * creates itself. The constructor takes a snapshot of the world's bodies and precomputes scaled
 * sprite sizes from GameScreen's sprites. Callers get a fixture's center from getFixtureCenter and
 * pass it, with a size and angle, to drawSprite or drawAnimation. Both draw methods reuse one
 * scratch position vector, and their batch draws must run between the batch's begin and end calls.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

public final class BodySpriteRenderer
{
    /**
     * Filled once in the constructor, so bodies created later are not in this array.
     */
    Array<Body> bodies;
    Array<Fixture> fixtures;
    SpriteBatch batch;
    private Animation<TextureRegion> animation;
    private TextureRegion currentFrame;
    /**
     * Seconds of animation played so far. It is shared by every drawAnimation call.
     */
    private float stateTime;
    private Vector2 position = new Vector2();
    private Vector2 centroid = new Vector2();
    private Vector2 vertex1 = new Vector2();
    private Vector2 vertex2 = new Vector2();
    private Vector2 vertex3 = new Vector2();
    float sprite1Width;
    float sprite1Height;
    float sprite2Width;
    float sprite2Height;
    float sprite3Width;
    float sprite3Height;
    float sprite4Width;
    float sprite4Height;
    float sprite5Width;
    float sprite5Height;
    float sprite6Width;
    float sprite6Height;
    float sprite7Width;
    float sprite7Height;
    float sprite8Width;
    float sprite8Height;

    public BodySpriteRenderer(final World world) {
        bodies = new Array<Body>();
        batch = new SpriteBatch();
        // getBodies fills the array with the bodies that exist at this moment.
        world.getBodies(bodies);
        // Each shine frame lasts 0.45 seconds, and LOOP wraps stateTime back to the first frame.
        animation = new Animation<TextureRegion>(0.45f, GameScreen.shineFrames);
        animation.setPlayMode(Animation.PlayMode.LOOP);
        // Each size is the sprite's pixel size divided by 80, so a 160-pixel-wide sprite gives a
        // width of 2.0.
        sprite1Height = GameScreen.smallShipSprite.getHeight() / 80.0f;
        sprite1Width = GameScreen.smallShipSprite.getWidth() / 80.0f;
        sprite2Height = GameScreen.blueContainerSprite.getHeight() / 80.0f;
        sprite2Width = GameScreen.blueContainerSprite.getWidth() / 80.0f;
        sprite3Height = GameScreen.treasureContainerSprite.getHeight() / 80.0f;
        sprite3Width = GameScreen.treasureContainerSprite.getWidth() / 80.0f;
        sprite4Width = GameScreen.treasureSprite.getWidth() / 80.0f;
        sprite4Height = GameScreen.treasureSprite.getHeight() / 80.0f;
        sprite5Height = GameScreen.pirateShipASprite.getHeight() / 80.0f;
        sprite5Width = GameScreen.pirateShipBSprite.getWidth() / 80.0f;
        sprite6Height = GameScreen.bombShipSprite.getHeight() / 80.0f;
        sprite6Width = GameScreen.bombShipSprite.getWidth() / 80.0f;
        sprite7Width = GameScreen.cycloneSprite.getWidth() / 80.0f;
        sprite7Height = GameScreen.cycloneSprite.getHeight() / 80.0f;
        sprite8Height = GameScreen.pirateShipASprite.getHeight() / 80.0f;
        sprite8Width = GameScreen.pirateShipASprite.getWidth() / 80.0f;
    }

    
    // Averages the four vertices of the fixture's polygon and converts the result to world coordinates.
    final Vector2 getFixtureCenter(final Fixture fixture) {
        // The cast requires a PolygonShape, and the reads below require at least four vertices.
        // The centroid field is overwritten on every call.
        final PolygonShape shape = (PolygonShape)fixture.getShape();
        shape.getVertex(0, centroid);
        shape.getVertex(1, vertex1);
        shape.getVertex(2, vertex2);
        shape.getVertex(3, vertex3);
        centroid.add(vertex1).add(vertex2).add(vertex3).scl(0.25f);
        return fixture.getBody().getWorldPoint(centroid);
    }
    
    final void drawSprite(final Vector2 centroid, final float width, final float height, final Sprite sprite, final float angle) {
        position.set(centroid);
        // Shifts from center to lower-left corner, so width 2 and height 1 at (5,3) draw from
        // (4,2.5).
        position.sub(width / 2, height / 2);
        // The origin is the sprite's center, so the rotation in degrees turns it about that point.
        batch.draw(sprite, position.x, position.y, width / 2, height / 2, width, height, 1, 1, angle, false);
    }
    
    /**
     * Only indices 4 to 7 map to a container sprite. Any other index returns null.
     */
    static Sprite getSpriteByIndex(final int index) {
        switch (index) {
            case 4:
                return GameScreen.redContainerSprite;
            case 5:
                return GameScreen.blueContainerSprite;
            case 6:
                return GameScreen.greenContainerSprite;
            case 7:
                return GameScreen.yellowContainerSprite;
        }
        return null;
    }
    
    final void drawAnimation(final Vector2 centroid, final float width, final float height, final float angle) {
        position.set(centroid);
        position.sub(width / 2, height / 2);
        // Each call advances the shared stateTime by the frame delta, so several calls in one
        // frame move the animation forward several times.
        currentFrame = animation.getKeyFrame(stateTime += Gdx.graphics.getDeltaTime());
        batch.draw(currentFrame, position.x, position.y, width / 2, height / 2, width, height, 1, 1, angle, false);
    }
}
