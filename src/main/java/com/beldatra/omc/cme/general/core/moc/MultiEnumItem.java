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
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="value" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="description" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "MultiEnumItem")
public class MultiEnumItem implements Serializable, Cloneable
{
    /**
     * Serialized form version; keep it unchanged only while the fields stay compatible with
     * already serialized instances.
     */
    private final static long serialVersionUID = 1L;
    @XmlAttribute(required = true)
    protected String name;
    /**
     * Primitive, so an absent attribute reads as 0 and cannot be told apart from an explicit 0.
     */
    @XmlAttribute(required = true)
    protected int value;
    @XmlAttribute
    protected String description;

    /**
     * Do not instantiate this class: intended for JAXB and cloning only.
     */
    protected MultiEnumItem()
    {
    }

    /**
     * Gets the value of the name property.
     * 
     * possible object is {@link String }
     * 
     */
    public String getName()
    {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * allowed object is {@link String }
     * 
     */
    public void setName(String value)
    {
        this.name = value;
    }

    /**
     * Gets the value of the value property.
     * 
     */
    public int getValue()
    {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     */
    public void setValue(int value)
    {
        this.value = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * possible object is {@link String }
     * 
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * allowed object is {@link String }
     * 
     */
    public void setDescription(String value)
    {
        this.description = value;
    }

    /**
     * Returns a copy of this instance.
     * 
     * @throws CloneNotSupportedException
     *             If the class does not support clone.
     * 
     * @return The clone.
     */
    public Object clone()
            throws CloneNotSupportedException
    {
        // super.clone() already copies every field; the static copy below repeats that, so
        // subclasses and callers of clone(from, to) get the same result.
        MultiEnumItem clone = (MultiEnumItem) super.clone();
        MultiEnumItem.clone(this, clone);
        return clone;
    }

    /**
     * Used by cloning; copies the members of 'from' into 'to'.
     * 
     * @throws CloneNotSupportedException
     *             When the passed 'from' instance cannot be cloned, or if it
     *             contains members that cannot.
     */
    static public void clone(MultiEnumItem from, MultiEnumItem to)
            throws CloneNotSupportedException
    {
        // Strings are immutable and value is a primitive, so sharing these references is equal to
        // a deep copy.
        to.name = from.name;
        to.value = from.value;
        to.description = from.description;
    }

    /**
     * Returns the copy of this instance, without checked exception.
     * 
     * @throws RuntimeException
     *             When cloning fails.
     * 
     * @return The clone.
     */
    public MultiEnumItem cloneUnchecked()
    {
        try
        {
            Object clone = clone();
            return (MultiEnumItem) clone;
        }
        catch (CloneNotSupportedException ex)
        {
            // Keeps the original exception as the cause; callers see only an unchecked failure.
            throw new RuntimeException("Clone failed.", ex);
        }
    }

    /**
     * Same as {@link #clone} but without checked exception. Throws a
     * {@link RuntimeException} when cloning fails, which signals a definite
     * programmer error.
     * 
     * @param from
     *            The instance to clone.
     * @param to
     *            The target of the cloning.
     */
    static public void cloneUnchecked(MultiEnumItem from, MultiEnumItem to)
    {
        try
        {
            // Any failure becomes unchecked here; 'to' may already hold part of the data when this
            // throws.
            MultiEnumItem.clone(from, to);
        }
        catch (CloneNotSupportedException ex)
        {
            throw new RuntimeException("Clone failed.", ex);
        }
    }

    /**
     * Makes the 'to' instance refer to the same data as the 'from' instance,
     * using a shallow copy, no cloning.
     * 
     * @param from
     *            The source instance.
     * @param to
     *            The target instance, which will from then maintain references
     *            to all reference attributes of the source instance. Primitive
     *            attributes are naturally copied.
     */
    static public void refer(MultiEnumItem from, MultiEnumItem to)
    {
        // Same assignments as clone(from, to) because no member is mutable; the two diverge once a
        // list or other mutable member is added.
        to.name = from.name;
        to.value = from.value;
        to.description = from.description;
    }

}
