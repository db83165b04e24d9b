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
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}AttributeElement" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ref" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "attributeElement"
})
@XmlRootElement(name = "ViewElement")
public class ViewElement implements Serializable, Cloneable
{
    // Serialized form version; keep it unchanged only while the fields stay compatible with
    // already serialized instances.
    private final static long      serialVersionUID = 1L;
    // The schema requires at least one AttributeElement, yet this list can still be null or empty
    // in memory; nothing here checks the count.
    @XmlElement(name = "AttributeElement", required = true)
    protected List<AttributeElement> attributeElement;
    @XmlAttribute(required = true)
    protected String               ref;

    /**
     * Do not instantiate this class: intended for JAXB and cloning only.
     */
    protected ViewElement()
    {
    }

    /**
     * Gets the value of the attributeElement property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the attributeElement property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getAttributeElement().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link AttributeElement }
     * 
     * 
     */
    public List<AttributeElement> getAttributeElement()
    {
        // Created on first access, so the getter never returns null while the field stays null
        // until then; clone relies on that null.
        if (attributeElement == null)
        {
            attributeElement = new ArrayList<AttributeElement>();
        }
        return this.attributeElement;
    }

    /**
     * Gets the value of the ref property.
     * 
     * possible object is {@link String }
     * 
     */
    public String getRef()
    {
        return ref;
    }

    /**
     * Sets the value of the ref property.
     * 
     * allowed object is {@link String }
     * 
     */
    public void setRef(String value)
    {
        this.ref = value;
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
        // super.clone() leaves attributeElement shared with this instance; the static clone must
        // replace it, or the copy and the original would share one list.
        ViewElement clone = (ViewElement) super.clone();
        ViewElement.clone(this, clone);
        return clone;
    }

    /**
     * Used by cloning; deep-copies the members of 'from' into 'to'.
     * 
     * @throws CloneNotSupportedException
     *             When the passed 'from' instance cannot be cloned, or if it
     *             contains members that cannot.
     */
    static public void clone(ViewElement from, ViewElement to)
            throws CloneNotSupportedException
    {
        // A null list stays null in the copy instead of becoming an empty one.
        if (null != from.attributeElement)
        {
            to.attributeElement = new ArrayList<AttributeElement>(from.attributeElement.size());
            for (AttributeElement o : from.attributeElement)
            {
                // Each element is cloned; if one throws, 'to' keeps the partial list and ref is
                // not yet copied.
                to.attributeElement.add((AttributeElement) o.clone());
            }
        }
        // ref is an immutable String, so sharing the reference is enough.
        to.ref = from.ref;
    }

    /**
     * Returns the deep copy of this instance, without checked exception.
     * 
     * @throws RuntimeException
     *             When cloning fails.
     * 
     * @return The clone.
     */
    public ViewElement cloneUnchecked()
    {
        try
        {
            Object clone = clone();
            return (ViewElement) clone;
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
    static public void cloneUnchecked(ViewElement from, ViewElement to)
    {
        try
        {
            ViewElement.clone(from, to);
        }
        catch (CloneNotSupportedException ex)
        {
            throw new RuntimeException("Clone failed.", ex);
        }
    }

}
