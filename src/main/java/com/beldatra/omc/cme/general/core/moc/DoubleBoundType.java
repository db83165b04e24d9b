package com.beldatra.omc.cme.general.core.moc;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DoubleBoundType complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="DoubleBoundType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="min" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="max" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 * @generated
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DoubleBoundType")
public class DoubleBoundType implements Serializable, Cloneable {

    /**
     * @generated
     */
    private static final long serialVersionUID = 1L;

    @XmlAttribute(required = true)
    protected double min;

    @XmlAttribute(required = true)
    protected double max;

    /**
     * @generated
     */
    protected DoubleBoundType() {
        super();
    }

    /**
     * Gets the value of the min property.
     *
     * @generated
     */
    public double getMin() {
        return min;
    }

    /**
     * Sets the value of the min property.
     *
     * @generated
     */
    public void setMin(double value) {
        this.min = value;
    }

    /**
     * Gets the value of the max property.
     *
     * @generated
     */
    public double getMax() {
        return max;
    }

    /**
     * Sets the value of the max property.
     *
     * @generated
     */
    public void setMax(double value) {
        this.max = value;
    }

    /**
     * @generated
     */
    @Override
    public Object clone()
        throws CloneNotSupportedException {
        DoubleBoundType clonedObject = (DoubleBoundType)super.clone();
        clone(this, clonedObject);
        return clonedObject;
    }

    /**
     * @generated
     */
    public static void clone(DoubleBoundType fromObject, DoubleBoundType toObject)
        throws CloneNotSupportedException {
        toObject.min = fromObject.min;
        toObject.max = fromObject.max;
    }

    /**
     * @generated
     */
    public DoubleBoundType cloneUnchecked() {
        try {
            return (DoubleBoundType)clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("Clone failed.", e);
        }
    }

    /**
     * @generated
     */
    public static void cloneUnchecked(DoubleBoundType fromObject, DoubleBoundType toObject) {
        try {
            clone(fromObject, toObject);
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("Clone failed.", e);
        }
    }
}
