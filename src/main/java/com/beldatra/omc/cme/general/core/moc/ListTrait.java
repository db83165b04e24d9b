package com.beldatra.omc.cme.general.core.moc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ListTrait complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ListTrait">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="AttributeRef" type="{urn:OMC-schema}AttributeRefType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="min" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="max" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="moc" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="refMoc" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 * @generated
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListTrait", propOrder = { "attributeRef" })
public class ListTrait implements Serializable, Cloneable {

    /**
     * @generated
     */
    private static final long serialVersionUID = 1L;

    @XmlElement(name = "AttributeRef")
    protected List<AttributeRef> attributeRef;

    @XmlAttribute
    protected Long min;

    @XmlAttribute
    protected Long max;

    @XmlAttribute(required = true)
    protected String moc;

    @XmlAttribute
    protected String refMoc;

    /**
     * @generated
     */
    protected ListTrait() {
        super();
    }

    /**
     * Gets the value of the attributeRef property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
     * not a <CODE>set</CODE> method for the attributeRef property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     *    getAttributeRef()....add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link AttributeRef }
     *
     * @generated
     */
    public List<AttributeRef> getAttributeRef() {
        if (attributeRef == null) {
            attributeRef = new ArrayList<AttributeRef>();
        }
        return this.attributeRef;
    }

    /**
     * Gets the value of the min property.
     *
     * @generated
     */
    public Long getMin() {
        return min;
    }

    /**
     * Sets the value of the min property.
     *
     * @generated
     */
    public void setMin(Long value) {
        this.min = value;
    }

    /**
     * Gets the value of the max property.
     *
     * @generated
     */
    public Long getMax() {
        return max;
    }

    /**
     * Sets the value of the max property.
     *
     * @generated
     */
    public void setMax(Long value) {
        this.max = value;
    }

    /**
     * Gets the value of the moc property.
     *
     * @generated
     */
    public String getMoc() {
        return moc;
    }

    /**
     * Sets the value of the moc property.
     *
     * @generated
     */
    public void setMoc(String value) {
        this.moc = value;
    }

    /**
     * Gets the value of the refMoc property.
     *
     * @generated
     */
    public String getRefMoc() {
        return refMoc;
    }

    /**
     * Sets the value of the refMoc property.
     *
     * @generated
     */
    public void setRefMoc(String value) {
        this.refMoc = value;
    }

    /**
     * @generated
     */
    @Override
    public Object clone()
        throws CloneNotSupportedException {
        ListTrait clonedObject = (ListTrait)super.clone();
        clone(this, clonedObject);
        return clonedObject;
    }

    /**
     * @generated
     */
    public static void clone(ListTrait fromObject, ListTrait toObject)
        throws CloneNotSupportedException {
        if (null != fromObject.attributeRef) {
            toObject.attributeRef = new ArrayList<AttributeRef>(fromObject.attributeRef.size());
            for (AttributeRef nextValue : fromObject.attributeRef) {
                toObject.attributeRef.add((AttributeRef)nextValue.clone());
            }
        }
        toObject.min = fromObject.min;
        toObject.max = fromObject.max;
        toObject.moc = fromObject.moc;
        toObject.refMoc = fromObject.refMoc;
    }

    /**
     * @generated
     */
    public ListTrait cloneUnchecked() {
        try {
            return (ListTrait)clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("Clone failed.", e);
        }
    }

    /**
     * @generated
     */
    public static void cloneUnchecked(ListTrait fromObject, ListTrait toObject) {
        try {
            clone(fromObject, toObject);
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("Clone failed.", e);
        }
    }
}
