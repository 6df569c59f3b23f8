/*
 * Base for named key combinations whose subclasses decide which single keys, key pairs or key
 * sequences match; hashCode returns the fixed construction code, while equals is identity.
 */
package game;

public abstract class InputCombo {
  public String label;
  private int hashValue;

  protected InputCombo(String name, int code) {
    this.label = name;
    this.hashValue = code;
  }

  public abstract boolean acceptsKey(int k);

  public abstract boolean acceptsKeyPair(int k1, int k2);

  public abstract boolean matchesSequence(int[] seq, int length);

  @Override
  public String toString() {
    return this.label;
  }

  @Override
  public final int hashCode() {
    return this.hashValue;
  }

  @Override
  public boolean equals(Object other) {
    return other == this;
  }
}
