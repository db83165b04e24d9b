package com.beldatra.omc.cme.general.core.moc;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SecurityType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="SecurityType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Password"/>
 *     &lt;enumeration value="Key"/>
 *     &lt;enumeration value="Private"/>
 *     &lt;enumeration value="General"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "SecurityType")
@XmlEnum
public enum SecurityType
{
    @XmlEnumValue("Password")
    PASSWORD("Password"),
    @XmlEnumValue("Key")
    KEY("Key"),
    @XmlEnumValue("Private")
    PRIVATE("Private"),
    @XmlEnumValue("General")
    GENERAL("General");
    private final String value;

    SecurityType(String v)
    {
        value = v;
    }

    public String value()
    {
        return value;
    }

    public static SecurityType fromValue(String v)
    {
        for (SecurityType c : SecurityType.values())
        {
            // Exact, case-sensitive match: "password" finds no constant. Null or unknown text
            // falls through to the exception.
            if (c.value.equals(v))
            {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
