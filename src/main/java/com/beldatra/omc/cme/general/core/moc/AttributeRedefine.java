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
 *         &lt;element ref="{}AttributeRedefineBounds" minOccurs="0"/>
 *         &lt;element ref="{}AttributeRedefineCondition" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="isKey" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="equalTo" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="defaultValue" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="visible" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="canModify" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="typeId" type="{}AttributeType" />
 *       &lt;attribute name="canNull" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="hexField" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "attributeRedefineBounds", "attributeRedefineCondition" })
@XmlRootElement(name = "AttributeRedefine")
public class AttributeRedefine implements Serializable, Cloneable {

    /**
     * 序列化ID。
     */
    private static final long serialVersionUID = 1L;
    
    @XmlElement(name = "AttributeRedefineBounds")
    protected AttributeRedefineBounds   attributeRedefineBounds;
    @XmlElement(name = "AttributeRedefineCondition")
    protected AttributeRedefineCondition attributeRedefineCondition;
    // Every attribute here is boxed and has no schema default. Null therefore records that the XML
    // omitted the attribute. In Attribute, by contrast, the getters fill in defaults and visible
    // and canModify are primitive.
    @XmlAttribute
    protected Boolean                   isKey;
    @XmlAttribute
    protected String                    equalTo;
    @XmlAttribute
    protected String                    defaultValue;
    // Boolean here although Attribute holds visible as a primitive, so this field can be null.
    @XmlAttribute
    protected Boolean                   visible;
    @XmlAttribute
    protected Boolean                   canModify;
    @XmlAttribute
    protected AttributeType  typeId;
    @XmlAttribute
    protected Boolean       canNull;
    @XmlAttribute
    protected Boolean       hexField;

    /**
     * 默认构造器，供ＪＡＸＢ使用。
     */
    protected AttributeRedefine() {
        super();
    }

    /**
     * Gets the value of the attributeRedefineBounds property.
     * 
     * @return possible object is {@link AttributeRedefineBounds }
     * 
     */
    public AttributeRedefineBounds getAttributeRedefineBounds() {
        return attributeRedefineBounds;
    }

    /**
     * Sets the value of the attributeRedefineBounds property.
     * 
     * @param value allowed object is {@link AttributeRedefineBounds }
     * 
     */
    public void setAttributeRedefineBounds(AttributeRedefineBounds value) {
        this.attributeRedefineBounds = value;
    }

    /**
     * Gets the value of the attributeRedefineCondition property.
     * 
     * @return possible object is {@link AttributeRedefineCondition }
     * 
     */
    public AttributeRedefineCondition getAttributeRedefineCondition() {
        return attributeRedefineCondition;
    }

    /**
     * Sets the value of the attributeRedefineCondition property.
     * 
     * @param value allowed object is {@link AttributeRedefineCondition }
     * 
     */
    public void setAttributeRedefineCondition(AttributeRedefineCondition value) {
        this.attributeRedefineCondition = value;
    }

    /**
     * Gets the value of the isKey property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isIsKey() {
        // Returns the raw Boolean, which is null when the attribute was absent. Using the result
        // directly in an if statement or assigning it to a boolean unboxes it and throws
        // NullPointerException, so check for null first.
        return isKey;
    }

    /**
     * Sets the value of the isKey property.
     * 
     * @param value allowed object is {@link Boolean }
     * 
     */
    public void setIsKey(Boolean value) {
        this.isKey = value;
    }

    /**
     * Gets the value of the equalTo property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getEqualTo() {
        return equalTo;
    }

    /**
     * Sets the value of the equalTo property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setEqualTo(String value) {
        this.equalTo = value;
    }

    /**
     * Gets the value of the defaultValue property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Sets the value of the defaultValue property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDefaultValue(String value) {
        this.defaultValue = value;
    }

    /**
     * Gets the value of the visible property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isVisible() {
        // Same null rule as isIsKey(). The same applies to isCanModify(), isCanNull() and
        // isHexField().
        return visible;
    }

    /**
     * Sets the value of the visible property.
     * 
     * @param value allowed object is {@link Boolean }
     * 
     */
    public void setVisible(Boolean value) {
        this.visible = value;
    }

    /**
     * Gets the value of the canModify property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isCanModify() {
        return canModify;
    }

    /**
     * Sets the value of the canModify property.
     * 
     * @param value allowed object is {@link Boolean }
     * 
     */
    public void setCanModify(Boolean value) {
        this.canModify = value;
    }

    /**
     * Gets the value of the typeId property.
     * 
     * @return possible object is {@link AttributeType }
     * 
     */
    public AttributeType getTypeId() {
        return typeId;
    }

    /**
     * Sets the value of the typeId property.
     * 
     * @param value allowed object is {@link AttributeType }
     * 
     */
    public void setTypeId(AttributeType value) {
        this.typeId = value;
    }

    /**
     * Gets the value of the canNull property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isCanNull() {
        return canNull;
    }

    /**
     * Sets the value of the canNull property.
     * 
     * @param value allowed object is {@link Boolean }
     * 
     */
    public void setCanNull(Boolean value) {
        this.canNull = value;
    }

    /**
     * Gets the value of the hexField property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isHexField() {
        return hexField;
    }

    /**
     * Sets the value of the hexField property.
     * 
     * @param value allowed object is {@link Boolean }
     * 
     */
    public void setHexField(Boolean value) {
        this.hexField = value;
    }

    /**
     * 深拷贝。
     * 
     * @return 深拷贝对象
     * @throws CloneNotSupportedException 拷贝异常
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy first, then clone(this, o) replaces the two nested elements with their own
        // copies. Without that step the copy and the original would share them.
        AttributeRedefine o = (AttributeRedefine) super.clone();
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
    public static void clone(AttributeRedefine from, AttributeRedefine to) throws CloneNotSupportedException {
        // Each nested element is cloned only when present. If the source lacks one, the target's
        // existing value is kept, which is null when called from clone().
        if (null != from.attributeRedefineBounds) {
            to.attributeRedefineBounds = (AttributeRedefineBounds) from.attributeRedefineBounds.clone();
        }
        if (null != from.attributeRedefineCondition) {
            to.attributeRedefineCondition = (AttributeRedefineCondition) from.attributeRedefineCondition.clone();
        }
        // Boxed values and strings are copied by reference, including null, so an absent attribute
        // stays absent in the target.
        to.isKey = from.isKey;
        to.equalTo = from.equalTo;
        to.defaultValue = from.defaultValue;
        to.visible = from.visible;
        to.canModify = from.canModify;
        to.typeId = from.typeId;
        to.canNull = from.canNull;
        to.hexField = from.hexField;
    }

    /**
     * 深拷贝。
     * 
     * @return 深拷贝对象
     * @exception RuntimeException 拷贝异常
     */
    public AttributeRedefine cloneUnchecked() {
        try {
            return (AttributeRedefine) this.clone();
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
    public static void cloneUnchecked(AttributeRedefine from, AttributeRedefine to) {
        try {
            clone(from, to);
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException("Clone failed.", ex);
        }
    }
}
