package com.beldatra.omc.cme.general.app.scriptexecutor.view.result.bscconf;

import java.math.BigInteger;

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
 *               &lt;element ref="{}notes"/>
 *             &lt;/sequence>
 *             &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *             &lt;attribute name="returncode" use="required" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *             &lt;attribute name="class" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *             &lt;attribute name="modifier" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *             &lt;attribute name="level" use="required" type="{http://www.w3.org/2001/XMLSchema}NCName" />
 *           &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "notes" })
@XmlRootElement(name = "log")
public class Log {

	// notes is element text with no adapter, so its whitespace and line breaks are kept as read.
	@XmlElement(required = true)
	protected String notes;
	// The XML name is given explicitly because class is a Java keyword, so this field can be
	// renamed without changing the attribute. The other fields take their attribute names from the
	// field names.
	@XmlAttribute(name = "class", required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	protected String clazz;
	// Unlike the NCName attributes, id has no whitespace adapter, so surrounding spaces stay in
	// the value.
	@XmlAttribute(required = true)
	@XmlSchemaType(name = "anySimpleType")
	protected String id;
	// The adapter collapses this value like the other NCName attributes, so " x  " is read as "x".
	@XmlAttribute(required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	protected String level;
	@XmlAttribute(required = true)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "NCName")
	protected String modifier;
	// BigInteger matches xs:integer, which has no bound, so codes beyond the long range still
	// parse. Compare values with equals or compareTo, not ==. The field is null if the attribute
	// was absent and no schema check ran.
	@XmlAttribute(required = true)
	protected BigInteger returncode;

	/**
	 * Gets the value of the notes property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNotes() {
		return notes;
	}

	/**
	 * Sets the value of the notes property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNotes(String value) {
		this.notes = value;
	}

	/**
	 * Gets the value of the clazz property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getClazz() {
		return clazz;
	}

	/**
	 * Sets the value of the clazz property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setClazz(String value) {
		this.clazz = value;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setId(String value) {
		this.id = value;
	}

	/**
	 * Gets the value of the level property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLevel() {
		return level;
	}

	/**
	 * Sets the value of the level property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLevel(String value) {
		this.level = value;
	}

	/**
	 * Gets the value of the modifier property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getModifier() {
		return modifier;
	}

	/**
	 * Sets the value of the modifier property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setModifier(String value) {
		this.modifier = value;
	}

	/**
	 * Gets the value of the returncode property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getReturncode() {
		return returncode;
	}

	/**
	 * Sets the value of the returncode property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setReturncode(BigInteger value) {
		this.returncode = value;
	}

}
