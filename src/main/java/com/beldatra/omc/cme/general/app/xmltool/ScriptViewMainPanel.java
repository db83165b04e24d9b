/*
 * Lays out a script browser above a result panel in a vertical split. refreshScriptFile builds one
 * network element per model file, keeps them in the nes field and passes them to the browser with
 * the script path. refreshResultFile hands those same elements to the result processor factory, so
 * it must follow a script load; before that, nes is null. Editing, saving, cleaning and recycling
 * all go to the browser, and cleaning also empties the result panel.
 */
package com.beldatra.omc.cme.general.app.xmltool;

import com.google.common.collect.Lists;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.BscXmlScriptNewBrowser;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.result.ScriptResultFactory;
import com.beldatra.omc.cme.general.app.scriptexecutor.view.result.itf.ScriptResultProcessor;
import com.beldatra.omc.cme.general.app.unieye.back.DefaultUniBaseStation;
import com.beldatra.omc.cme.general.app.unieye.back.DefaultUniController;
import com.beldatra.omc.cme.general.proto.network.BaseStationCategory;
import com.beldatra.omc.cme.general.proto.network.UniNetworkElement;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScriptViewMainPanel extends JPanel {

	private static final long serialVersionUID = -4548194246147616702L;

	private static final Logger LOGGER = LoggerFactory.getLogger(ScriptViewMainPanel.class);

	private BscXmlScriptNewBrowser xmlBrowser;
	private JPanel resultPanel;

	/**
	 * These are JVM-wide system properties, so they are visible to any code that reads them. They
	 * are set before the browser is constructed.
	 */
	private void initEnv() {
		System.setProperty("xmlTool", "true");
		System.setProperty("forWeblmt", "true");

		System.setProperty("iview.datechooser.dstvisible", "false");
	}
	/**
	 * The path is passed unchanged to the browser's constructor; the no-argument form uses the
	 * browser's no-argument constructor instead.
	 */
	public ScriptViewMainPanel(String confirmFilePath) {
		initGui(confirmFilePath);
	}
	public ScriptViewMainPanel() {
		initGui();
	}

	private void initGui(String confirmFilePath) {

		initEnv();

		this.xmlBrowser = new BscXmlScriptNewBrowser(confirmFilePath);
		this.resultPanel = new JPanel();

		JSplitPane splitPnl = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPnl.setDividerSize(7);
		// When the panel is resized, the browser on top gets 62% of the extra space and the result
		// panel gets the rest.
		splitPnl.setResizeWeight(0.62);
		splitPnl.setOneTouchExpandable(false);
		splitPnl.setTopComponent(xmlBrowser);
		splitPnl.setBottomComponent(resultPanel);

		this.setLayout(new BorderLayout());

		this.add(splitPnl, BorderLayout.CENTER);
	}

	private void initGui() {

		initEnv();

		this.xmlBrowser = new BscXmlScriptNewBrowser();
		this.resultPanel = new JPanel();

		JSplitPane splitPnl = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPnl.setDividerSize(7);
		splitPnl.setResizeWeight(0.62);
		splitPnl.setOneTouchExpandable(false);
		splitPnl.setTopComponent(xmlBrowser);
		splitPnl.setBottomComponent(resultPanel);

		this.setLayout(new BorderLayout());

		this.add(splitPnl, BorderLayout.CENTER);
	}

	/**
	 * The element type depends on system flags. The BSC flag is checked first, so it wins when
	 * both flags are set. If neither flag is set, the list comes back empty. Each element takes
	 * the model file's absolute path.
	 */
	private List<UniNetworkElement> buildNes(List<File> modelFiles) {

		List<UniNetworkElement> ret = Lists.newArrayList();

		int index = 0;

		for (File modelFile : modelFiles) {

			if (XmlToolUtil.isBscBrowser()) {
				ret.add(new DefaultUniController(-1, modelFile.getAbsolutePath(), "NE_SCRIPT", -1, -1, -1, null, "", "",
						"", Arrays.asList(""), false, -1));

			} else if (XmlToolUtil.isSiteBrowser()) {
				// This concatenates strings, not numbers: a clock reading of 5000 with index 1
				// gives "50001". The counter keeps the versions of models built in the same
				// millisecond apart.
				String version = "" + System.currentTimeMillis() + (index++);
				ret.add(new DefaultUniBaseStation(-1, modelFile.getAbsolutePath(), "NE_SCRIPT", -1, -1, -1, "",
						BaseStationCategory.MRAT, version, version, version, version, Arrays.asList(""), -1, -1,
						"", ""));
			}
		}
		return ret;
	}

	// 添加脚本文件
	public File refreshScriptFile(File scriptFile, List<File> modelFiles, boolean isSecretFile) {
		LOGGER.debug("scriptFile=" + scriptFile + ", modelFiles=" + modelFiles);
		// nes is replaced on every call, so the result view always uses the models of the latest
		// script load.
		nes = buildNes(modelFiles);
		return xmlBrowser.refreshData(scriptFile.getAbsolutePath(), nes, isSecretFile);
	}
	private List<UniNetworkElement> nes=null;
	// 显示结果文件
	public void refreshResultFile(File rptFile) {
		LOGGER.debug("resultFile=" + rptFile);

		// Any failure is only logged at debug level, and the result panel keeps whatever it showed
		// before.
		try {

			// 初始化BSC执行结果显示处理器
			ScriptResultProcessor bscResult = ScriptResultFactory.getProcessor(nes);
			// 增加内部结点定位的需求
			bscResult.addLocateProcessor(xmlBrowser);
			// 显示当前BSC执行结果
			bscResult.showResult(rptFile.getAbsolutePath());
			// 获取当前结果界面
			JPanel curRstPnl = bscResult.getResultPanel();
			// 把执行结果显示到结果面板中
			resultPanel.removeAll();
			// The old result view is removed first, then the new one is added and validate lays
			// the panel out again.
			resultPanel.setLayout(new BorderLayout());
			resultPanel.add(curRstPnl, BorderLayout.CENTER);
			resultPanel.validate();
		} catch (Exception e) {
			LOGGER.debug("", e);
		}
	}

	public void setEditStatus(boolean edited) {
		LOGGER.debug("setEditStatus=" + edited);
		xmlBrowser.setEdited(edited);
	}

	public boolean isEdit() {
		return xmlBrowser.isEdited();
	}

	/**
	 * Always returns true. Once the browser writes the script, it is marked as not edited.
	 */
	public boolean saveFile() {
		LOGGER.debug("saveFile");
		xmlBrowser.updateScript();
		xmlBrowser.setEdited(false);
		return true;
	}

	/**
	 * The result panel is emptied and repainted. nes is kept, so a later refreshResultFile still
	 * works without reloading the script.
	 */
	public void cleanData() {
		xmlBrowser.clean(false);
		resultPanel.removeAll();
		resultPanel.repaint();
	}

	public void recycle() {
		xmlBrowser.recycle();
	}
}
