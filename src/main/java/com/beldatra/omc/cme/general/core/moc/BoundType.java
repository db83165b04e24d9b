/*
 * Stores a numeric range as long min and max together with optional regex and tips text, all as
 * XML attributes of the BoundType complex type. Branch uses it both for its list of number bounds
 * and for its single string length bound. This class stores the values as given and checks
 * nothing, neither min against max nor the regex text.
 */
package com.beldatra.omc.cme.general.core.moc;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BoundType")
public class BoundType
        implements Serializable, Cloneable
{

    private static final long serialVersionUID = 1L;
    
    /**
     * Primitive longs: an unset bound reads 0, so a bound of 0 and a bound never set look the
     * same.
     */
    @XmlAttribute(required = true)
    protected long min;
    
    @XmlAttribute(required = true)
    protected long max;
    
    @XmlAttribute
    protected String regex;
    
    @XmlAttribute
    protected String tips;

    protected BoundType() {
        super();
    }

    
    public long getMin() {
        return min;
    }

    
    public void setMin(long value) {
        this.min = value;
    }

    
    public long getMax() {
        return max;
    }

    
    public void setMax(long value) {
        this.max = value;
    }

    
    public String getRegex() {
        return regex;
    }

    
    public void setRegex(String value) {
        this.regex = value;
    }

    
    public String getTips() {
        return tips;
    }

    
    public void setTips(String value) {
        this.tips = value;
    }

    
    @Override
    public Object clone()
            throws CloneNotSupportedException {
        final BoundType cloned = ((BoundType) super.clone());
        clone(this, cloned);
        return cloned;
    }

    
    /**
     * Plain assignment is enough because longs are values and Strings are immutable; the copy
     * shares the regex and tips text.
     */
    public static void clone(final BoundType from, final BoundType to)
            throws CloneNotSupportedException {
        to.min = from.min;
        to.max = from.max;
        to.regex = from.regex;
        to.tips = from.tips;
    }

    
    public BoundType cloneUnchecked() {
        try {
            return ((BoundType) clone());
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException("Clone failed.", ex);
        }
    }

    
    public static void cloneUnchecked(final BoundType from, final BoundType to) {
        try {
            clone(from, to);
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException("Clone failed.", ex);
        }
    }

}
