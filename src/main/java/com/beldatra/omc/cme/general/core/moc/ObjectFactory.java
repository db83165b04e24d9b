package com.beldatra.omc.cme.general.core.moc;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in the com.beldatra.omc.cme.general.core.moc package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory
{
    /**
     * Empty namespace URI: these elements are in no namespace, matching namespace = "" in the
     * declarations below; change both together or lookups by name fail.
     */
    private final static QName _ListTrait_QNAME        = new QName("", "ListTrait");
    /**
     * The element name DoubleBoundTrait maps to the type DoubleBoundType; element and type names
     * differ on purpose.
     */
    private final static QName _DoubleBoundTrait_QNAME = new QName("", "DoubleBoundTrait");
    private final static QName _AttributeRef_QNAME     = new QName("", "AttributeRef");
    /**
     * StringLenTrait and NumBoundTrait both carry a BoundType, so the element name in the
     * JAXBElement is the only thing telling them apart; readers must check getName().
     */
    private final static QName _StringLenTrait_QNAME   = new QName("", "StringLenTrait");
    private final static QName _NumBoundTrait_QNAME    = new QName("", "NumBoundTrait");
    /**
     * Gsql is a plain string element with no class of its own.
     */
    private final static QName _Gsql_QNAME             = new QName("", "Gsql");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: com.beldatra.omc.cme.general.core.moc.
     * 
     */
    public ObjectFactory()
    {
    }

    /**
     * Create an instance of {@link MocView }
     * 
     */
    public MocView createMocView()
    {
        // JAXB finds this @XmlRegistry class through the package and uses these methods to create
        // instances while unmarshalling.
        return new MocView();
    }

    /**
     * Create an instance of {@link DoubleBoundType }
     * 
     */
    public DoubleBoundType createDoubleBoundType()
    {
        return new DoubleBoundType();
    }

    /**
     * Create an instance of {@link AttributeRef }
     * 
     */
    public AttributeRef createAttributeRef()
    {
        return new AttributeRef();
    }

    /**
     * Create an instance of {@link ListTrait }
     * 
     */
    public ListTrait createListTrait()
    {
        return new ListTrait();
    }

    /**
     * Create an instance of {@link ViewElement }
     * 
     */
    public ViewElement createViewElement()
    {
        return new ViewElement();
    }

    /**
     * Create an instance of {@link AttributeRedefineBounds }
     * 
     */
    public AttributeRedefineBounds createAttributeRedefineBounds()
    {
        return new AttributeRedefineBounds();
    }

    /**
     * Create an instance of {@link AttributeRedefine }
     * 
     */
    public AttributeRedefine createAttributeRedefine()
    {
        return new AttributeRedefine();
    }

    /**
     * Create an instance of {@link Attribute }
     * 
     */
    public Attribute createAttribute()
    {
        return new Attribute();
    }

    /**
     * Create an instance of {@link BitEnumItem }
     * 
     */
    public BitEnumItem createBitEnumItem()
    {
        return new BitEnumItem();
    }

    /**
     * Create an instance of {@link SingleCondition }
     * 
     */
    public SingleCondition createSingleCondition()
    {
        return new SingleCondition();
    }

    /**
     * Create an instance of {@link Moc }
     * 
     */
    public Moc createMoc()
    {
        return new Moc();
    }

    /**
     * Create an instance of {@link MultiEnumItem }
     * 
     */
    public MultiEnumItem createMultiEnumItem()
    {
        // MultiEnumItem's constructor is protected, so code outside this package creates instances
        // through this method.
        return new MultiEnumItem();
    }

    /**
     * Create an instance of {@link EnumItem }
     * 
     */
    public EnumItem createEnumItem()
    {
        return new EnumItem();
    }

    /**
     * Create an instance of {@link MocViews }
     * 
     */
    public MocViews createMocViews()
    {
        return new MocViews();
    }

    /**
     * Create an instance of {@link BoundType }
     * 
     */
    public BoundType createBoundType()
    {
        return new BoundType();
    }

    /**
     * Create an instance of {@link MocElement }
     * 
     */
    public MocElement createMocElement()
    {
        return new MocElement();
    }

    /**
     * Create an instance of {@link AttributeRedefineCondition }
     * 
     */
    public AttributeRedefineCondition createAttributeRedefineCondition()
    {
        return new AttributeRedefineCondition();
    }

    /**
     * Create an instance of {@link AttributeElement }
     * 
     */
    public AttributeElement createAttributeElement()
    {
        return new AttributeElement();
    }

    /**
     * Create an instance of {@link Condition }
     * 
     */
    public Condition createCondition()
    {
        return new Condition();
    }

    /**
     * Create an instance of {@link DateTimeBound }
     * 
     */
    public DateTimeBound createDateTimeBound()
    {
        return new DateTimeBound();
    }

    /**
     * Create an instance of {@link Branch }
     * 
     */
    public Branch createBranch()
    {
        return new Branch();
    }

    /**
     * Create an instance of {@link Mocs }
     * 
     */
    public Mocs createMocs()
    {
        return new Mocs();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListTrait }
     * {@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "ListTrait")
    public JAXBElement<ListTrait> createListTrait(ListTrait value)
    {
        // A null scope makes this a global element, so it can appear as a document root or
        // wherever the schema refers to it with ref.
        return new JAXBElement<ListTrait>(_ListTrait_QNAME, ListTrait.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link DoubleBoundType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "DoubleBoundTrait")
    public JAXBElement<DoubleBoundType> createDoubleBoundTrait(DoubleBoundType value)
    {
        return new JAXBElement<DoubleBoundType>(_DoubleBoundTrait_QNAME, DoubleBoundType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link AttributeRef }
     * {@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "AttributeRef")
    public JAXBElement<AttributeRef> createAttributeRef(AttributeRef value)
    {
        return new JAXBElement<AttributeRef>(_AttributeRef_QNAME, AttributeRef.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BoundType }
     * {@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "StringLenTrait")
    public JAXBElement<BoundType> createStringLenTrait(BoundType value)
    {
        // Wraps the BoundType under the element name StringLenTrait; marshalled output carries
        // that name, not NumBoundTrait.
        return new JAXBElement<BoundType>(_StringLenTrait_QNAME, BoundType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BoundType }
     * {@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "NumBoundTrait")
    public JAXBElement<BoundType> createNumBoundTrait(BoundType value)
    {
        // This is the element name used for the numBoundTrait list in SingleCondition.
        return new JAXBElement<BoundType>(_NumBoundTrait_QNAME, BoundType.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Gsql")
    public JAXBElement<String> createGsql(String value)
    {
        // The string becomes the element's text content.
        return new JAXBElement<String>(_Gsql_QNAME, String.class, null, value);
    }

}
