package com.beldatra.omc.cme.general.core.moc;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ModelUrlType.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ModelUrlType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Ne"/>
 *     &lt;enumeration value="DsVer"/>
 *     &lt;enumeration value="DsNonVer"/>
 *     &lt;enumeration value="Ds"/>
 *     &lt;enumeration value="Gv"/>
 *     &lt;enumeration value="NeView"/>
 *     &lt;enumeration value="Sp"/>
 *     &lt;enumeration value="SpOutPara"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 *
 *
 * @generated
 */
@XmlType(name = "ModelUrlType")
@XmlEnum
public enum ModelUrlType {

    @XmlEnumValue("Ne")
    NE("Ne"),
    @XmlEnumValue("DsVer")
    DS_VER("DsVer"),
    @XmlEnumValue("DsNonVer")
    DS_NON_VER("DsNonVer"),
    @XmlEnumValue("Ds")
    DS("Ds"),
    @XmlEnumValue("Gv")
    GV("Gv"),
    @XmlEnumValue("NeView")
    NE_VIEW("NeView"),
    @XmlEnumValue("Sp")
    SP("Sp"),
    @XmlEnumValue("SpOutPara")
    SP_OUT_PARA("SpOutPara");

    /**
     * @generated
     */
    private final String value;

    /**
     * @generated
     */
    ModelUrlType(String v) {
        value = v;
    }

    /**
     * @generated
     */
    public String value() {
        return value;
    }

    /**
     * @generated
     */
    public static ModelUrlType fromValue(String v) {
        for (ModelUrlType c : ModelUrlType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
