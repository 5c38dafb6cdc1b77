/*
 * Marker type for XML events that begin an element.
 */
package app.xml2;

public interface XmlStartEvent extends XmlEvent{

}
