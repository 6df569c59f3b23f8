package game;

public abstract class BaseScreen
	extends ActionListener
{
	protected ActionListener inner;
	
	public BaseScreen (Game2 game)
	{
		this (null, game);
	}
	
	public BaseScreen (ActionListener l, Game2 game)
	{
		super (game);
		
		inner = l;
		
		game.assets.setScreen (this);
	}
	
	@Override
	public void dispose ()
	{
		super.dispose ();
		
		// The null check makes a repeated dispose skip the wrapped listener.
		if (inner != null)
		{
			inner.dispose ();
			inner = null;
		}
	}
}
