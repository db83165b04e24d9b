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
 * Java class for SingleCondition complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="SingleCondition">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice>
 *         &lt;element ref="{}NumBoundTrait"/>
 *         &lt;element ref="{}EnumItem"/>
 *       &lt;/choice>
 *       &lt;attribute name="attribute" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SingleCondition", propOrder = {
    "enumItem",
    "numBoundTrait"
})
public class SingleCondition implements Serializable, Cloneable
{
    // Serialized form version; keep it unchanged only while the fields stay compatible with
    // already serialized instances.
    private final static long serialVersionUID = 1L;
    // The schema allows either NumBoundTrait or EnumItem, but both are lists here and nothing in
    // this class keeps both from being filled.
    @XmlElement(name = "EnumItem")
    protected List<EnumItem>  enumItem;
    @XmlElement(name = "NumBoundTrait")
    protected List<BoundType> numBoundTrait;
    @XmlAttribute(required = true)
    protected String          attribute;

    /**
     * Do not instantiate this class: intended for JAXB and cloning only.
     */
    protected SingleCondition()
    {
    }

    /**
     * Gets the value of the enumItem property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the enumItem property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getEnumItem().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link EnumItem }
     * 
     * 
     */
    public List<EnumItem> getEnumItem()
    {
        // Created on first access, so the getter never returns null while the field stays null
        // until then; clone relies on that null.
        if (enumItem == null)
        {
            enumItem = new ArrayList<EnumItem>();
        }
        return this.enumItem;
    }

    /**
     * Gets the value of the numBoundTrait property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the numBoundTrait property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getNumBoundTrait().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link BoundType }
     * 
     * 
     */
    public List<BoundType> getNumBoundTrait()
    {
        if (numBoundTrait == null)
        {
            numBoundTrait = new ArrayList<BoundType>();
        }
        return this.numBoundTrait;
    }

    /**
     * Gets the value of the attribute property.
     * 
     * possible object is {@link String }
     * 
     */
    public String getAttribute()
    {
        return attribute;
    }

    /**
     * Sets the value of the attribute property.
     * 
     * allowed object is {@link String }
     * 
     */
    public void setAttribute(String value)
    {
        this.attribute = value;
    }

    /**
     * Returns a deep copy of this instance. Recursive to cloneable members.
     * 
     * @throws CloneNotSupportedException
     *             If the class does not support clone.
     * 
     * @return The clone.
     */
    public Object clone()
            throws CloneNotSupportedException
    {
        // super.clone() leaves both lists shared with this instance; the static clone must replace
        // them, or edits to the copy would reach the original.
        SingleCondition clone = (SingleCondition) super.clone();
        SingleCondition.clone(this, clone);
        return clone;
    }

    /**
     * Used by cloning; deep-copies the members of 'from' into 'to'.
     * 
     * @throws CloneNotSupportedException
     *             When the passed 'from' instance cannot be cloned, or if it
     *             contains members that cannot.
     */
    static public void clone(SingleCondition from, SingleCondition to)
            throws CloneNotSupportedException
    {
        // A null list stays null in the copy instead of becoming an empty one; its getter still
        // creates it on demand.
        if (null != from.enumItem)
        {
            // Sized to the source list so adding the copies needs no resizing.
            to.enumItem = new ArrayList<EnumItem>(from.enumItem.size());
            for (EnumItem o : from.enumItem)
            {
                // Each item is cloned, not shared. If one throws, 'to' is left with a partial
                // enumItem list while numBoundTrait and attribute are not yet copied.
                to.enumItem.add((EnumItem) o.clone());
            }
        }
        if (null != from.numBoundTrait)
        {
            to.numBoundTrait = new ArrayList<BoundType>(from.numBoundTrait.size());
            for (BoundType o : from.numBoundTrait)
            {
                // Same deep copy as above for the BoundType items.
                to.numBoundTrait.add((BoundType) o.clone());
            }
        }
        // Strings are immutable, so sharing the reference is enough.
        to.attribute = from.attribute;
    }

    /**
     * Returns the deep copy of this instance, without checked exception.
     * 
     * @throws RuntimeException
     *             When cloning fails.
     * 
     * @return The clone.
     */
    public SingleCondition cloneUnchecked()
    {
        try
        {
            Object clone = clone();
            return (SingleCondition) clone;
        }
        catch (CloneNotSupportedException ex)
        {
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
    static public void cloneUnchecked(SingleCondition from, SingleCondition to)
    {
        try
        {
            // Any failure becomes unchecked here; 'to' may already hold part of the data when this
            // throws.
            SingleCondition.clone(from, to);
        }
        catch (CloneNotSupportedException ex)
        {
            throw new RuntimeException("Clone failed.", ex);
        }
    }

}
