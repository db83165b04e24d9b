package com.beldatra.omc.cme.general.app.scriptexecutor.view.result.bscconf;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for anonymous complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;complexType>
 *             &lt;sequence>
 *               &lt;element ref="{}log" maxOccurs="unbounded"/>
 *             &lt;/sequence>
 *             &lt;attribute name="opmode" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *             &lt;attribute name="type" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *           &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "log" })
@XmlRootElement(name = "activity")
public class Activity {

	// Field access binds these fields directly, so getters and setters play no part in the XML
	// mapping. Renaming opmode or type renames its XML attribute, because neither gives an
	// explicit name.
	@XmlElement(required = true)
	protected List<Log> log;
	// CollapsedStringAdapter trims both ends and turns each inner run of whitespace into one
	// space, so " a   b " is read as "a b".
	@XmlAttribute(required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	protected String opmode;
	@XmlAttribute(required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	protected String type;

	/**
	 * Gets the value of the log property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the log property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getLog().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Log }
	 * 
	 * 
	 */
	public List<Log> getLog() {
		// The list is created on first call, so callers never get null even when the XML held no
		// log elements. The returned list is the field itself, so adds and removals change this
		// object.
		if (log == null) {
			log = new ArrayList<Log>();
		}
		return this.log;
	}

	/**
	 * Gets the value of the opmode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOpmode() {
		return opmode;
	}

	/**
	 * Sets the value of the opmode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setOpmode(String value) {
		this.opmode = value;
	}

	/**
	 * Gets the value of the type property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setType(String value) {
		this.type = value;
	}

}
