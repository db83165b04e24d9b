package com.beldatra.omc.cme.general.core.moc;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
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
 *       &lt;attribute name="value" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="description" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 * @generated
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "EnumItem")
public class EnumItem implements Serializable, Cloneable {

    /**
     * @generated
     */
    private static final long serialVersionUID = 1L;

    @XmlAttribute
    protected Long value;

    @XmlAttribute(required = true)
    protected String name;

    @XmlAttribute
    protected String description;

    /**
     * @generated
     */
    protected EnumItem() {
        super();
    }

    /**
     * Gets the value of the value property.
     *
     * @generated
     */
    public Long getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @generated
     */
    public void setValue(Long value) {
        this.value = value;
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
     * Gets the value of the description property.
     *
     * @generated
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     *
     * @generated
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * @generated
     */
    @Override
    public Object clone()
        throws CloneNotSupportedException {
        EnumItem clonedObject = (EnumItem)super.clone();
        clone(this, clonedObject);
        return clonedObject;
    }

    /**
     * @generated
     */
    public static void clone(EnumItem fromObject, EnumItem toObject)
        throws CloneNotSupportedException {
        toObject.value = fromObject.value;
        toObject.name = fromObject.name;
        toObject.description = fromObject.description;
    }

    /**
     * @generated
     */
    public EnumItem cloneUnchecked() {
        try {
            return (EnumItem)clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("Clone failed.", e);
        }
    }

    /**
     * @generated
     */
    public static void cloneUnchecked(EnumItem fromObject, EnumItem toObject) {
        try {
            clone(fromObject, toObject);
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("Clone failed.", e);
        }
    }

    /**
     * @generated
     */
    public static void refer(EnumItem fromObject, EnumItem toObject) {
        toObject.value = fromObject.value;
        toObject.name = fromObject.name;
        toObject.description = fromObject.description;
    }
}
