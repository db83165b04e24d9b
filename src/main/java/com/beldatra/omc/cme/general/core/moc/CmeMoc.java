/*
 * Adds a view name, a multi-view flag and ModelContext access to Moc. The context is kept on the
 * CmeAttribute entries of the inherited attribute list rather than on the Moc itself.
 */
package com.beldatra.omc.cme.general.core.moc;

import com.beldatra.omc.cme.general.core.ModelContext;

/**
 * cme moc子类
 *
 */
public class CmeMoc extends Moc {
	private static final long serialVersionUID = 2800984320019218507L;
	private String viewName;
	private boolean multiMocView;

	public String getViewName() {
		return viewName;
	}
	public void setViewName(String viewName) {
		this.viewName = viewName;
	}
	public boolean isMultiMocView() {
		return multiMocView;
	}
	public void setMultiMocView(boolean multiMocView) {
		this.multiMocView = multiMocView;
	}

	/**
	 * Reads only the first attribute. If it is missing or is not a CmeAttribute, the result is
	 * null even when later attributes carry a context.
	 */
	public ModelContext getModelContext() {
	    if (null==attribute || attribute.isEmpty()) {
	        return null;
	    }
	    Attribute attr=attribute.get(0);
	    if (attr instanceof CmeAttribute) {
	        CmeAttribute cmeAttr=(CmeAttribute) attr;
	        return cmeAttr.getModelContext();
	    }
	    return null;
	}
	
	/**
	 * Writes to every CmeAttribute in the list and skips other Attribute types; with no attributes
	 * the context is dropped, so getModelContext will return null.
	 */
	public void setModelContext(ModelContext modelContext) {
        if (null==attribute || attribute.isEmpty()) {
            return;
        }
        for (Attribute attr : attribute) {
            if (attr instanceof CmeAttribute) {
                CmeAttribute cmeAttr=(CmeAttribute) attr;
                cmeAttr.setModelContext(modelContext);
            }
        }
    }
	
	@Override
    public Object clone()
            throws CloneNotSupportedException {
	   CmeMoc cloned=(CmeMoc)super.clone();
	   clone(this,cloned);
       return cloned;
    }
	
	public static void clone(CmeMoc from,CmeMoc to) throws CloneNotSupportedException {
	    to.viewName=from.viewName;
	    to.multiMocView=from.multiMocView;
	}
}
