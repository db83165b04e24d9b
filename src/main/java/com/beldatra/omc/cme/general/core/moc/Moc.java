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
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{urn:OMC-schema}Attribute" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{urn:OMC-schema}Gsql" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="dispName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="neName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="mmlName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="className" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="canAdd" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="canModify" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="canDel" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 * @generated
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "attribute", "gsql" })
@XmlRootElement(name = "Moc")
public class Moc implements Serializable, Cloneable {

    /**
     * @generated
     */
    private static final long serialVersionUID = 1L;

    @XmlElement(name = "Attribute")
    protected List<Attribute> attribute;

    @XmlElement(name = "Gsql")
    protected String gsql;

    @XmlAttribute(required = true)
    protected String name;

    @XmlAttribute(required = true)
    protected String dispName;

    @XmlAttribute(required = true)
    protected String neName;

    @XmlAttribute(required = true)
    protected String mmlName;

    @XmlAttribute
    protected String className;

    @XmlAttribute
    protected Boolean canAdd;

    @XmlAttribute
    protected Boolean canModify;

    @XmlAttribute
    protected Boolean canDel;

    /**
     * @generated
     */
    protected Moc() {
        super();
    }

    /**
     * Gets the value of the attribute property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
     * not a <CODE>set</CODE> method for the attribute property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     *    getAttribute()....add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Attribute }
     *
     * @generated
     */
    public List<Attribute> getAttribute() {
        if (attribute == null) {
            attribute = new ArrayList<Attribute>();
        }
        return this.attribute;
    }

    /**
     * Gets the value of the gsql property.
     *
     * @generated
     */
    public String getGsql() {
        return gsql;
    }

    /**
     * Sets the value of the gsql property.
     *
     * @generated
     */
    public void setGsql(String value) {
        this.gsql = value;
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
     * Gets the value of the dispName property.
     *
     * @generated
     */
    public String getDispName() {
        return dispName;
    }

    /**
     * Sets the value of the dispName property.
     *
     * @generated
     */
    public void setDispName(String value) {
        this.dispName = value;
    }

    /**
     * Gets the value of the neName property.
     *
     * @generated
     */
    public String getNeName() {
        return neName;
    }

    /**
     * Sets the value of the neName property.
     *
     * @generated
     */
    public void setNeName(String value) {
        this.neName = value;
    }

    /**
     * Gets the value of the mmlName property.
     *
     * @generated
     */
    public String getMmlName() {
        return mmlName;
    }

    /**
     * Sets the value of the mmlName property.
     *
     * @generated
     */
    public void setMmlName(String value) {
        this.mmlName = value;
    }

    /**
     * Gets the value of the className property.
     *
     * @generated
     */
    public String getClassName() {
        return className;
    }

    /**
     * Sets the value of the className property.
     *
     * @generated
     */
    public void setClassName(String value) {
        this.className = value;
    }

    /**
     * Gets the value of the canAdd property.
     *
     * @generated
     */
    public boolean isCanAdd() {
        if (canAdd == null) {
            return false;
        } else {
            return canAdd;
        }
    }

    /**
     * Sets the value of the canAdd property.
     *
     * @generated
     */
    public void setCanAdd(Boolean value) {
        this.canAdd = value;
    }

    /**
     * Gets the value of the canModify property.
     *
     * @generated
     */
    public boolean isCanModify() {
        if (canModify == null) {
            return false;
        } else {
            return canModify;
        }
    }

    /**
     * Sets the value of the canModify property.
     *
     * @generated
     */
    public void setCanModify(Boolean value) {
        this.canModify = value;
    }

    /**
     * Gets the value of the canDel property.
     *
     * @generated
     */
    public boolean isCanDel() {
        if (canDel == null) {
            return false;
        } else {
            return canDel;
        }
    }

    /**
     * Sets the value of the canDel property.
     *
     * @generated
     */
    public void setCanDel(Boolean value) {
        this.canDel = value;
    }

    /**
     * @generated
     */
    @Override
    public Object clone()
        throws CloneNotSupportedException {
        Moc clonedObject = (Moc)super.clone();
        clone(this, clonedObject);
        return clonedObject;
    }

    /**
     * @generated
     */
    public static void clone(Moc fromObject, Moc toObject)
        throws CloneNotSupportedException {
        if (null != fromObject.attribute) {
            toObject.attribute = new ArrayList<Attribute>(fromObject.attribute.size());
            for (Attribute nextValue : fromObject.attribute) {
                toObject.attribute.add((Attribute)nextValue.clone());
            }
        }
        toObject.gsql = fromObject.gsql;
        toObject.name = fromObject.name;
        toObject.dispName = fromObject.dispName;
        toObject.neName = fromObject.neName;
        toObject.mmlName = fromObject.mmlName;
        toObject.className = fromObject.className;
        toObject.canAdd = fromObject.canAdd;
        toObject.canModify = fromObject.canModify;
        toObject.canDel = fromObject.canDel;
    }

    /**
     * @generated
     */
    public Moc cloneUnchecked() {
        try {
            return (Moc)clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("Clone failed.", e);
        }
    }

    /**
     * @generated
     */
    public static void cloneUnchecked(Moc fromObject, Moc toObject) {
        try {
            clone(fromObject, toObject);
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("Clone failed.", e);
        }
    }
}
