/*
 * Defines the filter condition operators and the AND/OR group operators. Each constant carries a
 * display label read from the shared resource bundle when its enum initializes, and toString
 * returns that label, so lists and combo boxes show localized text.
 */
package com.beldatra.iview.templates.basictable.filter;

import com.beldatra.omc.cme.general.app.xmltool.XmlToolUtil;

import java.util.ResourceBundle;

public final class Operators {
    /**
     * Every label lookup reads this field, which initializes Operators first; a missing key makes
     * the enum's initialization fail.
     */
    private static ResourceBundle res = XmlToolUtil.getResourceBundleFromPropertyFile("mainfrm/iview/templates/basictable/Res");
	
	public static enum Operator {
		CONTAINS(res.getString("Cond_OP_CONTAINS")),
		NOT_CONTAINS(res.getString("Cond_OP_NOT_CONTAINS")),
		EQUALS(res.getString("Cond_OP_EQUALS")),
		NOT_EQUALS(res.getString("Cond_OP_NOT_EQUALS")),
		GREATER_THAN(res.getString("Cond_OP_GREATER_THAN")),
		GREATER_THAN_EQUALS(res.getString("Cond_OP_GREATER_THAN_EQUALS")),
		LESS_THAN(res.getString("Cond_OP_LESS_THAN")),
		LESS_THAN_EQUALS(res.getString("Cond_OP_LESS_THAN_EQUALS")),
		BEGINS_WITH(res.getString("Cond_OP_BEGINS_WITH")),
		NOT_BEGINS_WITH(res.getString("Cond_OP_NOT_BEGINS_WITH")),
		ENDS_WITH(res.getString("Cond_OP_ENDS_WITH")),
		NOT_ENDS_WITH(res.getString("Cond_OP_NOT_ENDS_WITH")),
		EXIST_IN(res.getString("Cond_OP_EXISTS_IN")),
		NOT_EXIST_IN(res.getString("Cond_OP_NOT_EXIST_IN"));
		
		private final String name;
		private Operator(String name) {
			this.name = name;
		}
		/**
		 * Returns the localized label rather than the constant name; name() gives a stable
		 * identifier.
		 */
		public String toString() {
			return name;
		}			
	}
	
	public static enum GroupOperator {
		GROUP_OP_AND(res.getString("Cond_GOP_AND")),
		GROUP_OP_OR(res.getString("Cond_GOP_OR"));	
		
		private final String name;
		private GroupOperator(String name) {
			this.name = name;
		}
		public String toString() {
			return name;
		}			
	}
}
