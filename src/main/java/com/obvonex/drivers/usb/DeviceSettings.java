/*
 * Holds string settings in a key-value map and converts them to and from a small XML document: a
 * settings root carrying a version attribute, with one value element per entry whose name
 * attribute is the key and whose text is the value. UsbPort builds one from its settings XML and
 * reads Vid, Pid and Interface through get.
 */
package com.obvonex.drivers.usb;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class DeviceSettings {

	private static final String SETTINGS_VERSION = "4"; 
	private Map<String, String> map = new HashMap<String, String>();


	public void add(String key, String value) {
		map.put(key, value);
	}

	/**
	 * Null input leaves the map untouched; otherwise the map is cleared first, so on a parse error
	 * it keeps only the entries read before the failure, and the exception is printed, not thrown.
	 */
	public void fromXML(String xml) {
		if (xml == null) {
			return;
		}

		map.clear();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xml));

			parser.nextTag();
			parser.require(XmlPullParser.START_TAG, null, "settings");
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				parser.require(XmlPullParser.START_TAG, null, "value");
				String name = parser.getAttributeValue(null, "name");
				String value = parser.nextText();
				set(name, value);
				parser.require(XmlPullParser.END_TAG, null, "value");
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Map<String, String> getMap() {
		return map;
	}

	/**
	 * An absent key yields an empty string, never null.
	 */
	public String get(String key) {
		if(map.containsKey(key))
			return map.get(key);
		else
			return "";
	}

	public void set(String key, String value) {
		map.put(key, value);
	}

	public String toXML() {

		// An empty map serializes to null, not to an empty settings element.
		if (map.isEmpty()) {
			return null;
		}

		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			xmlSerializer.setOutput(writer);
			xmlSerializer.startTag(null, "settings");
			xmlSerializer.attribute(null, "version", SETTINGS_VERSION);
			for(Map.Entry<String, String> e : map.entrySet()) {
				xmlSerializer.startTag(null, "value");
				xmlSerializer.attribute(null, "name", e.getKey());
				xmlSerializer.text(e.getValue());
				xmlSerializer.endTag(null, "value");
			}

			xmlSerializer.endTag(null, "settings");
			xmlSerializer.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "<?xml version=\"1.0\"?>" + writer.toString();
	}
}
