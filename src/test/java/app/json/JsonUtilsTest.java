package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The JSON rules that stored settings rest on: a register profile whose settings are not JSON is
 * taken for the old XML form and converted (KkmInfoDao), and a list or map read from nothing is
 * empty, not null.
 */
public class JsonUtilsTest {

    @Test
    public void isJsonTellsStoredJsonFromOldXmlSettings() {
        // Both objects and arrays count as JSON.
        assertTrue(JsonUtils.isJson("{\"host\":\"10.0.0.5\",\"port\":5555}"));
        assertTrue(JsonUtils.isJson("[\"a\",\"b\"]"));
        // The old XML settings must read as non-JSON, or the conversion would never run.
        assertFalse(JsonUtils.isJson("<settings><value name=\"Port\">5555</value></settings>"));
        // Empty and null are not JSON either.
        assertFalse(JsonUtils.isJson(""));
        assertFalse(JsonUtils.isJson(null));
    }

    @Test
    public void listsAndMapsReadFromNothingAreEmpty() {
        // Empty input yields empty collections, never null, so callers can iterate without a
        // check.
        List<String> list = JsonUtils.listFromJson("", String.class);
        Map<String, Integer> map = JsonUtils.mapFromJson("", String.class, Integer.class);
        assertTrue(list.isEmpty());
        assertTrue(map.isEmpty());
        assertEquals(Integer.valueOf(3), JsonUtils.mapFromJson("{\"a\":3}", String.class, Integer.class).get("a"));
    }
}
