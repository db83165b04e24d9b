/*
 * Marks the view that holds the parameter info tree and its panel.
 */
package com.beldatra.omc.cme.general.face;

public interface IParaInfoView extends IView {
    String VIEW_NAME = "ParaInfoTreeView";
    
    void resizeLayout();
    void hideParaInfoPnl();
}
