/*
 * Wraps a libGDX BitmapFont. The no-argument form uses libGDX's built-in font. The other loads a
 * font description from an internal file and pairs it with a bitmap texture filtered linearly, so
 * scaled glyphs are smoothed.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class BitmapText
{
	public BitmapFont font;
	
	public BitmapText()
	{
		font=new BitmapFont();
	}
	
	public BitmapText(String namePath, String bitmapPath)
	{
		final Texture txtr = new Texture(Gdx.files.internal(bitmapPath));
		txtr.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		final TextureRegion fontaTextureRegion = new TextureRegion(txtr);
		
		font=new BitmapFont(Gdx.files.internal(namePath), fontaTextureRegion);
	}
}
