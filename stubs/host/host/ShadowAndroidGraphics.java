/*
 * Part of the device stand-in: Robolectric has no EGL, so libGDX's check for OpenGL ES 2.0 in the
 * AndroidGraphics constructor is answered "yes" here; the renderer stand-in does the drawing.
 */
package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
