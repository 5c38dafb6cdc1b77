/*
 * XML parse event that can be viewed as text or element start and reports its position.
 */
package app.xml2;

public interface XmlEvent {

	XmlTextEvent asCharacters();

	XmlStartEvent asStartElement();

	parser.XmlLocation getLocation();

}
