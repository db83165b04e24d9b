package com.beldatra.omc.cme.general.core.moc;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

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
 *       &lt;attribute name="min" use="required" type="{http://www.w3.org/2001/XMLSchema}dateTime" />
 *       &lt;attribute name="max" use="required" type="{http://www.w3.org/2001/XMLSchema}dateTime" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 * @generated
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "DateTimeBound")
public class DateTimeBound implements Serializable, Cloneable {

    /**
     * @generated
     */
    private static final long serialVersionUID = 1L;

    @XmlAttribute(required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar min;

    @XmlAttribute(required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar max;

    /**
     * @generated
     */
    protected DateTimeBound() {
        super();
    }

    /**
     * Gets the value of the min property.
     *
     * @generated
     */
    public XMLGregorianCalendar getMin() {
        return min;
    }

    /**
     * Sets the value of the min property.
     *
     * @generated
     */
    public void setMin(XMLGregorianCalendar value) {
        this.min = value;
    }

    /**
     * Gets the value of the max property.
     *
     * @generated
     */
    public XMLGregorianCalendar getMax() {
        return max;
    }

    /**
     * Sets the value of the max property.
     *
     * @generated
     */
    public void setMax(XMLGregorianCalendar value) {
        this.max = value;
    }

    /**
     * @generated
     */
    @Override
    public Object clone()
        throws CloneNotSupportedException {
        DateTimeBound clonedObject = (DateTimeBound)super.clone();
        clone(this, clonedObject);
        return clonedObject;
    }

    /**
     * @generated
     */
    public static void clone(DateTimeBound fromObject, DateTimeBound toObject)
        throws CloneNotSupportedException {
        if (null != fromObject.min) {
            toObject.min = (XMLGregorianCalendar)fromObject.min.clone();
        }
        if (null != fromObject.max) {
            toObject.max = (XMLGregorianCalendar)fromObject.max.clone();
        }
    }

    /**
     * @generated
     */
    public DateTimeBound cloneUnchecked() {
        try {
            return (DateTimeBound)clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("Clone failed.", e);
        }
    }

    /**
     * @generated
     */
    public static void cloneUnchecked(DateTimeBound fromObject, DateTimeBound toObject) {
        try {
            clone(fromObject, toObject);
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("Clone failed.", e);
        }
    }
}
