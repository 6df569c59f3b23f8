package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.XmlReader;

/**
 * Death Valley: the docking, push-away and spawning of AtlanticValleyLevel on its own scene and starting
 * locations.
 */
public final class DeathValleyLevel
  extends AtlanticValleyLevel
{
  public DeathValleyLevel(OrthographicCamera paramOrthographicCamera)
  {
    super(paramOrthographicCamera);
  }
  
  @Override
  protected final void initialize()
  {
    this.sceneFile = "Levels/DeathValley.json";
    this.state = 5;
    // State 5 selects child 4 of starting_loc.xml, by the same state - 1 rule as the base level.
    this.element = new XmlReader().parse(Gdx.files.internal("files/starting_loc.xml")).getChild(this.state - 1);
  }
}
