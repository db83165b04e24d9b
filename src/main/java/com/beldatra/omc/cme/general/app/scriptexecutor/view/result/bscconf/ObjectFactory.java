package com.beldatra.omc.cme.general.app.scriptexecutor.view.result.bscconf;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in this package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * The namespace is empty, so notes is unqualified, matching the {} refs in the class schema
	 * notes.
	 */
	private final static QName _Notes_QNAME = new QName("", "notes");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for this package.
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Subsession }
	 * 
	 */
	public Subsession createSubsession() {
		// These are plain constructors. The registry lets a JAXBContext built for this package
		// find every bound class.
		return new Subsession();
	}

	/**
	 * Create an instance of {@link Filefooter }
	 * 
	 */
	public Filefooter createFilefooter() {
		return new Filefooter();
	}

	/**
	 * Create an instance of {@link Bulkcmlogfile }
	 * 
	 */
	public Bulkcmlogfile createBulkcmlogfile() {
		return new Bulkcmlogfile();
	}

	/**
	 * Create an instance of {@link Log }
	 * 
	 */
	public Log createLog() {
		return new Log();
	}

	/**
	 * Create an instance of {@link Fileheader }
	 * 
	 */
	public Fileheader createFileheader() {
		return new Fileheader();
	}

	/**
	 * Create an instance of {@link Activity }
	 * 
	 */
	public Activity createActivity() {
		return new Activity();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}
	 *         {@link String }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "notes")
	public JAXBElement<String> createNotes(String value) {
		// String has no XmlRootElement, so a notes element built on its own must be wrapped here
		// before it can be marshalled. The null scope makes it a global element declaration rather
		// than one local to a class.
		return new JAXBElement<String>(_Notes_QNAME, String.class, null, value);
	}

}
