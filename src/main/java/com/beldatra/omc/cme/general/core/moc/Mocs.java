package com.beldatra.omc.cme.general.core.moc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{urn:OMC-schema}Moc" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="version" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 * @generated
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "moc" })
@XmlRootElement(name = "Mocs")
public class Mocs implements Serializable {

    /**
     * @generated
     */
    private static final long serialVersionUID = 1L;

    @XmlElement(name = "Moc", required = true)
    protected List<Moc> moc;

    @XmlAttribute(required = true)
    protected String name;

    @XmlAttribute
    protected String version;

    /**
     * @generated
     */
    protected Mocs() {
        super();
    }

    /**
     * Gets the value of the moc property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
     * not a <CODE>set</CODE> method for the moc property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     *    getMoc()....add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Moc }
     *
     * @generated
     */
    public List<Moc> getMoc() {
        if (moc == null) {
            moc = new ArrayList<Moc>();
        }
        return this.moc;
    }

    /**
     * Gets the value of the name property.
     *
     * @generated
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @generated
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the version property.
     *
     * @generated
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     * @generated
     */
    public void setVersion(String value) {
        this.version = value;
    }
}
