/*
 * Declares write callbacks that each receive the JsonGeneratorBase doing the output, so one
 * implementation can emit a node's parts (opening, closing, name, value, flag, and null or empty
 * forms) through any generator. The indexed variants also take a position. Most may throw
 * IOException, but writeNull, writeName and writeEmpty declare none.
 */
package game;

import java.io.IOException;

public abstract interface NodeWriter
{
	public abstract void writeType(JsonGeneratorBase jsonGeneratorBase)
			throws IOException;

	public abstract void writeValue(JsonGeneratorBase jsonGeneratorBase)
			throws IOException;

	public abstract void writeEnd(JsonGeneratorBase jsonGeneratorBase)
			throws IOException;

	public abstract void writeStart(JsonGeneratorBase jsonGeneratorBase)
			throws IOException;

	public abstract void writeIndexed(JsonGeneratorBase jsonGeneratorBase,
			int indexPosition) throws IOException;

	public abstract void writeNull(JsonGeneratorBase jsonGeneratorBase);

	public abstract void writeNullIndexed(JsonGeneratorBase jsonGeneratorBase,
			int indexPosition) throws IOException;

	public abstract void writeFlag(JsonGeneratorBase jsonGeneratorBase)
			throws IOException;

	public abstract void writeName(JsonGeneratorBase jsonGeneratorBase);

	public abstract void writeEmpty(JsonGeneratorBase jsonGeneratorBase);
}
