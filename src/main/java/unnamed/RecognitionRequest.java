/*
 * Scoped context whose result carries a reference id and, when cancelled, a Cancel flag.
 */
package unnamed;

public final class RecognitionRequest extends ScopedContext {
	String refId;
	protected Boolean cancelled;

	RecognitionRequest(BaseNode node, String name) {
		super(node, name);
		cancelled = false;
	}

	@Override
	protected final NodeResult createResult() {
		NodeResult resultNode = super.createResult();
		
		// commit sets refId, so for node id 7 and name rec this adds 7.rec.1; before commit it
		// adds null.1.
		addField(resultNode, "RefId", refId + ".1");
		
		if (cancelled) {
			addField(resultNode, "Cancel", new Boolean(true));
		}
		
		return resultNode;
	}

	@Override
	protected final void commit() {
		super.commit();
		
		refId = node.id + "." + name;
	}
}
