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
 *         &lt;element ref="{urn:OMC-schema}AttributeElement" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ref" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 * @generated
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "attributeElement" })
@XmlRootElement(name = "MocElement")
public class MocElement implements Serializable, Cloneable {

    /**
     * @generated
     */
    private static final long serialVersionUID = 1L;

    @XmlElement(name = "AttributeElement", required = true)
    protected List<AttributeElement> attributeElement;

    @XmlAttribute(required = true)
    protected String ref;

    /**
     * @generated
     */
    protected MocElement() {
        super();
    }

    /**
     * Gets the value of the attributeElement property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
     * not a <CODE>set</CODE> method for the attributeElement property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     *    getAttributeElement()....add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link AttributeElement }
     *
     * @generated
     */
    public List<AttributeElement> getAttributeElement() {
        if (attributeElement == null) {
            attributeElement = new ArrayList<AttributeElement>();
        }
        return this.attributeElement;
    }

    /**
     * Gets the value of the ref property.
     *
     * @generated
     */
    public String getRef() {
        return ref;
    }

    /**
     * Sets the value of the ref property.
     *
     * @generated
     */
    public void setRef(String value) {
        this.ref = value;
    }

    /**
     * @generated
     */
    @Override
    public Object clone()
        throws CloneNotSupportedException {
        MocElement clonedObject = (MocElement)super.clone();
        clone(this, clonedObject);
        return clonedObject;
    }

    /**
     * @generated
     */
    public static void clone(MocElement fromObject, MocElement toObject)
        throws CloneNotSupportedException {
        if (null != fromObject.attributeElement) {
            toObject.attributeElement =
                new ArrayList<AttributeElement>(fromObject.attributeElement.size());
            for (AttributeElement nextValue : fromObject.attributeElement) {
                toObject.attributeElement.add((AttributeElement)nextValue.clone());
            }
        }
        toObject.ref = fromObject.ref;
    }

    /**
     * @generated
     */
    public MocElement cloneUnchecked() {
        try {
            return (MocElement)clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("Clone failed.", e);
        }
    }

    /**
     * @generated
     */
    public static void cloneUnchecked(MocElement fromObject, MocElement toObject) {
        try {
            clone(fromObject, toObject);
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("Clone failed.", e);
        }
    }
}
