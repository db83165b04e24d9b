/*
 * Lists the attribute value types read from and written to XML, each constant carrying the exact
 * text used in the document. fromValue maps that text back to a constant and value() gives it out
 * again, so the two round-trip.
 */
package com.beldatra.omc.cme.general.core.moc;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "AttributeType")
@XmlEnum
public enum AttributeType {

    @XmlEnumValue("Byte")
    BYTE("Byte"),
    @XmlEnumValue("UByte")
    U_BYTE("UByte"),
    @XmlEnumValue("Short")
    SHORT("Short"),
    @XmlEnumValue("UShort")
    U_SHORT("UShort"),
    @XmlEnumValue("Integer")
    INTEGER("Integer"),
    @XmlEnumValue("UInteger")
    U_INTEGER("UInteger"),
    @XmlEnumValue("Bitmap")
    BITMAP("Bitmap"),
    @XmlEnumValue("Enum")
    ENUM("Enum"),
    @XmlEnumValue("String")
    STRING("String"),
    @XmlEnumValue("Date")
    DATE("Date"),
    @XmlEnumValue("Time")
    TIME("Time"),
    @XmlEnumValue("DateTime")
    DATE_TIME("DateTime"),
    @XmlEnumValue("IPV4")
    IPV_4("IPV4"),
    @XmlEnumValue("IPV6")
    IPV_6("IPV6"),
    @XmlEnumValue("Mac")
    MAC("Mac"),
    ATM("ATM"),
    @XmlEnumValue("Extern")
    EXTERN("Extern"),
    @XmlEnumValue("Double")
    DOUBLE("Double"),
    @XmlEnumValue("MultiEnum")
    MULTI_ENUM("MultiEnum"),
    @XmlEnumValue("Password")
    PASSWORD("Password"),
    @XmlEnumValue("List")
    LIST("List");
    
    private final String value;

    
    private AttributeType(String v) {
        value = v;
    }

    
    public String value() {
        return value;
    }

    
    /**
     * Searches the constants in declaration order with a case-sensitive equals. For example,
     * fromValue("UByte") returns U_BYTE, while "ubyte" or null throws IllegalArgumentException
     * carrying the given text.
     */
    public static AttributeType fromValue(String v) {
        for (AttributeType c: AttributeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
