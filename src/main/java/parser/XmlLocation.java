package parser;

/**
 * Where a parse event stands in the XML text; app.xml2.XmlEvent.getLocation gives it.
 */
public interface XmlLocation {
}
