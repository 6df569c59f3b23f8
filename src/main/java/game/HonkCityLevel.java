package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.XmlReader;

/**
 * Honk City: the docking, push-away and spawning of AtlanticValleyLevel on its own scene and starting
 * locations.
 */
public final class HonkCityLevel
  extends AtlanticValleyLevel
{
  public HonkCityLevel(OrthographicCamera paramOrthographicCamera)
  {
    super(paramOrthographicCamera);
  }
  
  @Override
  protected final void initialize()
  {
    this.sceneFile = "Levels/HonkCity.json";
    // State 3 selects the third child (index 2) of starting_loc.xml, so the children must stay in
    // level order.
    this.state = 3;
    // The XML is parsed again on every initialize call.
    this.element = new XmlReader().parse(Gdx.files.internal("files/starting_loc.xml")).getChild(this.state - 1);
  }
}
