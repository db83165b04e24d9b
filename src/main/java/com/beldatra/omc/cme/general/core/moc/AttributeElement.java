package com.beldatra.omc.cme.general.core.moc;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}Gsql" minOccurs="0"/>
 *         &lt;element ref="{}AttributeRedefine" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ref" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="rename" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="dispName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="resourcePool" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "gsql", "attributeRedefine" })
@XmlRootElement(name = "AttributeElement")
public class AttributeElement implements Serializable, Cloneable {

    /**
     * 序列化ID。
     */
    private static final long serialVersionUID = 1L;
    
    // Field access as in Attribute: JAXB fills these fields directly, bypassing the setters.
    @XmlElement(name = "Gsql")
    protected String            gsql;
    // Optional. It stays null when the XML has no AttributeRedefine element, and it is the only
    // field that clone() copies deeply.
    @XmlElement(name = "AttributeRedefine")
    protected AttributeRedefine attributeRedefine;
    @XmlAttribute(required = true)
    protected String            ref;
    @XmlAttribute
    protected String            rename;
    @XmlAttribute
    protected String            dispName;
    @XmlAttribute
    protected String            resourcePool;

    /**
     * 默认构造器，供ＪＡＸＢ使用。
     */
    protected AttributeElement() {
        super();
    }

    /**
     * Gets the value of the gsql property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getGsql() {
        return gsql;
    }

    /**
     * Sets the value of the gsql property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setGsql(String value) {
        this.gsql = value;
    }

    /**
     * Gets the value of the attributeRedefine property.
     * 
     * @return possible object is {@link AttributeRedefine }
     * 
     */
    public AttributeRedefine getAttributeRedefine() {
        return attributeRedefine;
    }

    /**
     * Sets the value of the attributeRedefine property.
     * 
     * @param value allowed object is {@link AttributeRedefine }
     * 
     */
    public void setAttributeRedefine(AttributeRedefine value) {
        this.attributeRedefine = value;
    }

    /**
     * Gets the value of the ref property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRef() {
        return ref;
    }

    /**
     * Sets the value of the ref property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setRef(String value) {
        this.ref = value;
    }

    /**
     * Gets the value of the rename property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRename() {
        return rename;
    }

    /**
     * Sets the value of the rename property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setRename(String value) {
        this.rename = value;
    }

    /**
     * Gets the value of the dispName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDispName() {
        return dispName;
    }

    /**
     * Sets the value of the dispName property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDispName(String value) {
        this.dispName = value;
    }

    /**
     * Gets the value of the resourcePool property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getResourcePool() {
        return resourcePool;
    }

    /**
     * Sets the value of the resourcePool property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setResourcePool(String value) {
        this.resourcePool = value;
    }

    /**
     * 深拷贝。
     * 
     * @return 深拷贝对象
     * @throws CloneNotSupportedException 拷贝异常
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone() gives a shallow copy. clone(this, o) then replaces the shared
        // attributeRedefine with its own copy, so edits to the copy's redefine do not reach the
        // original.
        AttributeElement o = (AttributeElement) super.clone();
        clone(this, o);
        return o;
    }

    /**
     * 静态深拷贝。
     * 
     * @param from 源对象
     * @param to 目的对象
     * @throws CloneNotSupportedException 拷贝异常
     */
    @SuppressWarnings("ConstantConditions")
    public static void clone(AttributeElement from, AttributeElement to) throws CloneNotSupportedException {
        // Only attributeRedefine needs deep copying. The other fields are immutable strings, so
        // sharing them is enough.
        to.gsql = from.gsql;
        // When the source has no redefine, the target keeps its existing value. Through clone()
        // that value is already null.
        if (null != from.attributeRedefine) {
            to.attributeRedefine = (AttributeRedefine) from.attributeRedefine.clone();
        }
        to.ref = from.ref;
        to.rename = from.rename;
        to.dispName = from.dispName;
        to.resourcePool = from.resourcePool;
    }

    /**
     * 深拷贝。
     * 
     * @return 深拷贝对象
     * @exception RuntimeException 拷贝异常
     */
    public AttributeElement cloneUnchecked() {
        // Turns the checked exception into a RuntimeException that keeps it as the cause.
        try {
            return (AttributeElement) this.clone();
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException("Clone failed.", ex);
        }
    }

    /**
     * 静态深拷贝。
     * 
     * @param from 源对象
     * @param to 目的对象
     * @exception RuntimeException 拷贝异常
     */
    public static void cloneUnchecked(AttributeElement from, AttributeElement to) {
        // Same wrapping for the static copy into a caller-supplied target.
        try {
            clone(from, to);
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException("Clone failed.", ex);
        }
    }
}
