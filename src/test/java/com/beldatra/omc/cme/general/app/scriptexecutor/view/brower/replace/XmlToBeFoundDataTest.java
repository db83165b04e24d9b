package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.replace;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

import com.beldatra.omc.cme.general.agg.collect.Tuple;

/**
 * The replacements a find and replace carries out, keyed by attribute and old value.
 */
public class XmlToBeFoundDataTest {

    @Test
    public void samePatternAddedAgainKeepsTheLastNewValue() {
        XmlToBeFoundData data = new XmlToBeFoundData();
        data.addReplacement("BTSNAME", "SITE_A", "SITE_B");
        data.addReplacement("BTSNAME", "SITE_A", "SITE_C");
        data.addReplacement("CELLNAME", "SITE_A", "SITE_D");

        Map<Tuple.Pair<String, String>, String> replacement = data.getReplacement();
        assertEquals(2, replacement.size());
        assertEquals("SITE_C", replacement.get(Tuple.of("BTSNAME", "SITE_A")));
        assertEquals("SITE_D", replacement.get(Tuple.of("CELLNAME", "SITE_A")));
    }
}
