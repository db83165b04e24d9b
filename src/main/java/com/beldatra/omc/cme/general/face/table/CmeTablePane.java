/*
 * Builds a Swing panel for one MOC around a paged table context: a header row above the table
 * holds a title, a quick-save strip, a template combo, option check boxes and
 * add/delete/bulk-modify/save/save-as/refresh buttons, and an optional vertical split puts
 * list-attribute tabs below. Button clicks are routed to the context's delete, save, save-as and
 * reload operations, and a one-shot cell-editor listener re-clicks a button whose press was lost
 * when an active edit ended and focus moved. Uncommitted state is kept in a set of pending panes:
 * firing PROPERTY_PENDING adds this pane to the set or removes it, and a change in whether the set
 * is empty is fired again to listeners, which put a '*' on the title and on list tabs. The
 * constructor must create the context before jbInit lays out the widgets and before initModel
 * loads data, and recycle later tears down the nested panes, the focus tracker, the context and
 * the pending listeners.
 */
package com.beldatra.omc.cme.general.face.table;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.beldatra.omc.cme.general.agg.collect.PredicateAwareSet;
import com.beldatra.omc.cme.general.agg.collect.PredicateChangedEvent;
import com.beldatra.omc.cme.general.agg.collect.Tuple;
import com.beldatra.omc.cme.general.agg.manage.Recyclable;
import com.beldatra.omc.cme.general.agg.pattern.SetFunctors;
import com.beldatra.omc.cme.general.agg.swing.Buttons;
import com.beldatra.omc.cme.general.agg.swing.ComboBoxs;
import com.beldatra.omc.cme.general.agg.swing.Components;
import com.beldatra.omc.cme.general.agg.swing.FocusInOutTracker;
import com.beldatra.omc.cme.general.agg.swing.GridBag;
import com.beldatra.omc.cme.general.agg.swing.PopupFitToContentCombo;
import com.beldatra.omc.cme.general.app.xmltool.XmlToolUtil;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.BusinessBundles;
import com.beldatra.omc.cme.general.core.CmeAttributes;
import com.beldatra.omc.cme.general.core.CmeDisplayer;
import com.beldatra.omc.cme.general.core.CmeMocs;
import com.beldatra.omc.cme.general.core.ModelContext;
import com.beldatra.omc.cme.general.core.MoiMark;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.core.moc.AttributeType;
import com.beldatra.omc.cme.general.core.moc.Moc;
import com.beldatra.omc.cme.general.face.dialog.ProblemDialogs;
import com.beldatra.omc.cme.general.face.table.inter.TablePnlInterface;
import com.beldatra.omc.cme.general.face.table.inter.TableSelectionChangeListener;
import com.beldatra.omc.cme.general.i18n.I18nFactory;
import com.beldatra.omc.cme.general.i18n.Resource;
import com.beldatra.omc.cme.general.proto.ListMoiContext;
import com.beldatra.omc.cme.general.proto.ModelUrl;
import com.beldatra.omc.cme.general.proto.NeModelUrl;
import com.beldatra.omc.cme.general.proto.TableRecordOpResult;
import com.beldatra.omc.cme.util.NameValuePair;
import com.beldatra.omc.cme.util.swing.DetailMessageDlg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements the table-pane, selection-listener, recyclable and horizontal-centering contracts.
 * Most members delegate to context, and the row and selection helpers near the end act only when
 * context is a CmePagedTableContext.
 */
public class CmeTablePane 
	extends JPanel 
	implements TablePnlInterface, TableSelectionChangeListener, Recyclable, HorizontalTableCenterable {
	
	private static final long serialVersionUID = -2919411820685100581L;

	private static final Logger LOGGER = LoggerFactory.getLogger(CmeTablePane.class);
	
	private static final TableI18n I18N = I18nFactory.getI18n(TableI18n.class);
	
	/** Boolean: indicating the if there is uncommitted records of the table pane. */
	public static final String PROPERTY_PENDING = "moi.pending";
	
	/** 
	 * Boolean: indicating the if there is uncommitted records of the table pane directly.
	 * 
	 * NOTE: This property is designated for <em>ListMoi</em> collaborated tables.  
	 */
	
	private static final String PROPERTY_PENDING_DIRECTLY = "moi.pending.directly";
	
	/**Boolean: indicating the pendings(uncommitted records) of the table pane should be discarded.*/
	private static final String PROPERTY_PENDING_DISCARDED = "pending.discarded";
	
	/*Table操作图标*/
	private static final Icon ICON_ADD          = loadIcon("add.gif");			//添加
	private static final Icon ICON_DELETE       = loadIcon("delete.gif");		//删除
	private static final Icon ICON_BULKMODIFY   = loadIcon("bulkmodify.gif");	//批量修改
	private static final Icon ICON_SAVE         = loadIcon("save.gif");			//保存
	private static final Icon ICON_SAVEAS       = loadIcon("saveas.gif");		//另存为
	private static final Icon ICON_REFRESH      = loadIcon("refresh.gif");		//刷新

	/**
	 * Any exception from the icon lookup under "table/" yields an empty ImageIcon, so a missing
	 * image cannot stop the static icon constants above from being built.
	 */
	private static Icon loadIcon(String name) {
		try {
			return XmlToolUtil.getIcon("table/" + name);
		}
		catch (Exception ex) {
			return new ImageIcon();
		}
	}

	/**
	 * Set in the constructor to a CmePagedTableContext; every button action, model load and table
	 * lookup in this pane goes through it.
	 */
	protected transient CmeTableAbstractContext<?> context = null;
	private FocusInOutTracker focusTracker;
	/**
	 * Initialized with the field so it already exists when jbInit builds the action pane and when
	 * the focus tracker reads its font.
	 */
	private TitleLabelPanel leadLbl = new TitleLabelPanel();
	private JLabel placeHolder;
	private JLabel smartBar;
	private JLabel templateLbl;
	private JComboBox templateCombo;
	private JCheckBox autoSubmitChk;
	private JCheckBox columnLinkChk;
	private JButton addBtn;
	private JButton delBtn;
	private JButton bulkModBtn;
	private JButton saveBtn;
	private JButton saveAsBtn;
	private JButton refreshBtn;
	private JPanel actionPane;
	
	private JTabbedPane listMoiPane;
	
	protected Moc mocRef;
	/**
	 * True until the first model load; initModel() turns it into the context's reload-from-server
	 * flag, so only the first no-argument load asks the server.
	 */
	private boolean bNeedInitData = true;

	/**
	 * CME table pane commits MOI modification.
	 * @param moc null for internal empty column data
	 */
	@SuppressWarnings("unchecked")
	public CmeTablePane(ModelUrl modelUrl, Moc moc, int planId, CmeTableTweaker tweaker) {
		// Registered before anything else, and the set is a field initializer that already exists
		// here. Whenever the set's "not empty" predicate flips, PROPERTY_PENDING_DIRECTLY is fired
		// with the predicate's before and after values.
		this.pendingTablePanes.addPredicateChangedListener(PREDICATE_PENDING, new PredicateChangedEvent.PredicateChangedListener<Set<CmeTablePane>>() {
			@SuppressWarnings("rawtypes")
			@Override
			public void predicateChanged(PredicateChangedEvent<Set<CmeTablePane>> evt) {
				CmeTablePane.this.firePropertyChange(PROPERTY_PENDING_DIRECTLY, evt.getBefore(), evt.getAfter());
			}
		});
		mocRef = moc;

		// Every later step reads the context, so it is created and configured first; whether it
		// may commit starts from whether the tweaker shows the action pane.
		context = new CmePagedTableContext(modelUrl, mocRef, planId, tweaker);
		context.setTweaker(tweaker);
		context.setCommittable(tweaker.isActionPaneVisible());
		context.setParentPane(this);
		if (tweaker.isContextMenuEnabled()) {
			context.createTableMouseAdapter();
		}
		// A layout failure is logged and rethrown, so no half-built pane is used.
		try {
			jbInit();
		}
		catch (Exception e) {
			LOGGER.debug(e.getMessage(), e);
			throw new IllegalStateException(e);
		}
		// Runs only after the widgets exist; with bNeedInitData still true, this first load asks
		// the server.
		initModel();
	}
	


	

	/**
	 * Places the action pane above the table panel. When list-MOI tabs were built, that pair
	 * becomes the upper side of a vertical split with the tabs below. It then sets button
	 * visibility and installs the selection, keyboard, button, hover and focus hooks.
	 */
	protected final void jbInit() 
	{
		JComponent component = context.getTablePanel();
		initActionPane();

		// init listmoi tabbed pane if configured to
		if (context.getTweaker().isListMoiPresent()) {
			initListMoiPane();
		}

		// listMoiPane stays null unless initListMoiPane gets as far as creating the tabbed pane.
		if (null == listMoiPane) { // without list moi
			setLayout(new BorderLayout());
			setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
			add(actionPane, BorderLayout.NORTH);
			add(component, BorderLayout.CENTER);
		}
		else { // with list moi
			JPanel masterPane = new JPanel();
			masterPane.setLayout(new BorderLayout());
			masterPane.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
			masterPane.add(actionPane, BorderLayout.NORTH);
			masterPane.add(component, BorderLayout.CENTER);

			/*TWEAK: trick to resize by resize weight */
			masterPane.setPreferredSize(new Dimension(0, 0));
			// With both preferred sizes at zero, the 0.618 resize weight alone shares out height:
			// of 500 extra pixels, about 309 go to the table and 191 to the tabs.
			listMoiPane.setPreferredSize(new Dimension(0, 0));
			JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, masterPane, listMoiPane);
			splitPane.setOneTouchExpandable(true);
			splitPane.setResizeWeight(0.618);

			setLayout(new BorderLayout());
			setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
			add(splitPane, BorderLayout.CENTER);
		}

		// A pane that cannot commit hides add, delete and save but keeps save-as and refresh. A
		// committable pane takes each button from the MOC rights combined with the business-bundle
		// denials.
		if (context.isCommittable()) {
			setButtonVisibility(isCanAdd(), isCanDel(), isCanSave(), true, true);
		}
		else {
			setButtonVisibility(false, false, false, true, true);
		}

		// init context
		context.changeSelectionListener();
		context.registerKeyboardHook(this);
		initActionHook();

		// Shows a blue line border while the mouse is over the action pane. The previous border is
		// saved on entry and put back on exit.
		MouseListener activeIndicator = new MouseAdapter() {
			private Border oldBorder = null;

			@Override
			public void mouseEntered(MouseEvent evt) {
				oldBorder = CmeTablePane.this.getBorder();
				CmeTablePane.this.setBorder(BorderFactory.createLineBorder(Color.BLUE));
			}

			@Override
			public void mouseExited(MouseEvent evt) {
				CmeTablePane.this.setBorder(oldBorder);
			}
		};
		actionPane.addMouseListener(activeIndicator);
		Components.enableClickToFocus(actionPane);
		// init focus tracker
		this.focusTracker = new FocusInOutTracker(this) {
			// Both fonts are captured once from the title when the tracker is created, so later
			// font changes on the title are not picked up.
			private final Font FONT_NORMAL = CmeTablePane.this.leadLbl.getFont();
			private final Font FONT_BOLD = CmeTablePane.this.leadLbl.getFont().deriveFont(Font.BOLD);

			@Override
			public void focusGained() {
				CmeTablePane.this.leadLbl.setForeground(Color.BLUE);
				CmeTablePane.this.leadLbl.setFont(FONT_BOLD);
			}

			@Override
			public void focusLost() {
				CmeTablePane.this.leadLbl.setForeground(Color.BLACK);
				CmeTablePane.this.leadLbl.setFont(FONT_NORMAL);
			}
		};
		// Puts the title in its unfocused style before tracking starts, so the first state is
		// defined without waiting for a focus event.
		focusTracker.focusLost();
		focusTracker.setup();
	}
	/**
	 * Keeps a single '*' prefix on the title in step with PROPERTY_PENDING: "Cell" becomes "*Cell"
	 * on true, and "*Cell" becomes "Cell" on any other value. An empty title is left untouched.
	 */
	private PropertyChangeListener pendingListener = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			String leading = CmeTablePane.this.leadLbl.getText();
			if (Strings.isNullOrEmpty(leading))
				return;

			boolean marked = ('*' == leading.charAt(0));
			if (Boolean.TRUE.equals(evt.getNewValue())) {
				if (!marked) {
					leading = "*" + leading;
				}
			}
			else if (marked) {
				leading = leading.substring(1);
			}
			CmeTablePane.this.leadLbl.setText(leading);
		}
	};

	/**
	 * An empty or null title leaves the pending marker listener off. A non-empty title forces the
	 * action pane visible so the title can be seen.
	 */
	public void setLeadingText(String leading) {
		leadLbl.setText(leading);
		// enable pending marker
		if (!Strings.isNullOrEmpty(leading)) {
			if(!actionPane.isVisible()) {
				actionPane.setVisible(true);
			}
			// Removing before adding keeps exactly one registration when the title is set
			// repeatedly.
			removePropertyChangeListener(PROPERTY_PENDING, pendingListener);
			addPropertyChangeListener(PROPERTY_PENDING, pendingListener);
		}
	}

	/* Bulk modify attributes and its bulk setting */
	private Map<String, Tuple.Pair<Boolean, Boolean>> bulkAttributeMap = Maps.newHashMap();
	
	/**
	 * A JButton which has focusTraversable = true (without changing focusable).
	 */
	private static class FocusableBorderlessButton extends JButton {
		/**
		 * Returning true from isFocusTraversable lets keyboard traversal reach these icon buttons
		 * without calling setFocusable.
		 */
		private static final long serialVersionUID = -8999168455660402999L;

		public FocusableBorderlessButton(Icon icon) {
			super(icon);
		}
		
		@Override
		public boolean isFocusTraversable() {
			return true;
		}
	}
	
	/**
	 * Builds every action-pane widget. The template label and combo start hidden, the column-link
	 * box starts hidden and disabled, and the auto-submit box reflects the context's last saved
	 * choice.
	 */
	private void initActionPane() 
	{
		smartBar = new JLabel(" ");
		smartBar.setToolTipText(Resource.getString("table.action.quicksave"));

		templateLbl = new JLabel(Resource.getString("table.action.template.leading"));
		templateCombo = new PopupFitToContentCombo();
		templateCombo.setPreferredSize(new Dimension(192, 21));
		// The prototype is as many "A" characters as fit in 192 pixels; for example, if "A"
		// measures 8 pixels, that is 24 characters. This keeps the combo from sizing itself to
		// long template names.
		templateCombo.setPrototypeDisplayValue(Strings.repeat("A", 192 / Components.stringWidth(templateCombo, "A")));
		ComboBoxs.enableItemTooltip(templateCombo);
		templateLbl.setVisible(false);
		templateCombo.setVisible(false);

		autoSubmitChk = new JCheckBox(I18N.optionAutoSubmit());
		autoSubmitChk.setSelected(context.isLastSelectionAutoCommit());
		autoSubmitChk.setVisible(context.isLastSelectionAutoCommittable());
		
		columnLinkChk = new JCheckBox(I18N.optionColumnLink());
		columnLinkChk.setSelected(false);
		columnLinkChk.setEnabled(false);
		columnLinkChk.setVisible(false);

		addBtn = new FocusableBorderlessButton(ICON_ADD);
		addBtn.setMnemonic('A');
		addBtn.setToolTipText(Resource.getString("Add"));

		delBtn = new FocusableBorderlessButton(ICON_DELETE);
		delBtn.setMnemonic('D');
		delBtn.setToolTipText(Resource.getString("HorizontalTablePane.Delete"));

		bulkModBtn = new FocusableBorderlessButton(ICON_BULKMODIFY);
		bulkModBtn.setMnemonic('B');
		bulkModBtn.setToolTipText(Resource.getString("RightMenu.BulkMod"));

		saveBtn = new FocusableBorderlessButton(ICON_SAVE);
		saveBtn.setMnemonic('S');
		saveBtn.setToolTipText(Resource.getString("Save"));

		saveAsBtn = new FocusableBorderlessButton(ICON_SAVEAS);
		saveAsBtn.setMnemonic('V');
		saveAsBtn.setToolTipText(Resource.getString("SaveAs..."));

		refreshBtn = new FocusableBorderlessButton(ICON_REFRESH);
		refreshBtn.setMnemonic('R');
		refreshBtn.setToolTipText(Resource.getString("Refresh"));

		// All six buttons share a 21x21 size and a 1-pixel margin so the icons line up in a
		// compact row.
		for (JButton button : Arrays.asList(addBtn, delBtn, bulkModBtn, saveBtn, saveAsBtn, refreshBtn)) {
			button.setMargin(new Insets(1, 1, 1, 1));
			button.setPreferredSize(new Dimension(21, 21));
			button.setHorizontalAlignment(SwingConstants.CENTER);
			button.setVerticalAlignment(SwingConstants.CENTER);
		}

		placeHolder = new JLabel();
		placeHolder.setVisible(false);
		actionPane = new JPanel();
		actionPane.setLayout(new GridBagLayout());
		// row increases by one per added component while col stays 0, so the widgets take
		// consecutive cells in the order listed. The placeholder and smart bar carry weight 1.0
		// and absorb the spare width, which pushes everything after them to the east.
		int row = 0;
		int col = 0;
		actionPane.add(leadLbl, GridBag.grid(row++, col).anchor(GridBagConstraints.WEST));
		actionPane.add(placeHolder, GridBag.grid(row++, col).anchor(GridBagConstraints.WEST).fill(GridBagConstraints.HORIZONTAL).weight(1.0, 0.0));
		actionPane.add(smartBar, GridBag.grid(row++, col).anchor(GridBagConstraints.WEST).fill(GridBagConstraints.HORIZONTAL).weight(1.0, 0.0));
		actionPane.add(templateLbl, GridBag.grid(row++, col).anchor(GridBagConstraints.EAST).fill(GridBagConstraints.NONE));
		actionPane.add(templateCombo, GridBag.grid(row++, col).anchor(GridBagConstraints.EAST).insets(0, 0, 0, 3).fill(GridBagConstraints.NONE));
		actionPane.add(autoSubmitChk, GridBag.grid(row++, col).anchor(GridBagConstraints.EAST).insets(0, 0, 0, 3).fill(GridBagConstraints.NONE));
		actionPane.add(columnLinkChk, GridBag.grid(row++, col).anchor(GridBagConstraints.EAST).insets(0, 0, 0, 3).fill(GridBagConstraints.NONE));
		actionPane.add(addBtn, GridBag.grid(row++, col).anchor(GridBagConstraints.EAST).fill(GridBagConstraints.NONE));
		actionPane.add(delBtn, GridBag.grid(row++, col).anchor(GridBagConstraints.EAST).fill(GridBagConstraints.NONE));
		actionPane.add(bulkModBtn, GridBag.grid(row++, col).anchor(GridBagConstraints.EAST).fill(GridBagConstraints.NONE));
		actionPane.add(saveBtn, GridBag.grid(row++, col).anchor(GridBagConstraints.EAST).fill(GridBagConstraints.NONE));
		actionPane.add(saveAsBtn, GridBag.grid(row++, col).anchor(GridBagConstraints.EAST).fill(GridBagConstraints.NONE));
		actionPane.add(refreshBtn, GridBag.grid(row++, col).anchor(GridBagConstraints.EAST).fill(GridBagConstraints.NONE));
	}
	
	/**
	 * Shows a title in separate labels. The text up to and including the first '[' goes in the
	 * head label and the rest in the tail label. Foreground and font changes are passed on to all
	 * child labels.
	 */
	private static class TitleLabelPanel extends JPanel 
		implements TableModelListener {
		private static final long serialVersionUID = -5300501971109706323L;
		
		/**
		 * The character that splits a title into head and tail labels.
		 */
		private static final char FLAG = '[';
		private boolean isExpressAttrTitle = false;
		
		private JLabel lblHead = null;
		private JLabel lblMidd = null;
		private JLabel lblTail = null;
		/**
		 * The head, middle and tail labels take grid cells 0, 1 and 2, and only the tail has
		 * horizontal weight, so it takes the leftover width.
		 */
		public TitleLabelPanel() {
			lblHead = new JLabel();
			lblMidd = new JLabel();
			lblTail = new JLabel();
			
			setLayout(new GridBagLayout());
			add(lblHead, GridBag
					.grid(0, 0)
					.weight(0.0, 0.1)
					.anchor(GridBagConstraints.NORTHEAST)
					);
			add(lblMidd, GridBag
					.grid(1, 0)
					.weight(0.0, 0.1)
					.anchor(GridBagConstraints.NORTH)
					);
			add(lblTail, GridBag
					.grid(2, 0)
					.weight(0.1, 0.1)
					.anchor(GridBagConstraints.NORTHWEST)
					);
		}
		
		public void setText(String text) {
			// Null text gives index -1, so the head is cleared and the tail receives null.
			int index = (null == text) ? -1 : text.indexOf(FLAG);
			if(index>=0){
				isExpressAttrTitle = true;
				// For example, "Cell[LocalId]" puts "Cell[" in the head and "LocalId]" in the
				// tail; the tooltip always shows the whole text.
				String startStr = text.substring(0, index+1); 
				String endStr = text.substring(index+1); 
				lblHead.setText(startStr);
				lblTail.setText(endStr);
			}else{
				isExpressAttrTitle = false;
				lblHead.setText("");
				lblTail.setText(text);
			}
			lblTail.setToolTipText(text);
		}

		/**
		 * Head and tail are joined again only while the current title has a '['; otherwise only the
		 * tail is returned.
		 */
		public String getText() {
			if(isExpressAttrTitle){
				return lblHead.getText() + lblTail.getText();
			}else{
				return lblTail.getText();
			}
		}

		/**
		 * The loop covers every child label, so focus styling applied to the panel reaches the
		 * head, middle and tail text.
		 */
		@Override
		public void setForeground(Color foreground) {
			super.setForeground(foreground);
			for (Component comp : getComponents()) {
				comp.setForeground(foreground);
			}
		}

		@Override
		public void setFont(Font font) {
			super.setFont(font);
			for (Component comp : getComponents()) {
				comp.setFont(font);
			}
		}
		@Override
		public void tableChanged(TableModelEvent evt) {
			
		}
	}
	
	private void initActionHook() 
	{
		// Clicking the smart bar works as a quick save, but only while the save button is visible
		// and enabled.
		smartBar.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent evt) {
				Components.postTooltip(smartBar);
			}

			@Override
			public void mousePressed(MouseEvent evt) {
				if (!(CmeTablePane.this.saveBtn.isVisible() && CmeTablePane.this.saveBtn.isEnabled()))
					return;

				// An open cell edit is committed first. If the editor refuses to stop, for example
				// on an invalid value, no save is attempted.
				boolean editingStopped = true;
				TableCellEditor cellEditor = getActiveCellEditor();
				if (null != cellEditor) {
					editingStopped = cellEditor.stopCellEditing();
				}
				if (editingStopped) {
					CmeTablePane.this.saveBtn.doClick();
				}
			}
		});

		// Stores the check box state as the second value of the bulk-setting pair for the focused
		// cell's attribute. The first value is kept, and attributes without an entry in
		// bulkAttributeMap are ignored.
		columnLinkChk.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				JTable table = context.getTable();
				AttributeInfo focused = CmeTables.getFocusedCellObject(table);
				if (null == focused)
					return;

				String name = focused.getName();
				if (bulkAttributeMap.containsKey(name)) {
					Tuple.Pair<Boolean, Boolean> pair = bulkAttributeMap.get(name);
					bulkAttributeMap.put(name, Tuple.of(Tuple.getFirst(pair),
							columnLinkChk.isSelected() ? Boolean.TRUE : Boolean.FALSE));
				}
			}
		});

		// Stores the auto-submit choice in the context each time the check box changes.
		autoSubmitChk.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent evt) {
				context.setLastSelectionAutoCommit(autoSubmitChk.isSelected());
			}
		});

		// A failed delete is logged and shown in an error dialog titled with the button's tooltip.
		// The dialog shows the exception message, or toString when the message is empty.
		delBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				boolean succeed = false;
				try {
					succeed = doDeleteAction();
				} catch (Exception ex) {
					LOGGER.warn("FAILED to do table delete", ex);
					JOptionPane.showMessageDialog(CmeTablePane.this,
							Strings.isNullOrEmpty(ex.getMessage()) ? ex.toString() : ex.getMessage(),
							delBtn.getToolTipText(), JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		bulkModBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				if (context.getDataSource().isEmpty())
					return;
			}
		});

		saveBtn.addActionListener(new ActionListener() {
			// Guards against re-entry. A click that arrives while doSaveAction is still running on
			// this thread, for example one dispatched from inside it, is dropped. The flag is
			// cleared in finally even when the save throws.
			private AtomicBoolean saving = new AtomicBoolean(false);

			@Override
			public void actionPerformed(ActionEvent evt) {
				if (saving.get()) {
					LOGGER.debug("A redundant button click occured.");
					return;
				}

				// Save failures are logged only at debug level here; nothing is shown to the user
				// from this listener.
				try {
					saving.getAndSet(true);
					doSaveAction();
				} catch (Exception ex) {
					LOGGER.debug("FAILED to do table save", ex);
				} finally {
					saving.getAndSet(false);
				}
			}
		});

		saveAsBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// A committable pane saves its pending records before the save-as export. If that
				// save throws, the export is skipped and the error is logged.
				try {
					if (context.isCommittable()) {
						doSaveAction();
					}
					context.doRecordSaveAsAction();
				} catch (Exception ex) {
					LOGGER.warn("FAILED to do table saveas.", ex);
				}
			}
		});

		refreshBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				try {
					// The client property marks the reload as discarding pending records, so
					// saveListMois returns true without prompting while initModel runs. finally
					// clears it even when the reload throws.
					putClientProperty(PROPERTY_PENDING_DISCARDED, Boolean.TRUE);
					context.initModel(false);
				}
				finally {
					putClientProperty(PROPERTY_PENDING_DISCARDED, null);
				}
			}
		});

		/* fix the focus(AWT) traveling to JTable from button during editing which breaking a valid button click. */
		MouseListener focusTraveledFixer = new MouseAdapter() {
			// Acts only on a press on one of the buttons while a cell editor is active, and
			// registers a one-shot listener on that editor.
			@Override
			public void mousePressed(final MouseEvent evt) {
				Object source = evt.getSource();
				if (!(source instanceof JButton))
					return;

				final JButton button = (JButton) source;
				TableCellEditor cellEditor = getActiveCellEditor();
				if (null == cellEditor)
					return;

				// Each callback first removes this listener, so it reacts only to the end of the
				// edit that was active at press time.
				final CellEditorListener onceRelay = new CellEditorListener() {
					@Override
					public void editingStopped(ChangeEvent evt) {
						// Focus leaving the editor ends the edit. If the button is still pressed
						// but is not the focus owner, the click would be lost, so it is replayed.
						cellEditor.removeCellEditorListener(this);
						if (isFocusTraveled()) {
							reclick();
						}
					}

					@Override
					public void editingCanceled(ChangeEvent evt) {
						cellEditor.removeCellEditorListener(this);
						if (isFocusTraveled()) {
							cancel();
						}
					}

					// True when the button's model is still pressed while keyboard focus sits on
					// some other component.
					private boolean isFocusTraveled() {
						return (button.getModel().isPressed() && (KeyboardFocusManager.getCurrentKeyboardFocusManager()
								.getFocusOwner() != button));
					}

					private void reclick() {
						Runnable reclicking = new Runnable() {
							@Override
							public void run() {
								LOGGER.debug("FocusTraveledFixer: Reclicking button for a valid click being broken by focus owner traveled: "
										+ KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
								button.doClick();
							}
						};
						// Replayed on a later event-dispatch turn, after the editor's stop has
						// finished.
						SwingUtilities.invokeLater(reclicking);
					}

					// When the edit was canceled instead, the stuck pressed state of the button is
					// cleared on a later event-dispatch turn.
					private void cancel() {
						Runnable canceling = new Runnable() {
							@Override
							public void run() {
								LOGGER.debug("Canceling button pressed status");
								Buttons.cancel(button);
							}
						};
						SwingUtilities.invokeLater(canceling);
					}
				};

				cellEditor.addCellEditorListener(onceRelay);
			}
		};
		// The same listener instance is shared by all six buttons.
		addBtn.addMouseListener(focusTraveledFixer);
		delBtn.addMouseListener(focusTraveledFixer);
		bulkModBtn.addMouseListener(focusTraveledFixer);
		saveBtn.addMouseListener(focusTraveledFixer);
		saveAsBtn.addMouseListener(focusTraveledFixer);
		refreshBtn.addMouseListener(focusTraveledFixer);

		Buttons.insenseTableEditing(delBtn, context.getTable());
		Buttons.insenseTableEditing(refreshBtn, context.getTable());
	}

	private void initListMoiPane() {
		// Gathers the MOC's attributes of LIST type; with none, or when the model URL is not an
		// NeModelUrl, no tab pane is created.
		List<Attribute> listAttrs = Lists.newArrayList(Iterables.filter(mocRef.getAttribute(),
				CmeAttributes.typeMatcher(AttributeType.LIST)));
		if (listAttrs.isEmpty())
			return;

		ModelUrl modelUrl = context.getModelUrl();
		if (!(modelUrl instanceof NeModelUrl))
			return;

		// The list tables copy this pane's tweaker but hide the export-plan-area and reload-MOI
		// menu items.
		CmeTableTweaker listTweaker = new CmeTableTweaker(context.getTweaker());
		listTweaker.contextMenuItemInhibited(CmeTableTweaker.ContextMenuItem.EXPORT_PLAN_AREA, true);
		listTweaker.contextMenuItemInhibited(CmeTableTweaker.ContextMenuItem.RELOAD_MOI, true);
		List<ListMoiContext> listContexts = Lists.newArrayListWithCapacity(listAttrs.size());
		List<CmeTablePane> listPanes = Lists.newArrayListWithCapacity(listAttrs.size());

		if (listPanes.isEmpty())
			return;

		listMoiPane = new JTabbedPane();
		int end = listContexts.size();
		// Each tab is titled with the attribute's display name, and its tooltip adds the MML name
		// in parentheses. A PendingHook ties the tab's pending state to its title and to this
		// pane's pending set.
		for (int index = 0; index < end; ++index) {
			ListMoiContext listContext = listContexts.get(index);
			CmeTablePane tablePane = listPanes.get(index);
			Attribute homeAttr = listContext.getHomeAttribute();
			String title = CmeDisplayer.displayAttribute(homeAttr);
			String tip = title + "(" + homeAttr.getMmlName() + ")";
			listMoiPane.addTab(title, null, tablePane, tip);
			tablePane.addPropertyChangeListener(PROPERTY_PENDING, new PendingHook(this, listMoiPane, tablePane));
		}
	}

	/**
	 * Marks the selected home record MODIFIED when list tabs hold uncommitted work. It acts only
	 * if the first tab's data source belongs to that record and the record is still UNCHANGED.
	 */
	private /*only if row header table */void updateListHomeMoiMark() {
		if (0 == listMoiPane.getTabCount())
			return;

		TableViewRecord homeMoi = CmeTables.getSelectedRowObject(context.getTable());
		if (null == homeMoi)
			return;

		CmeTablePane firstTablePane = (CmeTablePane) listMoiPane.getComponentAt(0);
		ListMoiMemoryDataSource firstDataSource = (ListMoiMemoryDataSource) firstTablePane.context.getDataSource();
		if (!firstDataSource.isHomeMoiMatched(homeMoi))
			return;

		if (!MoiMark.UNCHANGED.equals(homeMoi.getMark()))
			return;

		// If there is another uncommitted pane, mark the home moi as modified.
		CmeTablePane listTablePane = Iterables.find(pendingTablePanes, Predicates.not(Predicates.equalTo(this)), null);
		// Another pane in the pending set is enough to mark the record. The row header model is
		// refreshed so the new mark is drawn.
		if (null != listTablePane) {
			homeMoi.setMark(MoiMark.MODIFIED);
			((CmeHorizontalTable) context.getTable()).getModel().getRowHeaderModel().fireTableDataChanged();
			return;
		}

		// If there is modified or added moi in the list moi panes, mark the home moi as modified.
		boolean modified = false;
		// Otherwise any list record whose mark is not UNCHANGED, in any tab, marks the home
		// record.
		for (int index = listMoiPane.getTabCount() - 1; index >= 0; --index) {
			CmeTablePane tablePane = (CmeTablePane) listMoiPane.getComponentAt(index);
			for (TableViewRecord moi : tablePane.context.getDataSource()) {
				if (!MoiMark.UNCHANGED.equals(moi.getMark())) {
					modified = true;
					break;
				}
			}
		}

		if (modified) {
			homeMoi.setMark(MoiMark.MODIFIED);
			((CmeHorizontalTable) context.getTable()).getModel().getRowHeaderModel().fireTableDataChanged();
		}
	}

	/* This method should be called only when saving MOI action happens, so it needn't be synchronized */
	/* package */boolean saveListMois() {
		// A refresh that discards pending records skips the prompt and reports success.
		if (Boolean.TRUE.equals(getClientProperty(PROPERTY_PENDING_DISCARDED)))
			return true;

		if (null == listMoiPane)
			return true;

		// The pending set holds this pane and the list panes; only the list panes other than this
		// one are offered for saving.
		List<CmeTablePane> listTablePanes = Lists.newArrayList(Iterables.filter(pendingTablePanes, Predicates
				.not(Predicates.equalTo(this))));
		if (listTablePanes.isEmpty())
			return true;

		// The dialog details list this table's title first, then each pending tab's title with its
		// leading '*' removed.
		List<String> titles = Lists.newArrayListWithCapacity(listTablePanes.size());
		titles.add(I18N.tableTitle());
		for (CmeTablePane listTablePane : listTablePanes) {
			int index = listMoiPane.indexOfComponent(listTablePane);
			String title = listMoiPane.getTitleAt(index);
			if ('*' == title.charAt(0)) {
				title = title.substring(1);
			}
			titles.add(title);
		}

		Object[][] detail = new Object[titles.size()][2];
		int end = titles.size();
		for (int index = 0; index < end; ++index) {
			// Each detail row is replaced by a one-element array holding just the title.
			detail[index] = new Object[] { titles.get(index) };
		}

		DetailMessageDlg dlg = new DetailMessageDlg(null, Resource.getString("Confirm"), I18N.listMoiSavingPrompt(),
				JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION, detail, true, true);
		// NO continues without saving the list tables and returns true. CANCEL, and an answer of
		// 3, return false. YES saves each pending list table in turn. Any other answer value falls
		// through to true.
		int ans = dlg.confirmShow();
		switch(ans) {
		case JOptionPane.NO_OPTION:
			return true;
		case JOptionPane.CANCEL_OPTION:
		case 3:
			return false;
		case JOptionPane.YES_OPTION:
			for (CmeTablePane listTablePane : listTablePanes) {
				try {
					TableRecordOpResult rst = listTablePane.doSaveAction();
					// A null result counts as success. The first failure or exception selects that
					// tab and returns false, so the tables after it are not saved.
					if ((null == rst) || rst.isSucceed())
						continue;

					listMoiPane.setSelectedComponent(listTablePane);
					return false;
				}
				catch (Exception ex) {
					LOGGER.error("FAILED to save list moi table pane", ex);
					listMoiPane.setSelectedComponent(listTablePane);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * PROPERTY_PENDING is not passed straight to listeners; it only adds this pane to the pending
	 * set or removes it. PROPERTY_PENDING_DIRECTLY arriving here is fired to listeners as
	 * PROPERTY_PENDING.
	 */
	@Override
	public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
		// Boolean.TRUE.equals on the boxed value is true only for newValue == true; false removes
		// the pane, and a pane absent from the set is left unchanged.
		if (PROPERTY_PENDING.equals(propertyName)) {
			if (Boolean.TRUE.equals(newValue)) {
				pendingTablePanes.add(this);
			}
			else {
				pendingTablePanes.remove(this);
			}
		}
		else if (PROPERTY_PENDING_DIRECTLY.equals(propertyName)) {
			super.firePropertyChange(PROPERTY_PENDING, oldValue, newValue);
		}
		else {
			super.firePropertyChange(propertyName, oldValue, newValue);
		}
	}

	/**
	 * The negation of SetFunctors.emptyPredicate; the constructor listens for changes in this
	 * predicate on the pending set.
	 */
	@SuppressWarnings("rawtypes")
	private static final Predicate<Set<CmeTablePane>> PREDICATE_PENDING = Predicates.not(SetFunctors.emptyPredicate());
	/*guide by {@link #PROPERTY_PENDING}*/
	@SuppressWarnings("unchecked")
	private final PredicateAwareSet<CmeTablePane> pendingTablePanes = new PredicateAwareSet(Sets.newHashSet());
	
	/**
	 * PendingHook adds list tabs to this same set, so the set reports pending work from this pane
	 * and from its list tabs together.
	 */
	public final PredicateAwareSet<CmeTablePane> getPendingTablePanes() {
		return pendingTablePanes;
	}

	/**
	 * Listens to PROPERTY_PENDING on one list tab. It updates the tab's title marker, keeps the
	 * parent's pending set in step and, when the row header is shown, updates the home record's
	 * mark.
	 */
	private static final class PendingHook implements PropertyChangeListener {
		private CmeTablePane parent;
		private JTabbedPane tabPane;
		private CmeTablePane tab;

		public PendingHook(CmeTablePane parent, JTabbedPane tabPane, CmeTablePane tab) {
			this.parent = parent;
			this.tabPane = tabPane;
			this.tab = tab;
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			int index = tabPane.indexOfComponent(tab);
			// Any old '*' is stripped first, so the title carries at most one marker: "Name"
			// becomes "*Name" when pending and stays "Name" otherwise.
			String title = trimPendingMark(tabPane.getTitleAt(index));
			boolean pending = Boolean.TRUE.equals(evt.getNewValue());
			if (pending) {
				title = "*" + title;
			}
			tabPane.setTitleAt(index, title);

			if (pending) {
				parent.getPendingTablePanes().add(tab);
			}
			else {
				parent.getPendingTablePanes().remove(tab);
			}

			if (parent.getTweaker().isRowHeaderVisible()) {
				parent.updateListHomeMoiMark();
			}
		}

		/**
		 * Null or empty titles are returned as given; otherwise one leading '*' is removed.
		 */
		private String trimPendingMark(String str) {
			if (Strings.isNullOrEmpty(str))
				return str;

			if ('*' == str.charAt(0)) {
				str = str.substring(1);
			}
			return str;
		}
	}

	/** Reload data.  */
	public void refreshAction() {
		// Reloads without the server-reload flag, the same call the refresh button makes.
		context.initModel(false);
	}

	/**
	 * Looks for an editing cell on the main table first. Failing that, it checks the vertical
	 * table attached to a horizontal table through the VERTICALTABLE_ATTACHED client property. It
	 * returns null when neither is editing.
	 */
	private TableCellEditor getActiveCellEditor() {
		JTable table = context.getTable();
		TableCellEditor cellEditor = table.getCellEditor();
		if (null != cellEditor)
			return cellEditor;

		if (table instanceof CmeHorizontalTable) {
			CmeHorizontalTable hTable = (CmeHorizontalTable) table;

			Object payload = hTable.getClientProperty(CmeTableClientProperty.VERTICALTABLE_ATTACHED);
			if (payload instanceof CmeVerticalTable) {
				CmeVerticalTable vTable = (CmeVerticalTable) payload;
				cellEditor = vTable.getCellEditor();
				if (null != cellEditor)
					return cellEditor;
			}
		}

		return null;
	}

	/**
	 * A business-bundle denial overrides the MOC's own right; a null MOC never allows adding.
	 */
	protected boolean isCanAdd() {
		if (isAddingDenied())
			return false;

		return (mocRef == null ? false : mocRef.isCanAdd());
	}

	protected boolean isCanDel() {
		if (isDeletingDenied())
			return false;

		return (mocRef == null ? false : mocRef.isCanDel());
	}

	/**
	 * Save is allowed if modifying or adding is allowed. A null flag is ignored, and both null
	 * gives false: modify=false with add=true gives true, and modify=null with add=null gives
	 * false.
	 */
	protected boolean isCanSave() {
		if (isModifyingDenied())
			return false;

		if (mocRef == null)
			return false;

		// update save enabled property according to the possibility of modification and addition
		Boolean bMod = mocRef.isCanModify();
		Boolean bAdd = mocRef.isCanAdd();
		if (bMod != null) {
			if (bAdd != null)
				return (bMod.booleanValue() || bAdd.booleanValue());
			else
				return bMod.booleanValue();
		}
		else {
			if (bAdd != null)
				return bAdd.booleanValue();
			else
				return false;
		}
	}

	/**
	 * A null MOC or missing model context means no denial. Otherwise the business bundle for the
	 * context's match version decides by the MOC name; the two methods below follow the same rule.
	 */
	private boolean isAddingDenied() {
		if (null == mocRef)
			return false;

		ModelContext context = CmeMocs.getModelContext(mocRef);
		if (null == context)
			return false;

		return BusinessBundles.of(context.getMatchVersion()).isAddingDenied(mocRef.getName());
	}

	private boolean isDeletingDenied() {
		if (null == mocRef)
			return false;

		ModelContext context = CmeMocs.getModelContext(mocRef);
		if (null == context)
			return false;

		return BusinessBundles.of(context.getMatchVersion()).isDeletingDenied(mocRef.getName());
	}

	private boolean isModifyingDenied() {
		if (null == mocRef)
			return false;

		ModelContext context = CmeMocs.getModelContext(mocRef);
		if (null == context)
			return false;

		return BusinessBundles.of(context.getMatchVersion()).isModifyingDenied(mocRef.getName());
	}

	/**
	 * Delegates to the full overload with BorderLayout.NORTH as the placement.
	 */
	public void setButtonVisibility(boolean isAdd, boolean isDelete, boolean isSaveVisible, boolean isSaveAsVisible,
			boolean bRefresh, boolean addToPanel) {
		// add actionPane to north by default
		setButtonVisibility(isAdd, isDelete, isSaveVisible, isSaveAsVisible, bRefresh, addToPanel, BorderLayout.NORTH);
	}

	/**
	 * Delegates to the full overload with the refresh button shown and BorderLayout.NORTH as the
	 * placement.
	 */
	public void setButtonVisibility(boolean isAdd, boolean isDelete, boolean isSaveVisible, boolean isSaveAsVisible,
			boolean addToPanel) {
		// if not specified, refresh button displays
		// add actionPane to north by default
		setButtonVisibility(isAdd, isDelete, isSaveVisible, isSaveAsVisible, true, addToPanel, BorderLayout.NORTH);
	}

	/**
	 * Applies visibility to every action widget and keeps the related context-menu items and
	 * committability in step. It then re-adds the action pane with the given constraints and shows
	 * it only when it has something to display.
	 */
	public void setButtonVisibility(boolean isAdd, boolean isDelete, boolean isSaveVisible, boolean isSaveAsVisible,
			boolean isRefreshVisible, boolean addToPanel, String constraints) {
		addBtn.setVisible(isAdd);
		// Hiding add also inhibits the duplicate-record menu item, and hiding delete below
		// inhibits delete-selected.
		this.getTweaker().contextMenuItemInhibited(CmeTableTweaker.ContextMenuItem.DUPLICATE_RECORD, !isAdd);
		
		// Templates appear only when the context allows them and adding is shown.
		boolean isTemplateAllowed = context.isTemplateAllowed();
		templateLbl.setVisible(isTemplateAllowed && isAdd);
		templateCombo.setVisible(isTemplateAllowed && isAdd);

		// Auto-submit is re-selected from isSaveVisible, replacing the choice restored at build
		// time.
		autoSubmitChk.setSelected(isSaveVisible);
		autoSubmitChk.setVisible(isSaveVisible && context.isLastSelectionAutoCommittable());
		delBtn.setVisible(isDelete);
		this.getTweaker().contextMenuItemInhibited(CmeTableTweaker.ContextMenuItem.DELETE_SELECTED, !isDelete);
		
		saveBtn.setVisible(isSaveVisible);
		smartBar.setVisible(isSaveVisible);
		// add place holder if smart bar isn't shown.
		placeHolder.setVisible(!smartBar.isVisible());
		// Committability follows the save button, so hiding save also stops the context from
		// committing.
		this.context.setCommittable(isSaveVisible);
		saveAsBtn.setVisible(isSaveAsVisible);
		refreshBtn.setVisible(isRefreshVisible);
		
		// bulk modify
		boolean isBulkModifyVisible = context.isBulkModifyAllowed();
		// Bulk modify ignores the caller's flags and follows only the context's permission.
		bulkModBtn.setVisible(isBulkModifyVisible);

		// add actionPane with the given constraints
		add(actionPane, constraints);

		// The pane is shown when there is a title, or when addToPanel is set and at least one
		// button is visible; otherwise it is hidden.
		if (!Strings.isNullOrEmpty(this.leadLbl.getText()) || (addToPanel && (isAdd || isDelete || isBulkModifyVisible || isSaveVisible || isSaveAsVisible || isRefreshVisible))) {
			actionPane.setVisible(true);
		} else {
			actionPane.setVisible(false);
		}
	}

	/**
	 * Changes only these two buttons and leaves the action pane's own visibility as it is.
	 */
	public void setSaveasRefreshBtnVisible(boolean isSaveAsVisible, boolean isRefreshVisible) {
		saveAsBtn.setVisible(isSaveAsVisible);
		refreshBtn.setVisible(isRefreshVisible);
	}

	@Override
	public boolean doDeleteAction() {
		return context.deleteSelected();
	}

	@Override
	public TableRecordOpResult doSaveAction() throws Exception {
		return context.doSaveAction();
	}

	@Override
	public TableViewRecord[] getSelectedRecords() {
		// Converts the selected rows' record objects into an array of exactly that size.
		List<TableViewRecord> records = CmeTables.getSelectedRowObjects(context.getTable());
		return records.toArray(new TableViewRecord[records.size()]);
	}

	/**
	 * init Model.
	 * @param bReloadFromServer
	 *            whether to reload the data from server.
	 */
	public void initModel(boolean bReloadFromServer) {
		// The server flag is set only for the duration of the load and is reset afterwards when it
		// was true.
		context.setReloadFromServer(bReloadFromServer);
		context.initModel(bReloadFromServer);
		bNeedInitData = false;
		if (bReloadFromServer)
			context.setReloadFromServer(false);
	}

	public void initModel() {
		// The first call reloads from the server, and later calls pass false as the flag. The
		// context's initModel is always called with true here.
		context.setReloadFromServer(bNeedInitData);
		context.initModel(true);
		bNeedInitData = false;
		context.setReloadFromServer(false);
	}

	/**
	 * Recycles every list tab first, then tears down the focus tracker (nulled so a second call
	 * skips it), clears table problems, recycles the context, empties the pending set and removes
	 * all PROPERTY_PENDING listeners.
	 */
	@Override
	public void recycle() {
		if (null != listMoiPane) {
			for (int index = listMoiPane.getTabCount() - 1; index >= 0; --index) {
				Component comp = listMoiPane.getComponentAt(index);
				if (comp instanceof Recyclable) {
					((Recyclable) comp).recycle();
				}
			}
		}
		if (null != focusTracker) {
			focusTracker.teardown();
			focusTracker = null;
		}

		ProblemDialogs.omitTableProblems(context.getTable());

		context.recycle();
		pendingTablePanes.clear();
		PropertyChangeListener[] listeners = getPropertyChangeListeners(PROPERTY_PENDING);
		for (PropertyChangeListener listener : listeners) {
			removePropertyChangeListener(PROPERTY_PENDING, listener);
		}
	}

	public Moc getMoc() {
		return mocRef;
	}

	public void addMocDefaultValueList(List<NameValuePair> recordFilters) {
		context.addMocDefaultValueList(recordFilters);
	}

	public void addTableSelectionListener(TableSelectionChangeListener listener) {
		context.addTableSelectionListener(listener);
	}

	public void removeTableSelectionListener(TableSelectionChangeListener listener) {
		context.removeTableSelectionListener(listener);

	}

	/**
	 * Throws NullPointerException when the pane was built with a null MOC.
	 */
	protected String getTableName() {
		return mocRef.getName();
	}

	/**
	 * Nothing is done here when the selection changes.
	 */
	@Override
	public void tableSelectionChanged(String srcMocName, TableViewRecord record) {
	}

	/**
	 * Forces a server reload through initModel(true).
	 */
	public void reloadTableData() {
		initModel(true);
	}

	@Override
	public int getRecordCount() {
		// Counts the rows of the horizontal table, or returns 0 when the context is not paged.
		if (this.getCenteredHorizontalTable() != null) {
			return this.getCenteredHorizontalTable().getRowCount();
		}
		return 0;
	}

	public void clearSelectedRows() {
		if (context instanceof CmePagedTableContext) {
			if (null != this.getCenteredHorizontalTable()) {
				this.getCenteredHorizontalTable().clearSelection();
			}
		}
	}

	/**
	 * Returns null when the context is not paged.
	 */
	public int[] getSelectedRows() {
		if (context instanceof CmePagedTableContext) {
			return this.getCenteredHorizontalTable().getSelectedRows();
		}
		return null;
	}

	/**
	 * Each index is added as a one-row interval, so gaps are allowed, and the view scrolls to the
	 * first index given. An empty argument only clears the selection.
	 */
	public void setSelectedRows(int... selectedRow) {
		if (context instanceof CmePagedTableContext) {
			CmeHorizontalTable hTbl = this.getCenteredHorizontalTable();
			hTbl.clearSelection();
			for (int row : selectedRow) {
				hTbl.getSelectionModel().addSelectionInterval(row, row);
			}
			if (0 < selectedRow.length) {
				hTbl.scrollRectToVisible(hTbl.getCellRect(selectedRow[0], 0, true));
			}
		}
	}
	
	/**
	 * A context that is not paged yields a new empty list.
	 */
	public List<TableViewRecord> getAllRecords() {
		if (this.context instanceof CmePagedTableContext) {
			return this.getCenteredHorizontalTable().getModel().getDataSource().getAllRecordList();
		}
		return new ArrayList<TableViewRecord>();
	}
	
	public CmeTableTweaker getTweaker(){
		return this.context.getTweaker();
	}

	/**
	 * Adds up the widths of the columns before the named one and scrolls there. With widths 80,
	 * 120 and 100 and the third column named, the scroll bar goes to 200. An unknown name scrolls
	 * nothing, and true is returned in every case.
	 */
	private boolean locateToColumn(String columnName) {
		JTable table = context.getTable();
		int length = table.getColumnCount();
		int wigth = 0;
		for (int i = 0; i < length; i++) {
			String na = table.getColumnName(i);
			int tmpWigth = table.getColumn(na).getWidth();
			wigth = wigth + tmpWigth;
			if (na.equals(columnName)) {
				scrollToColumn((wigth - tmpWigth));
				break;
			}
		}
		return true;
	}

	/**
	 * Requires a CmePagedTableContext whose table panel is a JScrollPane; the value is a pixel
	 * offset on its horizontal scroll bar.
	 */
	private void scrollToColumn(int i) {
		CmePagedTableContext ext = (CmePagedTableContext) context;
		JScrollPane scolPane = (JScrollPane) ext.getTablePanel();
		JScrollBar horizontalBar = scolPane.getHorizontalScrollBar();
		horizontalBar.setValue(i);
	}

	/**
	 * Scrolls horizontally to the named column, and only for a paged context.
	 */
	public void locateToRow(String columnName) {
		if (context instanceof CmePagedTableContext) {
			locateToColumn(columnName);
		}
	}

	/**
	 * 作用； 为CmeTablePane加添加Listener作准备
	 */
	public void addMoiActionListener(MoiActionEvent.MoiActionListener listener) {
		// Registers the MOI action listener on the context, where the table actions are carried
		// out.
		context.addMoiActionListener(listener);
	}

	/**
	 * 作用； 为CmeTablePane加添加Listener作准备
	 */
	public void removeMoiActionListener(MoiActionEvent.MoiActionListener listener) {
		// Removes a listener added through addMoiActionListener from the context.
		context.removeMoiActionListener(listener);
	}

	public CmeTableAbstractContext<?> getContext() {
		return context;
	}

	@Override
	public CmeHorizontalTable getCenteredHorizontalTable() {
		// Returns null for any context that is not a CmePagedTableContext.
		if (context instanceof CmePagedTableContext) {
			return ((CmePagedTableContext) context).getTable();
		} else {
			return null;
		}
	}

}
