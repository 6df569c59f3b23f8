/*
 * Renderer stand-in (the host's part): the GL20/GL10 that libGDX draws through, for a JVM with no
 * GPU. It draws nothing; it hands out fresh ids for every object it is asked to create, reports
 * every compile/link/status query as successful (1 through the IntBuffer it is given) and
 * answers "OpenGL ES 2.0" to string queries, so that the game's own code runs unchanged.
 */
package host;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

public final class GlStandIn {
    private static final AtomicInteger ids = new AtomicInteger(1);

    private GlStandIn() {
    }

    public static GL20 gl20() {
        return (GL20) make(GL20.class);
    }

    public static GL10 gl10() {
        return (GL10) make(GL10.class);
    }

    private static Object make(Class<?> type) {
        return Proxy.newProxyInstance(GlStandIn.class.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            String name = method.getName();
            if (args != null) {
                for (Object arg : args) {
                    if (arg instanceof IntBuffer) {
                        IntBuffer buffer = (IntBuffer) arg;
                        if (name.startsWith("glGen")) {
                            for (int i = buffer.position(); i < buffer.limit(); i++) {
                                buffer.put(i, ids.getAndIncrement());
                            }
                        } else if (buffer.limit() > buffer.position()) {
                            buffer.put(buffer.position(), name.equals("glGetIntegerv") ? 4096 : 1);
                        }
                    }
                }
            }
            Class<?> r = method.getReturnType();
            if (r == int.class) {
                // Any other int result is a fresh id, so glGetUniformLocation and
                // glGetAttribLocation never give the -1 that real GL gives for an unknown name.
                return name.equals("glGetError") ? 0 : name.equals("glCheckFramebufferStatus") ? GL20.GL_FRAMEBUFFER_COMPLETE : ids.getAndIncrement();
            }
            if (r == boolean.class) {
                return true;
            }
            if (r == String.class) {
                return "OpenGL ES 2.0";
            }
            if (r == float.class) {
                return 0f;
            }
            if (r == long.class) {
                return 0L;
            }
            if (method.getDeclaringClass() == Object.class) {
                return name.equals("hashCode") ? System.identityHashCode(proxy) : name.equals("equals") ? proxy == args[0] : "GlStandIn";
            }
            return null;
        });
    }
}
