/*
 * Combination that matches only an exact three-key sequence: single keys and pairs are always
 * rejected, and matchesSequence needs count 3 with the keys in order A, B, C.
 */
package game;

public final class ThreeKeyCombo extends KeyCombo {
  private int keyA;
  private int keyB;
  private int keyC;

  ThreeKeyCombo(String name, int code, int a, int b, int c) {
    super(name, code);
    this.keyA = a;
    this.keyB = b;
    this.keyC = c;
  }

  @Override
  public boolean acceptsKey(int key) {
    return false;
  }

  @Override
  public boolean acceptsKeyPair(int a, int b) {
    return false;
  }

  @Override
  public boolean matchesSequence(int[] keys, int count) {
    return (count == 3) && (keys[0] == this.keyA) && (keys[1] == this.keyB) && (keys[2] == this.keyC);
  }
}
