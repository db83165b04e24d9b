package com.beldatra.omc.cme.general.app.scriptexecutor.view.result.bscconf;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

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
 *             &lt;attribute name="datetime" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *           &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "filefooter")
public class Filefooter {

	/**
	 * The value is kept as the raw attribute text, with no date parsing and no whitespace adapter,
	 * unlike the NCName attributes elsewhere. Any change in the file's datetime format reaches
	 * callers unchanged.
	 */
	@XmlAttribute(required = true)
	@XmlSchemaType(name = "anySimpleType")
	protected String datetime;

	/**
	 * Gets the value of the datetime property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDatetime() {
		return datetime;
	}

	/**
	 * Sets the value of the datetime property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDatetime(String value) {
		this.datetime = value;
	}

}
