/*
 * Enemy set up as scene object 10 with speed 0.022 and one required hit. Its bodies carry
 * ActorData tagged with their port index, which GameState reads to get hitKind.
 */
package game;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

public final class BoosterActor extends Enemy
{
	public BoosterActor(final World world,final RubeSceneObject level)
	{
		super(world,level);

		this.sceneIndex=10;
		this.body=this.createBodyCopy(10);
		this.speed=0.022f;
		this.requiredHits=1;

		this.updateEdgeFlags();
	}

	@Override
	protected final void registerBody(final int portIndex,final Body body)
	{
		body.setUserData(new ActorData(portIndex));
	}

}
