package com.beldatra.omc.cme.general.face.table;

import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.core.moc.MocView;
import com.beldatra.omc.cme.general.proto.ModelUrl;

public class CmeViewTablePane extends CmeTablePane {

	private static final long serialVersionUID = 8194666229159981528L;

	/**
	 * A reference to the MOC View object.
	 */
	private MocView mocViewRef;

	public CmeViewTablePane(ModelUrl modelUrl, MocView mocView, Moc mocViewAsMoc, int planId,
			CmeTableTweaker tweaker) {
		super(modelUrl, mocViewAsMoc, planId, tweaker);
		// The reference is set only here, after the super constructor. Any overridden check that
		// runs before this sees null and returns false.
		init(mocView, tweaker);
	}

	/**
	 * Performs the {@link CmeViewTablePane} initialization.
	 * 
	 * @param mocView
	 *            the {@link MocView} to associate with this pane.
	 * @param tweaker
	 *            customize the style of this panel
	 */
	private void init(MocView mocView, CmeTableTweaker tweaker) {
		mocViewRef = mocView;
		// The add, delete and save buttons follow the checks below, which all return false without
		// a MocView.
		if (tweaker.isActionPaneVisible()) {
			setButtonVisibility(isCanAdd(), isCanDel(), isCanSave(), false, true);
		}
		if (mocView != null) {
			context.setTableName(mocView.getName());
		}
	}

	/**
	 * Add access is enabled only with a referenced {@link MocView}, and then
	 * according to the super class.
	 * 
	 * @return true if rows may be added, false otherwise.
	 */
	@Override
	protected boolean isCanAdd() {
		return null == mocViewRef ? false : super.isCanAdd();
	}

	/**
	 * Delete access is enabled only with a referenced {@link MocView}, and
	 * then according to the super class.
	 * 
	 * @return true if rows may be deleted, false otherwise.
	 */
	@Override
	protected boolean isCanDel() {
		return null == mocViewRef ? false : super.isCanDel();
	}

	/**
	 * Store access is enabled only with a referenced {@link MocView}, and then
	 * according to the super class.
	 * 
	 * @return true if rows may be stored, false otherwise.
	 */
	@Override
	protected boolean isCanSave() {
		return null == mocViewRef ? false : super.isCanSave();
	}

	@Override
	protected String getTableName() {
		return null == mocViewRef ? super.getTableName() : mocViewRef.getName();
	}
}
