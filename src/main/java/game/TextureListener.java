/*
 * Callback notified with a Texture once it has finished loading.
 */
package game;

import com.badlogic.gdx.graphics.Texture;

public interface TextureListener {
	public void onTextureLoaded(Texture texture);
}
