/*
 * Holds one optional Condition as the XML root element AttributeRedefineCondition and gives it a
 * deep copy. clone first takes Object's field-by-field copy. The static clone(from, to) then
 * replaces the shared Condition reference with its own clone, so later edits to either copy's
 * condition tree stay apart. The unchecked variants wrap CloneNotSupportedException in a
 * RuntimeException for callers that cannot declare it.
 */
package com.beldatra.omc.cme.general.core.moc;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "condition" })
@XmlRootElement(name = "AttributeRedefineCondition")
public class AttributeRedefineCondition
        implements Serializable, Cloneable
{

    private static final long serialVersionUID = 1L;
    
    @XmlElement(name = "Condition")
    protected Condition condition;

    // JAXB builds instances through this no-arg constructor; being protected, only the package and
    // subclasses can call it directly.
    protected AttributeRedefineCondition() {
        super();
    }
    
    public Condition getCondition() {
        return condition;
    }

    public void setCondition(Condition value) {
        this.condition = value;
    }

    
    @Override
    public Object clone()
            throws CloneNotSupportedException {
        final AttributeRedefineCondition cloned = ((AttributeRedefineCondition) super.clone());
        clone(this, cloned);
        return cloned;
    }

    
    public static void clone(final AttributeRedefineCondition from, final AttributeRedefineCondition to)
            throws CloneNotSupportedException {
        // When from has no condition, to keeps whatever condition it already had; after
        // super.clone that is the null just copied.
        if (null != from.condition) {
            to.condition = ((Condition) from.condition.clone());
        }
    }

    
    public AttributeRedefineCondition cloneUnchecked() {
        try {
            return ((AttributeRedefineCondition) clone());
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException("Clone failed.", ex);
        }
    }

    
    public static void cloneUnchecked(final AttributeRedefineCondition from, final AttributeRedefineCondition to) {
        try {
            clone(from, to);
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException("Clone failed.", ex);
        }
    }

}
