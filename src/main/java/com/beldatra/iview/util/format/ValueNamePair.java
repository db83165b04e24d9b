package com.beldatra.iview.util.format;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.omc.cme.general.app.xmltool.XmlToolUtil;

import java.util.ResourceBundle;

/**
 * This class defines a key-value pair
 * 
 */
public class ValueNamePair {
	
	private int value = 0;
	
	private String name = null;
	
	/**
	 * Constructs a value-name pair
	 * 
	 * @param value value name
	 * @param name info name
	 */
	public ValueNamePair(int value, String name) {
		
		this.name = name;
		
		this.value = value;
		
	}

	/**
	 * Gets the name.
	 * 
	 * @return Returns a String
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets the value.
	 * 
	 * @return Returns a int
	 */
	public int getValue() {
		return value;
	}

	/**
	 * Sets the name.
	 * 
	 * @param name The name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Sets the value.
	 * 
	 * @param value The value to set
	 */
	public void setValue(int value) {
		this.value = value;
	}

	/** 
	 * Transform to String
	 * 
	 * @return The string result
	 */
	public String toString(){
	    
	    // A null name yields an empty string and is never looked up.
	    if (this.name == null ) {
	        return "";
	    }
	    // blank names are not looked up in the resource bundle
	    if (this.name.trim().length() == 0 ) {
	        return this.name;
	    }
	    // The name is used as a resource bundle key, so this returns localized text rather than
	    // the stored name.
	    return res.getString(this.name);
	}
	
	/** 
	 * Compare two ValueNamePair
	 * 
	 * @param obj another object comparing with this
	 *
	 * @return The result of comparing result
	 *
	 */
	public boolean equals(Object obj ) {
	    
	    if ( !(obj instanceof ValueNamePair)) {
	        
	        return false;
	        
	    }

		ValueNamePair other = (ValueNamePair)obj;
	    // Equality uses the raw name and value; the localized text from toString plays no part.
	    if (ResourceUtil.areEquals( other.getName(), this.getName()) &&
	    	other.getValue() == this.getValue()) {
	    
	        return true;
	        
	    }
	    return false;
	}
	
	  
	public int hashCode() {
      int result = 17;
      // The name's hash is mixed with the value, and a null name contributes 0. For example, name
      // "a" (hash 97) with value 2 gives 37 * 97 + 2 = 3591.
      result = getName() == null ? 0 : getName().hashCode();
      result = 37 * result + this.getValue();
      return result;
	}
	
	/**
	 * Loaded once at class initialization and shared by every instance.
	 */
	private static ResourceBundle res = XmlToolUtil.getResourceBundleFromPropertyFile("mainfrm/iview/util/Res");
   
}
