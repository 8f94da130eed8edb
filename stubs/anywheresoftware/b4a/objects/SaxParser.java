// Stand-in for the runtime's SAX parser: raises <event>_endelement(uri, localName, text) for each element.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayDeque;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SaxParser {
	private BA ba;
	public void Initialize(BA ba) { this.ba = ba; }
	public void Parse(InputStream in, String event) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		// a DTD is never fetched: there may be no network
		reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		ArrayDeque<StringBuilder> texts = new ArrayDeque<>();
		reader.setContentHandler(new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, Attributes a) { texts.push(new StringBuilder()); }
			@Override
			public void characters(char[] ch, int start, int length) { texts.peek().append(ch, start, length); }
			@Override
			public void endElement(String uri, String localName, String qName) {
				StringBuilderWrapper text = new StringBuilderWrapper();
				text.setObject(texts.pop());
				if (!texts.isEmpty()) texts.peek().append(text.getObject());
				// Only the end of each element raises an event here; the B4A parser also raises
				// <event>_startelement.
				ba.raiseEvent(null, event + "_endelement", uri, localName, text);
			}
		});
		reader.parse(new InputSource(in));
	}
}
