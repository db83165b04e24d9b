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
 *         &lt;element ref="{}EnumItem" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}BitEnumItem" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}MultiEnumItem" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}NumBoundTrait" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}DoubleBoundTrait" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}StringLenTrait" minOccurs="0"/>
 *         &lt;element ref="{}DateTimeBound" minOccurs="0"/>
 *         &lt;element ref="{}ListTrait" minOccurs="0"/>
 *         &lt;element ref="{}Condition" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="dispName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="neName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="mmlName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="isKey" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *       &lt;attribute name="equalTo" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="defaultValue" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="visible" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="canModify" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="typeId" use="required" type="{}AttributeType" />
 *       &lt;attribute name="secType" type="{}SecurityType" />
 *       &lt;attribute name="canNull" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true" />
 *       &lt;attribute name="resourcePool" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="mustBeConfirm" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="tag" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="hexField" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "gsql", "enumItem", "bitEnumItem", "multiEnumItem", "numBoundTrait", "doubleBoundTrait", "stringLenTrait",
        "dateTimeBound", "listTrait", "condition" })
@XmlRootElement(name = "Attribute")
public class Attribute implements Serializable, Cloneable {

    /**
     * 序列化ID。
     */
    private static final long serialVersionUID = 1L;
    
    // Annotations sit on fields (XmlAccessType.FIELD), so JAXB reads and writes these fields
    // directly and never goes through the accessors. The defaults that isIsKey(), isCanNull() and
    // isHexField() supply are therefore never written back to the XML.
    @XmlElement(name = "Gsql")
    protected String          gsql;
    // Null until the XML supplies at least one EnumItem or getEnumItem() is first called. clone()
    // and refer() both have to cope with this null, and the other list fields follow the same
    // rule.
    @XmlElement(name = "EnumItem")
    protected List<EnumItem>  enumItem;
    @XmlElement(name = "BitEnumItem")
    protected List<BitEnumItem>    bitEnumItem;
    @XmlElement(name = "MultiEnumItem")
    protected List<MultiEnumItem>  multiEnumItem;
    @XmlElement(name = "NumBoundTrait")
    protected List<BoundType> numBoundTrait;
    @XmlElement(name = "DoubleBoundTrait")
    protected List<DoubleBoundType>     doubleBoundTrait;
    @XmlElement(name = "StringLenTrait")
    protected BoundType      stringLenTrait;
    @XmlElement(name = "DateTimeBound")
    protected DateTimeBound      dateTimeBound;
    @XmlElement(name = "ListTrait")
    protected ListTrait listTrait;
    @XmlElement(name = "Condition")
    protected Condition      condition;
    @XmlAttribute(required = true)
    protected String         name;
    @XmlAttribute(required = true)
    protected String         dispName;
    @XmlAttribute(required = true)
    protected String         neName;
    @XmlAttribute(required = true)
    protected String         mmlName;
    // Boxed so that an absent attribute stays null. isIsKey() turns that null into the schema
    // default false.
    @XmlAttribute
    protected Boolean        isKey;
    @XmlAttribute
    protected String         equalTo;
    @XmlAttribute
    protected String         defaultValue;
    // Primitive even though the attribute is required. If the XML omits it, the field keeps Java's
    // default false, which cannot be told apart from an explicit false.
    @XmlAttribute(required = true)
    protected boolean        visible;
    @XmlAttribute(required = true)
    protected boolean        canModify;
    @XmlAttribute(required = true)
    protected AttributeType  typeId;
    @XmlAttribute
    protected SecurityType secType;
    // Null means the attribute was absent. isCanNull() reads that as true, not false.
    @XmlAttribute
    protected Boolean        canNull;
    @XmlAttribute
    protected String         resourcePool;
    @XmlAttribute
    protected String         mustBeConfirm;
    @XmlAttribute
    protected String         tag;
    @XmlAttribute
    protected Boolean        hexField;

    /**
     * 默认构造器，供ＪＡＸＢ使用。
     */
    protected Attribute() {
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
     * Gets the value of the enumItem property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there
     * is not a <CODE>set</CODE> method for the enumItem property.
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
    public List<EnumItem> getEnumItem() {
        // Creates and stores an empty list on first use, so this getter never returns null. After
        // one call the field stays non-null even if nothing is added, and clone() then copies an
        // empty list where it would otherwise have left null.
        if (enumItem == null) {
            enumItem = new ArrayList<EnumItem>();
        }
        return this.enumItem;
    }

    /**
     * Gets the value of the bitEnumItem property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there
     * is not a <CODE>set</CODE> method for the bitEnumItem property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getBitEnumItem().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link BitEnumItem }
     * 
     * 
     */
    public List<BitEnumItem> getBitEnumItem() {
        if (bitEnumItem == null) {
            bitEnumItem = new ArrayList<BitEnumItem>();
        }
        return this.bitEnumItem;
    }

    /**
     * Gets the value of the multiEnumItem property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there
     * is not a <CODE>set</CODE> method for the multiEnumItem property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getMultiEnumItem().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link MultiEnumItem }
     * 
     * 
     */
    public List<MultiEnumItem> getMultiEnumItem() {
        if (multiEnumItem == null) {
            multiEnumItem = new ArrayList<MultiEnumItem>();
        }
        return this.multiEnumItem;
    }

    /**
     * Gets the value of the numBoundTrait property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there
     * is not a <CODE>set</CODE> method for the numBoundTrait property.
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
    public List<BoundType> getNumBoundTrait() {
        if (numBoundTrait == null) {
            numBoundTrait = new ArrayList<BoundType>();
        }
        return this.numBoundTrait;
    }

    /**
     * Gets the value of the doubleBoundTrait property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there
     * is not a <CODE>set</CODE> method for the doubleBoundTrait property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getDoubleBoundTrait().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link DoubleBoundType }
     * 
     * 
     */
    public List<DoubleBoundType> getDoubleBoundTrait() {
        if (doubleBoundTrait == null) {
            doubleBoundTrait = new ArrayList<DoubleBoundType>();
        }
        return this.doubleBoundTrait;
    }

    /**
     * Gets the value of the stringLenTrait property.
     * 
     * @return possible object is {@link BoundType }
     * 
     */
    public BoundType getStringLenTrait() {
        return stringLenTrait;
    }

    /**
     * Sets the value of the stringLenTrait property.
     * 
     * @param value allowed object is {@link BoundType }
     * 
     */
    public void setStringLenTrait(BoundType value) {
        this.stringLenTrait = value;
    }

    /**
     * Gets the value of the dateTimeBound property.
     * 
     * @return possible object is {@link DateTimeBound }
     * 
     */
    public DateTimeBound getDateTimeBound() {
        return dateTimeBound;
    }

    /**
     * Sets the value of the dateTimeBound property.
     * 
     * @param value allowed object is {@link DateTimeBound }
     * 
     */
    public void setDateTimeBound(DateTimeBound value) {
        this.dateTimeBound = value;
    }

    /**
     * Gets the value of the listTrait property.
     * 
     * @return possible object is {@link ListTrait }
     * 
     */
    public ListTrait getListTrait() {
        return listTrait;
    }

    /**
     * Sets the value of the listTrait property.
     * 
     * @param value allowed object is {@link ListTrait }
     * 
     */
    public void setListTrait(ListTrait value) {
        this.listTrait = value;
    }

    /**
     * Gets the value of the condition property.
     * 
     * @return possible object is {@link Condition }
     * 
     */
    public Condition getCondition() {
        return condition;
    }

    /**
     * Sets the value of the condition property.
     * 
     * @param value allowed object is {@link Condition }
     * 
     */
    public void setCondition(Condition value) {
        this.condition = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setName(String value) {
        this.name = value;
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
     * Gets the value of the neName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNeName() {
        return neName;
    }

    /**
     * Sets the value of the neName property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setNeName(String value) {
        this.neName = value;
    }

    /**
     * Gets the value of the mmlName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMmlName() {
        return mmlName;
    }

    /**
     * Sets the value of the mmlName property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setMmlName(String value) {
        this.mmlName = value;
    }

    /**
     * Gets the value of the isKey property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public boolean isIsKey() {
        // A missing isKey attribute leaves the field null. Return the schema default false instead
        // of unboxing null, which would throw NullPointerException.
        if (isKey == null) {
            return false;
        } else {
            return isKey;
        }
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
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Sets the value of the visible property.
     * 
     */
    public void setVisible(boolean value) {
        this.visible = value;
    }

    /**
     * Gets the value of the canModify property.
     * 
     */
    public boolean isCanModify() {
        return canModify;
    }

    /**
     * Sets the value of the canModify property.
     * 
     */
    public void setCanModify(boolean value) {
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
     * Gets the value of the secType property.
     * 
     * @return possible object is {@link SecurityType }
     * 
     */
    public SecurityType getSecType() {
        return secType;
    }

    /**
     * Sets the value of the secType property.
     * 
     * @param value allowed object is {@link SecurityType }
     * 
     */
    public void setSecType(SecurityType value) {
        this.secType = value;
    }

    /**
     * Gets the value of the canNull property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public boolean isCanNull() {
        // Unlike isKey and hexField, an absent canNull reads as true, matching the schema default.
        if (canNull == null) {
            return true;
        } else {
            return canNull;
        }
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
     * Gets the value of the mustBeConfirm property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMustBeConfirm() {
        return mustBeConfirm;
    }

    /**
     * Sets the value of the mustBeConfirm property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setMustBeConfirm(String value) {
        this.mustBeConfirm = value;
    }

    /**
     * Gets the value of the tag property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTag() {
        return tag;
    }

    /**
     * Sets the value of the tag property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setTag(String value) {
        this.tag = value;
    }

    /**
     * Gets the value of the hexField property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public boolean isHexField() {
        // An absent hexField reads as false, the schema default.
        if (hexField == null) {
            return false;
        } else {
            return hexField;
        }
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
        // super.clone() first makes a field-by-field shallow copy, including the primitive fields.
        // clone(this, o) then replaces the shared lists and nested objects with copies. Without
        // the second step the copy and the original would share the same lists, and adding through
        // either would change both.
        Attribute o = (Attribute) super.clone();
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
    public static void clone(Attribute from, Attribute to) throws CloneNotSupportedException {
        // Strings are immutable, so sharing the reference is enough.
        to.gsql = from.gsql;
        // A null source list is skipped, so the target keeps whatever list it already holds.
        // Through clone() that is null from the shallow copy, but a target passed in directly
        // keeps its own old list.
        if (null != from.enumItem) {
            // Sized to the source length so the copy does not need to grow. Each entry is cloned
            // on its own, and a null entry in the source list would throw NullPointerException
            // here.
            to.enumItem = new ArrayList<EnumItem>(from.enumItem.size());
            for (EnumItem item : from.enumItem) {
                to.enumItem.add((EnumItem) item.clone());
            }
        }
        if (null != from.bitEnumItem) {
            to.bitEnumItem = new ArrayList<BitEnumItem>(from.bitEnumItem.size());
            for (BitEnumItem item : from.bitEnumItem) {
                to.bitEnumItem.add((BitEnumItem) item.clone());
            }
        }
        if (null != from.multiEnumItem) {
            to.multiEnumItem = new ArrayList<MultiEnumItem>(from.multiEnumItem.size());
            for (MultiEnumItem item : from.multiEnumItem) {
                to.multiEnumItem.add((MultiEnumItem) item.clone());
            }
        }
        if (null != from.numBoundTrait) {
            to.numBoundTrait = new ArrayList<BoundType>(from.numBoundTrait.size());
            for (BoundType item : from.numBoundTrait) {
                to.numBoundTrait.add((BoundType) item.clone());
            }
        }
        if (null != from.doubleBoundTrait) {
            to.doubleBoundTrait = new ArrayList<DoubleBoundType>(from.doubleBoundTrait.size());
            for (DoubleBoundType item : from.doubleBoundTrait) {
                to.doubleBoundTrait.add((DoubleBoundType) item.clone());
            }
        }
        // Single nested objects follow the same rule as the lists. They are cloned when present,
        // and the target is left unchanged when the source holds null.
        if (null != from.stringLenTrait) {
            to.stringLenTrait = (BoundType) from.stringLenTrait.clone();
        }
        if (null != from.dateTimeBound) {
            to.dateTimeBound = (DateTimeBound) from.dateTimeBound.clone();
        }
        if (null != from.listTrait) {
            to.listTrait = (ListTrait) from.listTrait.clone();
        }
        if (null != from.condition) {
            to.condition = (Condition) from.condition.clone();
        }
        // The remaining fields are copied by reference or by value and are not cloned. Nulls are
        // copied too, so absent attributes stay absent in the target.
        to.name = from.name;
        to.dispName = from.dispName;
        to.neName = from.neName;
        to.mmlName = from.mmlName;
        to.isKey = from.isKey;
        to.equalTo = from.equalTo;
        to.defaultValue = from.defaultValue;
        to.visible = from.visible;
        to.canModify = from.canModify;
        to.typeId = from.typeId;
        to.secType = from.secType;
        to.canNull = from.canNull;
        to.resourcePool = from.resourcePool;
        to.mustBeConfirm = from.mustBeConfirm;
        to.tag = from.tag;
        to.hexField = from.hexField;
    }

    /**
     * 深拷贝。
     * 
     * @return 深拷贝对象
     * @exception RuntimeException 拷贝异常
     */
    public Attribute cloneUnchecked() {
        // Wraps the checked exception in a RuntimeException, keeping it as the cause, for callers
        // that cannot declare CloneNotSupportedException.
        try {
            return (Attribute) this.clone();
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
    public static void cloneUnchecked(Attribute from, Attribute to) {
        // Same wrapping as cloneUnchecked(), applied to the static copy into an existing target.
        try {
            clone(from, to);
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException("Clone failed.", ex);
        }
    }

    /**
     * 引用。
     * 
     * @param from 源对象
     * @param to 目的对象
     */
    public static void refer(Attribute from, Attribute to) {
        // Aliasing, not a copy. Afterwards both objects share the same lists and nested objects,
        // so an item added through either object's getter shows up in both. Every target field is
        // overwritten, including with null. If a source list is null, both objects hold null, and
        // the first getter call on each then creates two separate lists.
        to.gsql           = from.gsql;
        to.enumItem       = from.enumItem;
        to.bitEnumItem    = from.bitEnumItem;
        to.multiEnumItem  = from.multiEnumItem;
        to.numBoundTrait  = from.numBoundTrait;
        to.doubleBoundTrait = from.doubleBoundTrait;
        to.stringLenTrait = from.stringLenTrait;
        to.dateTimeBound  = from.dateTimeBound;
        to.listTrait      = from.listTrait;
        to.condition      = from.condition;
        to.name           = from.name;
        to.dispName       = from.dispName;
        to.neName         = from.neName;
        to.mmlName        = from.mmlName;
        to.isKey          = from.isKey;
        to.equalTo        = from.equalTo;
        to.defaultValue   = from.defaultValue;
        to.visible        = from.visible;
        to.canModify      = from.canModify;
        to.typeId         = from.typeId;
        to.secType        = from.secType;
        to.canNull        = from.canNull;
        to.resourcePool   = from.resourcePool;
        to.mustBeConfirm  = from.mustBeConfirm;
        to.tag            = from.tag;
        to.hexField       = from.hexField;
    }
}
