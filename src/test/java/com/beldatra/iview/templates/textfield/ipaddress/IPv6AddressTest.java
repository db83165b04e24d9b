/*
 * Checks that textToNumericFormat reads a dotted IPv4 part placed straight after "::" into the
 * last four of the sixteen address bytes.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import static org.junit.Assert.assertArrayEquals;

import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * IPv6 addresses read from their text form.
 */
public class IPv6AddressTest {

    @BeforeClass
    public static void chineseMessages() {
        Locale.setDefault(Locale.CHINA);
    }

    @Test
    public void ipv4PartRightAfterDoubleColonIsRead() {
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 1, 2, 3},
                IPv6Address.textToNumericFormat("::10.1.2.3"));
        // Here "1:2" fills bytes 0 to 3 as 0,1,0,2, and "::" zero-fills bytes 4 to 11 up to the
        // IPv4 tail 10.1.2.3.
        assertArrayEquals(new byte[] {0, 1, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 10, 1, 2, 3},
                IPv6Address.textToNumericFormat("1:2::10.1.2.3"));
    }
}
