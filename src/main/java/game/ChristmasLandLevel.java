package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.XmlReader;

/**
 * Christmas Land: the docking, push-away and spawning of AtlanticValleyLevel on its own scene and starting
 * locations.
 */
public final class ChristmasLandLevel
  extends AtlanticValleyLevel
{
  public ChristmasLandLevel(OrthographicCamera paramOrthographicCamera)
  {
    super(paramOrthographicCamera);
  }
  
  @Override
  protected final void initialize()
  {
    this.sceneFile = "Levels/ChristmasLand.json";
    this.state = 7;
    // State 7 selects child 6 of starting_loc.xml, by the same state - 1 rule as the base level.
    this.element = new XmlReader().parse(Gdx.files.internal("files/starting_loc.xml")).getChild(this.state - 1);
  }
}
