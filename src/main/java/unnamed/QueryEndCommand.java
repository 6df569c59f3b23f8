/*
 * Builds a message by passing the fixed code 0x0204 to the PdxMessage constructor, and logs its
 * creation when debug logging is enabled.
 */
package unnamed;

import game.NativeLoader;
import game.NmspLogger;

public class QueryEndCommand extends PdxMessage {
	private static final NmspLogger LOG = NativeLoader.getLogger(QueryEndCommand.class);

	public QueryEndCommand() {
		super((short) 0x0204);
		if (LOG.isDebugEnabled())
			LOG.debug("PDXQueryEnd()");
	}
}
