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
 *         &lt;element ref="{urn:OMC-schema}MocView" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 * @generated
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "mocView" })
@XmlRootElement(name = "MocViews")
public class MocViews implements Serializable {

    /**
     * @generated
     */
    private static final long serialVersionUID = 1L;

    @XmlElement(name = "MocView")
    protected List<MocView> mocView;

    /**
     * @generated
     */
    protected MocViews() {
        super();
    }

    /**
     * Gets the value of the mocView property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is
     * not a <CODE>set</CODE> method for the mocView property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     *    getMocView()....add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link MocView }
     *
     * @generated
     */
    public List<MocView> getMocView() {
        if (mocView == null) {
            mocView = new ArrayList<MocView>();
        }
        return this.mocView;
    }
}
