/*
 * Builds a dialog with a common replace tab and an advanced replace tab, both given the same
 * parameter bundle. Construction shows the dialog at once, at 600 by 480 and centred on screen.
 * Each panel is kept in a recycle list and in an edit list: dispose recycles both panels before
 * closing, and setEdit forwards the flag to both.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.replace;

import com.google.common.collect.Lists;
import com.beldatra.omc.cme.general.agg.manage.Recyclable;
import com.beldatra.omc.cme.general.agg.swing.Components;
import com.beldatra.omc.cme.general.app.scriptexecutor.ScriptMgrI18n;
import com.beldatra.omc.cme.general.i18n.I18nFactory;
import com.beldatra.omc.cme.util.swing.CmeDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.util.List;

import javax.swing.JTabbedPane;

/**
 * @ClassName:  XmlReplaceDialog   
 * @Description:xml 替换对话框
 *
 */
public class XmlReplaceDialog extends CmeDialog {

	private static final long serialVersionUID = 3161272296877506688L;
	
    private static final ScriptMgrI18n I18N = I18nFactory.getI18n(ScriptMgrI18n.class);
    /**
     * Set when dispose runs, so owners can tell that the dialog has been closed.
     */
    private boolean hasDispose = false;
    
    private ReplaceParaData replacePara;
    
    private List<Recyclable> recyclables; 
    private List<XmlEditable> xmlEditable;
    
	public XmlReplaceDialog(Window window, ReplaceParaData replacePara) {
		super(window, I18N.findDlgTitle(), false);
		
		this.replacePara = replacePara;
		
		this.initGui();
		
		Dimension size = new Dimension(600,480);
		this.setSize(size); //初始化 大小
		Components.centerToScreen(this);
		// Made visible last, after the layout and size are set.
		this.setVisible(true);
	}
	
	private void initGui() {
		CommonReplacePanel   commonPanel = new CommonReplacePanel(replacePara);
		AdvanceReplacePanel advanPanel = new AdvanceReplacePanel(replacePara);
		
		recyclables = Lists.newArrayList();
		recyclables.add(commonPanel);
		recyclables.add(advanPanel);
		
		xmlEditable = Lists.newArrayList();
		xmlEditable.add(commonPanel);
		xmlEditable.add(advanPanel);
		
		// 放到一个JTabbedPane 上
		JTabbedPane tabPane = new JTabbedPane();
		tabPane.add(I18N.commonTabName(), commonPanel);
		tabPane.add(I18N.advanceTabName(), advanPanel);
		
		setLayout(new BorderLayout());
		add(tabPane,BorderLayout.CENTER);
		
	}
	
	@Override
	public void dispose() {
		// Set first, so hasDispose already reads true while the panels are being recycled.
		hasDispose = true;
		
		for(Recyclable able : recyclables) {
			able.recycle();
		}
		
		super.dispose();
	}
	
	public void setEdit(boolean flag) {
		for(XmlEditable editable : xmlEditable) {
			editable.setEdit(flag);
		}
	}

    public boolean hasDispose() {
        return hasDispose;
    }
}
