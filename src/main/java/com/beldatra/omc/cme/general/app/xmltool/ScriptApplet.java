/*
 * Shows an XML script above its execution result in an applet, with buttons to toggle editing,
 * save and clear. init sets the locale and the BSC browser flag, builds a ScriptViewMainPanel,
 * wires the buttons, and loads a script file, one model file and a result file from fixed paths.
 * destroy passes cleanup to the panel. The script is always loaded before the result, because the
 * panel builds the network elements that the result view needs while it loads the script.
 */
package com.beldatra.omc.cme.general.app.xmltool;

import com.google.common.collect.Lists;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;
import java.util.Locale;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JPanel;

import sun.awt.AppContext;

public class ScriptApplet extends JApplet {
   
    private static final long serialVersionUID = -2240734164409987025L;
   
	private ScriptViewMainPanel mainPanel;

	private boolean editFlag = false;

	private JButton editBtn = new JButton("edit");
	private JButton saveBtn = new JButton("save");
	private JButton cleanBtn = new JButton("clean");

	File scriptFile = new File("D:/07_ioTst/warningProj/run2.xml");
	File modelFile = new File("D:/07_ioTst/warningProj/model.xml");
	List<File> models = Lists.newArrayList(modelFile);
	File rptFile = new File("D:/07_ioTst/warningProj/result_1021.xml");

	private void initEnv() {
	   
		// Makes XmlToolUtil.isBscBrowser return true, so the panel builds one controller element
		// per model file.
		System.setProperty("browserForBsc", "true");

		Locale locale = Locale.US;

		 // The later assignment wins, so the default locale becomes zh_CN, and XmlToolUtil reads
		 // icons and bundles from /locale/zh_CN/.
		 locale = Locale.CHINA;

		Locale.setDefault(locale);
		// Swing components read their default locale from this AppContext entry, so it must be set
		// before the panel is built.
		AppContext.getAppContext().put("JComponent.defaultLocale", locale);
	}

	@Override
	public void start() {
		setSize(800, 600);
	}

	@Override
	public void init() {
		initEnv();
		JPanel btnPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
		btnPnl.add(editBtn);
		btnPnl.add(saveBtn);
		btnPnl.add(cleanBtn);

		this.mainPanel = new ScriptViewMainPanel();

		this.add(mainPanel, BorderLayout.CENTER);
		this.add(btnPnl, BorderLayout.NORTH);

		editBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// This flag mirrors what the button last asked for; save resets it so that the
				// next click turns editing on again.
				editFlag = !editFlag;
				mainPanel.setEditStatus(editFlag);
			}
		});

		saveBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				mainPanel.saveFile();
				// saveFile has already cleared the browser's edited state, so the flag is reset to
				// match. The script and result are then reloaded so the view shows the saved file.
				editFlag = false;
				mainPanel.refreshScriptFile(scriptFile, models, false);
				mainPanel.refreshResultFile(rptFile);
			}
		});

		cleanBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				mainPanel.cleanData();
			}
		});
		// Script before result: refreshResultFile uses the network elements that refreshScriptFile
		// stores.
		mainPanel.refreshScriptFile(scriptFile, models, false);
		mainPanel.refreshResultFile(rptFile);

	}

	@Override
	public void destroy() {
		mainPanel.recycle();
	}
}
