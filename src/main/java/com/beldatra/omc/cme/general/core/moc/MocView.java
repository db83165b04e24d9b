package com.beldatra.omc.cme.general.core.moc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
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
 *       &lt;choice maxOccurs="unbounded" minOccurs="0">
 *         &lt;element ref="{urn:OMC-schema}ViewElement"/>
 *         &lt;element ref="{urn:OMC-schema}MocElement"/>
 *         &lt;element ref="{urn:OMC-schema}Attribute"/>
 *       &lt;/choice>
 *       &lt;element ref="{urn:OMC-schema}Gsql" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="neName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="mmlName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="dispName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="canAdd" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="canModify" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="canDel" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 * @generated
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "elements", "gsql" })
@XmlRootElement(name = "MocView")
public class MocView implements Serializable, Cloneable {

    /**
     * @generated
     */
    private static final long serialVersionUID = 1L;

    @XmlElements(value = { @XmlElement(name = "ViewElement", type = ViewElement.class),
        @XmlElement(name = "MocElement", type = MocElement.class),
        @XmlElement(name = "Attribute", type = Attribute.class) })
    protected List<Object> elements;

    @XmlElement(name = "Gsql")
    protected String gsql;

    @XmlAttribute(required = true)
    protected String name;

    @XmlAttribute
    protected String neName;

    @XmlAttribute
    protected String mmlName;

    @XmlAttribute
    protected String dispName;

    @XmlAttribute(required = true)
    protected boolean canAdd;

    @XmlAttribute(required = true)
    protected boolean canModify;

    @XmlAttribute(required = true)
    protected boolean canDel;

    @XmlAttribute
    protected ModelUrlType model;

    @XmlAttribute
    protected String resourcePool;

    @XmlAttribute
    protected String subMocView;

    @XmlAttribute
    protected Boolean template;

    @XmlAttribute
    protected String viewPointName;

    /**
     * @generated
     */
    protected MocView() {
        super();
    }

    /**
     * Gets the value of the elements property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
     * not a <CODE>set</CODE> method for the elements property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     *    getElements()....add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link MocElement } {@link ViewElement } {@link Attribute }
     *
     * @generated
     */
    public List<Object> getElements() {
        if (elements == null) {
            elements = new ArrayList<Object>();
        }
        return this.elements;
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
     * Gets the value of the canAdd property.
     *
     * @generated
     */
    public boolean isCanAdd() {
        return canAdd;
    }

    /**
     * Sets the value of the canAdd property.
     *
     * @generated
     */
    public void setCanAdd(boolean value) {
        this.canAdd = value;
    }

    /**
     * Gets the value of the canModify property.
     *
     * @generated
     */
    public boolean isCanModify() {
        return canModify;
    }

    /**
     * Sets the value of the canModify property.
     *
     * @generated
     */
    public void setCanModify(boolean value) {
        this.canModify = value;
    }

    /**
     * Gets the value of the canDel property.
     *
     * @generated
     */
    public boolean isCanDel() {
        return canDel;
    }

    /**
     * Sets the value of the canDel property.
     *
     * @generated
     */
    public void setCanDel(boolean value) {
        this.canDel = value;
    }

    /**
     * Gets the value of the model property.
     *
     * @generated
     */
    public ModelUrlType getModel() {
        return model;
    }

    /**
     * Sets the value of the model property.
     *
     * @generated
     */
    public void setModel(ModelUrlType value) {
        this.model = value;
    }

    /**
     * Gets the value of the resourcePool property.
     *
     * @generated
     */
    public String getResourcePool() {
        return resourcePool;
    }

    /**
     * Sets the value of the resourcePool property.
     *
     * @generated
     */
    public void setResourcePool(String value) {
        this.resourcePool = value;
    }

    /**
     * Gets the value of the subMocView property.
     *
     * @generated
     */
    public String getSubMocView() {
        return subMocView;
    }

    /**
     * Sets the value of the subMocView property.
     *
     * @generated
     */
    public void setSubMocView(String value) {
        this.subMocView = value;
    }

    /**
     * Gets the value of the template property.
     *
     * @generated
     */
    public boolean isTemplate() {
        if (template == null) {
            return false;
        } else {
            return template;
        }
    }

    /**
     * Sets the value of the template property.
     *
     * @generated
     */
    public void setTemplate(Boolean value) {
        this.template = value;
    }

    /**
     * Gets the value of the viewPointName property.
     *
     * @generated
     */
    public String getViewPointName() {
        if (viewPointName == null) {
            return "";
        } else {
            return viewPointName;
        }
    }

    /**
     * Sets the value of the viewPointName property.
     *
     * @generated
     */
    public void setViewPointName(String value) {
        this.viewPointName = value;
    }

    /**
     * @generated
     */
    @Override
    public Object clone()
        throws CloneNotSupportedException {
        MocView clonedObject = (MocView)super.clone();
        clone(this, clonedObject);
        return clonedObject;
    }

    /**
     * @generated
     */
    public static void clone(MocView fromObject, MocView toObject)
        throws CloneNotSupportedException {
        if (null != fromObject.elements) {
            toObject.elements = new ArrayList<Object>(fromObject.elements.size());
            for (Object nextValue : fromObject.elements) {
                if (nextValue instanceof ViewElement) {
                    toObject.elements.add(((ViewElement)nextValue).clone());
                    continue;
                }
                if (nextValue instanceof MocElement) {
                    toObject.elements.add(((MocElement)nextValue).clone());
                    continue;
                }
                if (nextValue instanceof Attribute) {
                    toObject.elements.add(((Attribute)nextValue).clone());
                }
            }
        }
        toObject.gsql = fromObject.gsql;
        toObject.name = fromObject.name;
        toObject.neName = fromObject.neName;
        toObject.mmlName = fromObject.mmlName;
        toObject.dispName = fromObject.dispName;
        toObject.canAdd = fromObject.canAdd;
        toObject.canModify = fromObject.canModify;
        toObject.canDel = fromObject.canDel;
        toObject.model = fromObject.model;
        toObject.resourcePool = fromObject.resourcePool;
        toObject.subMocView = fromObject.subMocView;
        toObject.template = fromObject.template;
        toObject.viewPointName = fromObject.viewPointName;
    }

    /**
     * @generated
     */
    public MocView cloneUnchecked() {
        try {
            return (MocView)clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("Clone failed.", e);
        }
    }

    /**
     * @generated
     */
    public static void cloneUnchecked(MocView fromObject, MocView toObject) {
        try {
            clone(fromObject, toObject);
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("Clone failed.", e);
        }
    }
}
