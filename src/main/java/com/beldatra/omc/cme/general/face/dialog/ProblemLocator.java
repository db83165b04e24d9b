/*
 * Callback run when a problem row is clicked in ProblemDialog.
 */
package com.beldatra.omc.cme.general.face.dialog;

import java.io.Serializable;

/**
 * 问题定位。
 */
public interface ProblemLocator extends Serializable {
    void locateProblem();
}
