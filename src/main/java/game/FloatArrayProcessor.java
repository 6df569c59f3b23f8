/*
 * Declares measuring a data item and filling a float buffer with it from an offset.
 */
package game;

public interface FloatArrayProcessor<T>
{
  public int measure(T data, int offset, float[] floatBuffer);

  public void fill(T data, int offset, float[] floatBuffer);
}
