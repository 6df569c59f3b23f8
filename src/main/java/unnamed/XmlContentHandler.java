/*
 * SAX content handler that also exposes a DictationResult through getState.
 */
package unnamed;

import org.xml.sax.ContentHandler;

public interface XmlContentHandler extends ContentHandler {
  DictationResult getState();
}
