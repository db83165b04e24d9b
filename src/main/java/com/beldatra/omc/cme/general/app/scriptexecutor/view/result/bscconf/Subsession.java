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
 *               &lt;element ref="{}activity"/>
 *             &lt;/sequence>
 *           &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "activity" })
@XmlRootElement(name = "subsession")
public class Subsession {

	// Holds one activity, not a list, matching the schema's single activity element, and is null
	// when the element was missing. The path to the log entries is bulkcmlogfile, then subsession,
	// then activity, then log.
	@XmlElement(required = true)
	protected Activity activity;

	/**
	 * Gets the value of the activity property.
	 * 
	 * @return possible object is {@link Activity }
	 * 
	 */
	public Activity getActivity() {
		return activity;
	}

	/**
	 * Sets the value of the activity property.
	 * 
	 * @param value
	 *            allowed object is {@link Activity }
	 * 
	 */
	public void setActivity(Activity value) {
		this.activity = value;
	}

}
