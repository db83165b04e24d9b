/*
 * Shows an operation's result text, a list of clickable file links and a trailing message in a
 * read-only HTML editor pane inside this scroll pane. The constructor stores the three inputs with
 * nulls turned into empty values, then initPnl builds the pane and fills it from getContents.
 * getContents joins the result, the links from getHyperLinkText and the appended message with HTML
 * line breaks. Clicking a link passes its href to FileUtil.openFile.
 */
package com.beldatra.omc.cme.util.wizard.view;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.beldatra.omc.cme.general.agg.swing.TransferHandlers;
import com.beldatra.omc.cme.util.FileUtil;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HypeLinkMsgPanel extends JScrollPane {

	private static final long serialVersionUID = 6537206941617538081L;

	private static final Logger logger = LoggerFactory.getLogger(HypeLinkMsgPanel.class);

	private JEditorPane editorPnl;
	private String opResults = "";
	private String appendMsg = "";
	
	private List<String> hyperLinkTextList = new ArrayList<>();

	public HypeLinkMsgPanel(String opResults, List<String> hyperLinkTextList, String appendMsg) {
		this.opResults = Strings.nullToEmpty(opResults);
		// The caller's list is kept by reference, while getHyperLinkTextList hands out a copy.
		this.hyperLinkTextList = (hyperLinkTextList == null) ? new ArrayList<>() : hyperLinkTextList;
		this.appendMsg = Strings.nullToEmpty(appendMsg);
		initPnl();
	}

	
	public List<String> getHyperLinkTextList() {
		return Lists.newArrayList(hyperLinkTextList);
	}
	
	
	public void setOpResults(String opResults) {
		this.opResults = Strings.nullToEmpty(opResults);
		// Rebuilds the whole pane text, so a message stored earlier by setAppendMsg also appears
		// from this call on.
		editorPnl.setText(getContents());
	}

	public void setAppendMsg(String appendMsg) {
		// Only stores the value: the pane shows it after the next setOpResults call.
		this.appendMsg = Strings.nullToEmpty(appendMsg);
	}

	public void setBackgroundColorToGrey() {
		editorPnl.setBackground(new Color(239, 239, 239));
	}

	public void setEditorPaneBorder(Border border) {
		editorPnl.setBorder(border);
	}

	private void initPnl() {
		editorPnl = getEditorPanel();
		editorPnl.setTransferHandler(TransferHandlers.newPlainAndHtmlTransferHandler());
		editorPnl.setText(getContents());
		editorPnl.setAutoscrolls(false);

		setViewportView(editorPnl);

	}

	private String getContents() {
		String hyperLinkText = getHyperLinkText();
		// With no usable links the middle part is empty, giving "result<br><br>msg".
		String results = opResults + "<br>" + hyperLinkText + "<br>" + appendMsg;
		return results;
	}

	private String getHyperLinkText() {
		StringBuilder sb = new StringBuilder();
		for (String text : hyperLinkTextList) {
			sb.append(makeHyperLink(text));
			sb.append("<br>");
		}
		// drop the trailing "<br>"
		if (sb.length() >= 4) {
			// Each entry adds a trailing "<br>", even one that produced no link. For example,
			// links A and B build "A<br>B<br>", and cutting four characters leaves "A<br>B".
			return sb.toString().substring(0, sb.length() - 4);
		} else {
			return "";
		}
	}

	private String makeHyperLink(String path) {
		// A path that is null, empty or not present on disk becomes no link, only a log entry, so
		// only existing files are clickable.
		if (Strings.isNullOrEmpty(path) || !new File(path).exists()) {
			logger.error("makeHyperLinkPath: the parameter, path\uff1a" + path + ", is null or empty, or is invalid.");
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// The href holds the path with '&' and '"' escaped as entities, and clicking passes the
		// parsed path to FileUtil.openFile as the event description. The visible text has its spaces escaped.
		sb.append("<A href=\"" + path.replace("&", "&amp;").replace("\"", "&quot;") + "\">");
		sb.append(path.replace(" ", "&#32;"));
		sb.append("</A>");
		return sb.toString();
	}

	private JEditorPane getEditorPanel() {
		JEditorPane contentEditorPane = new JEditorPane("text/html", "");
		contentEditorPane.setEditable(false);
		contentEditorPane.setAutoscrolls(true);
		contentEditorPane.addHyperlinkListener(new HyperlinkListener() {
			@Override
			public void hyperlinkUpdate(HyperlinkEvent hle) {
				// Only clicks act, and hover enter and exit events are ignored; any failure to
				// open the file is logged at debug level and goes no further.
				if (HyperlinkEvent.EventType.ACTIVATED.equals(hle.getEventType())) {
					try {
						FileUtil.openFile(hle.getDescription());
					} catch (Exception e) {
						logger.debug(e.getMessage(), e);
					}
				}
			}
		});
		return contentEditorPane;
	}
}
