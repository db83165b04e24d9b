/*
 * Adds a ModelContext reference to Attribute and carries it into clones.
 */
package com.beldatra.omc.cme.general.core.moc;

import com.beldatra.omc.cme.general.core.ModelContext;

public class CmeAttribute extends Attribute {
	private static final long serialVersionUID = 6904773179108153187L;

	private ModelContext modelContext;

	public ModelContext getModelContext() {
		return modelContext;
	}

	public void setModelContext(ModelContext modelContext) {
		this.modelContext = modelContext;
	}

	/**
	 * super.clone runs Attribute's own copy first, then the context is set on the result.
	 */
	@Override
    public Object clone()
            throws CloneNotSupportedException {
		CmeAttribute cloned = (CmeAttribute) super.clone();
        clone(this, cloned);
        return cloned;
    }
	
	/**
	 * Copies the reference only, so the original and the clone share one ModelContext object.
	 */
	public static void clone(CmeAttribute from, CmeAttribute to) throws CloneNotSupportedException {
		to.modelContext=from.modelContext;
	}
}
