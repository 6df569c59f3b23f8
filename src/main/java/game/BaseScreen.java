/*
 * Screen base that can own an optional inner screen and disposes it together with itself.
 */
package game;

public abstract class BaseScreen
	extends AbstractScreen
{
	protected AbstractScreen inner;
	
	public BaseScreen (Game2 game)
	{
		this (null, game);
	}
	
	public BaseScreen (AbstractScreen l, Game2 game)
	{
		super (game);
		
		inner = l;
		
		// setScreen receives this before any subclass constructor body has run, so subclass fields
		// are still unset at that moment.
		game.helper.setScreen (this);
	}
	
	@Override
	public void dispose ()
	{
		super.dispose ();
		
		if (inner != null)
		{
			inner.dispose ();
			// Clearing the field makes a repeated dispose skip the inner screen.
			inner = null;
		}
	}
}
