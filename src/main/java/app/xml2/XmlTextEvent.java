/*
 * Marker type for XML events that carry character data.
 */
package app.xml2;

public interface XmlTextEvent extends XmlEvent {
}
