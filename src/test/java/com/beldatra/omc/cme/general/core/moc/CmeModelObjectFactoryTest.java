/*
 * Loads the sample model file through CmeModelObjectFactory's supplier and checks that the tree it
 * builds uses the Cme subclasses, not the plain model types. It also checks that flags, types,
 * numeric bounds, enumeration items and string-length traits come back with their values.
 */
package com.beldatra.omc.cme.general.core.moc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * The model file read as the script browser reads it: through the extended object factory.
 */
public class CmeModelObjectFactoryTest {

    /**
     * Resolved under the basedir system property when it is set, else two directories above the
     * working directory; CmeTableDataSourceTest reads the same file.
     */
    static final File SAMPLE_MODEL =
        new File(System.getProperty("basedir", "../.."), "sample/D:/07_ioTst/warningProj/model.xml");

    @Test
    public void modelComesBackAsCmeTypesWithItsAttributesAndTraits() {
        Mocs mocs = CmeModelObjectFactory.instanceSupplier(Mocs.class, SAMPLE_MODEL).get();

        assertEquals("NE_SCRIPT", mocs.getName());
        assertEquals(4, mocs.getMoc().size());
        for (Moc moc : mocs.getMoc()) {
            // The moc name is the assertion message, so a failure names the element that came back
            // as a plain type.
            assertTrue(moc.getName(), moc instanceof CmeMoc);
            for (Attribute attr : moc.getAttribute()) {
                assertTrue(moc.getName() + "." + attr.getName(), attr instanceof CmeAttribute);
            }
        }

        // Index 1 relies on the order of moc elements in the file: the BTS moc is the second one.
        Moc bts = mocs.getMoc().get(1);
        assertEquals("BTS", bts.getName());
        assertTrue(bts.isCanAdd());
        Attribute btsId = bts.getAttribute().get(0);
        assertTrue(btsId.isIsKey());
        assertFalse(btsId.isCanModify());
        assertEquals(AttributeType.U_INTEGER, btsId.getTypeId());
        // The key attribute is an unsigned integer whose first numeric bound caps it at 2047.
        assertEquals(2047, btsId.getNumBoundTrait().get(0).getMax());

        Attribute btsType = bts.getAttribute().get(2);
        assertEquals("0", btsType.getDefaultValue());
        assertEquals(3, btsType.getEnumItem().size());
        assertTrue(btsType.getEnumItem().get(1) instanceof CmeEnumItem);
        assertEquals("MICRO", btsType.getEnumItem().get(1).getName());
        // Enum item values come back as Long, so the expected value is boxed as a Long; an int
        // literal would box to Integer and never be equal.
        assertEquals(Long.valueOf(1), btsType.getEnumItem().get(1).getValue());

        Attribute serviceMode = bts.getAttribute().get(4);
        assertTrue(serviceMode.getMultiEnumItem().get(2) instanceof CmeMultiEnumItem);
        // A delta of 0 demands an exact double match for the lower bound of the sixth attribute.
        assertEquals(-180.0, bts.getAttribute().get(5).getDoubleBoundTrait().get(0).getMin(), 0);

        // Path to the fourth attribute of the third moc, whose string-length trait carries both a
        // regex and a maximum length.
        BoundType mcc = mocs.getMoc().get(2).getAttribute().get(3).getStringLenTrait();
        assertEquals("[0-9]{3}", mcc.getRegex());
        assertEquals(3, mcc.getMax());
    }
}
