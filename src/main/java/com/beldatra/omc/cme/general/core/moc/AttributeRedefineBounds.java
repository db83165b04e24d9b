package com.beldatra.omc.cme.general.core.moc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *         &lt;element ref="{}EnumItem" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}BitEnumItem" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}MultiEnumItem" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}NumBoundTrait" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}DoubleBoundTrait" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}StringLenTrait" minOccurs="0"/>
 *         &lt;element ref="{}DateTimeBound" minOccurs="0"/>
 *         &lt;element ref="{}ListTrait" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "enumItem", "bitEnumItem", "multiEnumItem", "numBoundTrait", "doubleBoundTrait", "stringLenTrait", "dateTimeBound",
        "listTrait" })
@XmlRootElement(name = "AttributeRedefineBounds")
public class AttributeRedefineBounds implements Serializable, Cloneable {

    /**
     * 序列化ID。
     */
    private static final long serialVersionUID = 1L;
    
    // Carries the same list and trait elements as Attribute, without Gsql or Condition. Each list
    // stays null until the XML supplies an entry or its getter is called.
    @XmlElement(name = "EnumItem")
    protected List<EnumItem> enumItem;
    @XmlElement(name = "BitEnumItem")
    protected List<BitEnumItem>   bitEnumItem;
    @XmlElement(name = "MultiEnumItem")
    protected List<MultiEnumItem> multiEnumItem;
    @XmlElement(name = "NumBoundTrait")
    protected List<BoundType> numBoundTrait;
    @XmlElement(name = "DoubleBoundTrait")
    protected List<DoubleBoundType>     doubleBoundTrait;
    @XmlElement(name = "StringLenTrait")
    protected BoundType     stringLenTrait;
    @XmlElement(name = "DateTimeBound")
    protected DateTimeBound     dateTimeBound;
    @XmlElement(name = "ListTrait")
    protected ListTrait listTrait;

    /**
     * 默认构造器，供JAXB使用。
     */
    protected AttributeRedefineBounds() {
        super();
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
        // Creates and stores an empty list on first call, so the getter never returns null. An
        // object that was only read through this getter will clone to an empty list rather than
        // null.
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
        // Same lazy creation as getEnumItem(). This also holds for the other list getters in this
        // class.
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
     * 深拷贝。
     * 
     * @return 深拷贝对象
     * @throws CloneNotSupportedException 拷贝异常
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone() copies the references. clone(this, o) then replaces every list and nested
        // object with a copy, so changes to one object's lists are not visible in the other.
        AttributeRedefineBounds o = (AttributeRedefineBounds) super.clone();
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
    public static void clone(AttributeRedefineBounds from, AttributeRedefineBounds to) throws CloneNotSupportedException {
        // Null source lists are skipped, so the target keeps its own list. A list that exists is
        // rebuilt at the source size, with every entry cloned, and a null entry would throw
        // NullPointerException.
        if (null != from.enumItem) {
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
        // Single nested traits are cloned when present and left untouched on the target when the
        // source holds null.
        if (null != from.stringLenTrait) {
            to.stringLenTrait = (BoundType) from.stringLenTrait.clone();
        }
        if (null != from.dateTimeBound) {
            to.dateTimeBound = (DateTimeBound) from.dateTimeBound.clone();
        }
        if (null != from.listTrait) {
            to.listTrait = (ListTrait) from.listTrait.clone();
        }
    }

    /**
     * 深拷贝。
     * 
     * @return 深拷贝对象
     * @exception RuntimeException 拷贝异常
     */
    public AttributeRedefineBounds cloneUnchecked() {
        // Turns the checked exception into a RuntimeException that keeps it as the cause.
        try {
            return (AttributeRedefineBounds) this.clone();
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
    public static void cloneUnchecked(AttributeRedefineBounds from, AttributeRedefineBounds to) {
        // Same wrapping for the static copy into a caller-supplied target.
        try {
            clone(from, to);
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException("Clone failed.", ex);
        }
    }
}
