/*
 * Child BaseNode that takes a new type but reuses its parent's depth and flags, so the parent must
 * be non-null.
 */
package unnamed;

public class ScopedContext extends BaseNode {
  ScopedContext(BaseNode parent, String type) {
    super(type, parent, parent.depth, parent.flags);
  }

  @Override
  protected NodeResult createResult() {
    return super.createResult();
  }
}
