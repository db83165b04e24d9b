package com.beldatra.omc.cme.general.app.scriptexecutor.view.result.bscconf;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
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
 *             &lt;sequence>
 *               &lt;element ref="{}fileheader"/>
 *               &lt;element ref="{}subsession"/>
 *               &lt;element ref="{}filefooter"/>
 *             &lt;/sequence>
 *           &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "fileheader", "subsession", "filefooter" })
@XmlRootElement(name = "bulkcmlogfile")
public class Bulkcmlogfile {

	// propOrder fixes the output order as fileheader, subsession, filefooter, and a bound field
	// not named there stops the JAXB context from being built. required only marks the schema, so
	// without schema validation a missing element just leaves its field null.
	@XmlElement(required = true)
	protected Fileheader fileheader;
	@XmlElement(required = true)
	protected Subsession subsession;
	@XmlElement(required = true)
	protected Filefooter filefooter;

	/**
	 * Gets the value of the fileheader property.
	 * 
	 * @return possible object is {@link Fileheader }
	 * 
	 */
	public Fileheader getFileheader() {
		// Null when no fileheader element was read.
		return fileheader;
	}

	/**
	 * Sets the value of the fileheader property.
	 * 
	 * @param value
	 *            allowed object is {@link Fileheader }
	 * 
	 */
	public void setFileheader(Fileheader value) {
		this.fileheader = value;
	}

	/**
	 * Gets the value of the subsession property.
	 * 
	 * @return possible object is {@link Subsession }
	 * 
	 */
	public Subsession getSubsession() {
		// Null when no subsession element was read, so check it before reaching the activity.
		return subsession;
	}

	/**
	 * Sets the value of the subsession property.
	 * 
	 * @param value
	 *            allowed object is {@link Subsession }
	 * 
	 */
	public void setSubsession(Subsession value) {
		this.subsession = value;
	}

	/**
	 * Gets the value of the filefooter property.
	 * 
	 * @return possible object is {@link Filefooter }
	 * 
	 */
	public Filefooter getFilefooter() {
		return filefooter;
	}

	/**
	 * Sets the value of the filefooter property.
	 * 
	 * @param value
	 *            allowed object is {@link Filefooter }
	 * 
	 */
	public void setFilefooter(Filefooter value) {
		this.filefooter = value;
	}

}
