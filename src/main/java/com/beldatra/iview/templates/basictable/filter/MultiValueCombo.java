/*
 * A read-only text field with an arrow button that opens a popup of checkable values, for picking
 * several values at once. The popup lists the supplied rows followed by addedValues, which the
 * user extends by typing into the popup's text field and pressing Enter. OK copies the checked
 * values into selectedItems, writes them into the field through getMultiValueStr, hides the popup
 * and calls the listener if one is set, while Cancel restores the checks from selectedItems.
 * addedValues is shared with the renderer, which draws those entries in bold, and with
 * refreshAddedValues, which re-adds any missing ones each time the popup opens.
 */
package com.beldatra.iview.templates.basictable.filter;

import com.beldatra.iview.templates.beans.JLFCheckList;
import com.beldatra.omc.cme.general.app.xmltool.XmlToolUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

class MultiValueCombo extends JPanel {

	private static ResourceBundle res = XmlToolUtil
			.getResourceBundleFromPropertyFile("mainfrm/iview/templates/basictable/Res");
	private static final int MAXIMUM_ROWCOUNT = 8;
    private static final int ARRAYLIST_CAPACITY = 8;
    /**
     * Values typed in by the user; the constructor or reinitList can swap in a caller's list, and
     * later additions are then appended to that same list object.
     */
    private List<Object> addedValues = new ArrayList<Object>(ARRAYLIST_CAPACITY);	
	private MultiValuePopup popup=null; 
	/**
	 * Checked values as of the last setComboValue or refreshAddedValues call; null until one of
	 * them runs, and the source Cancel restores the checks from.
	 */
	private Object[] selectedItems=null;
	private JTextField field = null;
	/**
	 * Notified only when OK is pressed, never when the selection is set in code.
	 */
	private transient MultiValueComboListener listener;	
   
	private class MultiValuePopup 
	extends JPopupMenu{
	    
	    private JLFCheckList list = null;
	    private Font boldFont = null;
	    private JScrollPane scroll = null;
	    private JTextField newValField = null;
	    private Dimension tfSize = new Dimension(170, 21);
	    
	    
	    private class PopupListCellRenderer 
	    extends JCheckBox 
	    implements ListCellRenderer {
	                    
	        /**
	         * One check box serves every cell and is reconfigured on each call: list selection
	         * drives the check state, and any value contained in addedValues is drawn in boldFont.
	         */
	        public Component getListCellRendererComponent(
	                        JList list, Object value, int index,
	                        boolean isSelected, boolean cellHasFocus) {
	            setText(value.toString());
	            setSelected(isSelected);
	            setEnabled(list.isEnabled());
	            setBackground(list.getBackground());
	            setOpaque(true);
	           
	            Font f = list.getFont();
	            setFont(addedValues.contains(value) ? boldFont : f);
	            
	            return this;
	        }
	    }
	    
	    
	    /**
	     * initMultiList runs first because it creates list and scroll, which the layout below adds
	     * and the text field and button handlers later use.
	     */
	    private JPanel getInputPanel(Collection values) {
			JPanel f = new JPanel(new BorderLayout());
	        initMultiList(values);
	    	initTextField();
	    	
	    	JPanel buttonPanel = initButtons();
	    	
	    	JPanel topPanel = new JPanel(new BorderLayout());
	    	topPanel.setBorder(
	    			BorderFactory.createEmptyBorder(3, 4, 0, 3)
	    	);
	    	topPanel.add(newValField);
	    	JPanel centralPanel = new JPanel(new BorderLayout());
	    	centralPanel.add(scroll);
	    	centralPanel.setBorder(
	    			BorderFactory.createEmptyBorder(0, 4, 0, 3)
	    	);
	    		    	
			f.add(topPanel, BorderLayout.NORTH);
			f.add(centralPanel, BorderLayout.CENTER);
			f.add(buttonPanel, BorderLayout.SOUTH);
			
			return f;
	    }
	    
	    
	    /**
	     * Fills a fresh model with values (skipped when null) and then addedValues, so a value in
	     * both appears twice. Visible rows are capped at MAXIMUM_ROWCOUNT: 3 items show 3 rows, 12
	     * items show 8 and scroll. With no items the scroll pane is hidden, leaving only the text
	     * field and buttons.
	     */
	    private void initMultiList(Collection values) {
	    	DefaultListModel listModel = new DefaultListModel();
	    	list =  new JLFCheckList(listModel);
	        Font f = list.getFont();
	        // Derived from the list's own font so added values differ only in weight.
	        boldFont = new Font(f.getFontName(), Font.BOLD, f.getSize());
	    	list.setCellRenderer(new PopupListCellRenderer());
	    	
			if (null != values) {
				Iterator it = values.iterator();
				while (it.hasNext()) {
					Object v = it.next();
					listModel.addElement(v);
				}
			}
	        Iterator it = addedValues.iterator();
	        while(it.hasNext()) {
	            Object v = it.next();
	            listModel.addElement(v);
	        }
	        list.setFixedCellHeight(20);
	        list.setVisibleRowCount(Math.min(MAXIMUM_ROWCOUNT, listModel.getSize()));
	    	scroll = new JScrollPane(list);
	    	if (listModel.size() == 0) {
	    	    scroll.setVisible(false);
	    	}
	    }
	    
	    
	    private JPanel initButtons() {
	    	Dimension btnSize = new Dimension(80, 21);	    	
	        JPanel result = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 3));
	        
	        JButton okButton = new JButton(res.getString("Btn_OK"));
	        okButton.setPreferredSize(btnSize);
	        okButton.addActionListener(new ActionListener() {
	    		public void actionPerformed(ActionEvent e) {
	    			setComboValue();
	    			MultiValuePopup.this.setVisible(false);
	    			
	    			if (null != listener) {
	    			    listener.valueChanged();
	    			}
	    		}	    		
	    	});
	        
	        JButton cancelButton = new JButton(res.getString("Btn_Cancel"));
	        cancelButton.setPreferredSize(btnSize);
	        cancelButton.addActionListener(new ActionListener() {
	    		public void actionPerformed(ActionEvent e) {	    			
	    			// Hides the popup and puts the checks back to the cached selection; the field
	    			// text and cached selection stay unchanged.
	    			MultiValuePopup.this.setVisible(false);
	    			list.clearSelection();
	    			// Without a cached selection every check stays cleared.
	    			if (null != selectedItems) {
	    			    for (Object item : selectedItems) {
	    			        list.setSelectedValue(item, false);
	    			    }
	    			}
	    		}	    		
	    	});
	        
	        result.add(okButton);
	        result.add(cancelButton);
	        
			return result;
		}


		private void initTextField() {
	    	newValField = new JTextField();
	        newValField.setToolTipText(res.getString("Add_NewColValue"));
	        newValField.setPreferredSize(tfSize);
	        // The text is cleared before the blank check, so blank input just empties the field.
	        // Text whose toString matches an existing entry is not added again: an already checked
	        // match is scrolled into view, an unchecked one is checked. Only new text reaches
	        // addValue.
	        newValField.addActionListener(new ActionListener() {
	    		public void actionPerformed(ActionEvent e) {
	    			DefaultListModel listModel = (DefaultListModel)list.getModel();
	    			String val = newValField.getText();
	    			newValField.setText("");
	    			if (null == val || 0 == val.trim().length()) {
	    			    return;
	    			}
	    			
	    			Object foundObj = findElement(listModel.elements(), val);
	    			if (null != foundObj) {
	    			    //contained yet in model, but maybe unchecked yet
        			    int idx = listModel.indexOf(foundObj);
        			    if (list.isSelectedIndex(idx)) {
        			        Rectangle bounds = list.getCellBounds(idx, idx);
        			        list.scrollRectToVisible(bounds);
        			    } else {
        			        list.setSelectedValue(foundObj, true);
        			    }
        			    return;
	    			}
	    			
	                addValue(listModel, val);	                
	    		}
                
                // Puts the string in both the model and addedValues so it survives reinitList and
                // refreshAddedValues, checks it, shows the scroll pane if the list had been empty,
                // and repacks so the popup fits the new row count.
                private void addValue(
                        DefaultListModel listModel, 
                        String val) {
                    listModel.addElement(val);	                
                    addedValues.add(val);                    
                    list.setSelectedValue(val, true);
                    
                    if (!scroll.isVisible()) {
                        scroll.setVisible(true);
                    }
                    list.setVisibleRowCount(
                            Math.min(MAXIMUM_ROWCOUNT, listModel.getSize()));
                    
                    MultiValuePopup.this.pack();
                    MultiValuePopup.this.updateUI();
                    // Focus returns to the field so several values can be typed in a row.
                    newValField.requestFocusInWindow();
	                
                }	    		
	    	});
		}



		/**
		 * Caches the list's checked values and shows them in the field, e.g. [ a , b ]; the
		 * listener is not called here.
		 */
		protected void setComboValue() {
			selectedItems = list.getSelectedValues();
	        String val = getMultiValueStr(selectedItems);
	        field.setText(val);			
		}
				        	    

		/**
		 * Runs before each show: appends any addedValues the model lacks, as after the list object
		 * was swapped, resizes the view and re-caches the current checks so Cancel returns to
		 * them.
		 */
		protected void refreshAddedValues() {
			DefaultListModel listModel = (DefaultListModel)list.getModel();
			Iterator it = addedValues.iterator();
			while(it.hasNext()) {
			    Object item = it.next();
			    if (!listModel.contains(item)) {
			        listModel.addElement(item);
			    }
			}
			scroll.setVisible(listModel.size() > 0);
			list.setVisibleRowCount(Math.min(MAXIMUM_ROWCOUNT, listModel.getSize()));
			selectedItems = this.getSelectedItems();
		}


		/**
		 * Matches by toString rather than equals, so typed text finds a non-String row with the
		 * same text; returns the first match or null.
		 */
		private Object findElement(Enumeration elements, Object value) {
		    Object result = null;
		    while (elements.hasMoreElements()) {
		        Object el = elements.nextElement();
		        if (value.toString().equals(el.toString())) {
		            result = el;
		            break;
		        }
		    }
		    return result;
		}
		
		
		/**
		 * Field width is the combo width less 10, never below 170: a 300-wide combo gives 290, a
		 * 120-wide one gives 170.
		 */
		protected void adjustSize(Dimension size) {
		    tfSize.width = Math.max(size.width-10, 170);
		    newValField.setPreferredSize(tfSize);
		    
		}
		
		/**
		 * Applies each item through list.setSelectedValue without clearing first, then writes the
		 * result to the field and cache; a null array throws NullPointerException.
		 */
		public void setSelectedItems(Object[] items) {
			for (Object item : items) {
				list.setSelectedValue(item, false);				
			}
			setComboValue();
		}

		private void clearSelection() {
		    list.clearSelection();
		}


		public Object[] getSelectedItems() {
			return list.getSelectedValues();
		}


        /**
         * Rebuilds the model in place with values and then addedValues; unlike initMultiList,
         * values must not be null here.
         */
        protected void reinitList(Collection values) {
            DefaultListModel listModel = (DefaultListModel)list.getModel();
            listModel.removeAllElements();
            Iterator it = values.iterator();
			while (it.hasNext()) {
				Object v = it.next();
				listModel.addElement(v);
			}
            Iterator ita = addedValues.iterator();
            while(ita.hasNext()) {
                Object v = ita.next();
                listModel.addElement(v);
            }
            scroll.setVisible(listModel.size() > 0);
            list.setVisibleRowCount(Math.min(MAXIMUM_ROWCOUNT,listModel.getSize()));
        }


        MultiValuePopup(Collection dataRows) {
	        add(getInputPanel(dataRows));
	    }
	}

    /**
     * A null addVals keeps the empty default list; otherwise the caller's list is used directly
     * and later additions go into it.
     */
    MultiValueCombo(Collection tableData, List addVals) {
        if (null != addVals) {
            addedValues = addVals;
        }
    	initPanel(tableData);
    }
    
	private void initPanel(Collection tableData) {
		popup 	  = new MultiValuePopup(tableData);
		
		// The background is set from the pressed state on each paint, then a 9-pixel-wide triangle
		// is drawn as five shrinking lines.
		JButton arrowButton = new JButton() {
		    protected void paintComponent(Graphics g) {
	            super.paintComponent(g);
	            
	        
	            int w = getWidth();
	            int h = getHeight();
	           
	            if (getModel().isPressed()) {
	                this.setBackground(new Color(240,240,240));
	            } else {
	                this.setBackground(Color.WHITE);
	            }
	            
	            // draw a small downward arrow centered on the button
	            int xTranslate = w/2-5;
	            int yTranslate = h/2-2;
	            g.translate(xTranslate, yTranslate);
	            g.drawLine(0, 0, 8, 0);
	            g.drawLine(1, 1, 7, 1);
	            g.drawLine(2, 2, 6, 2);
	            g.drawLine(3, 3, 5, 3);
	            g.drawLine(4, 4, 4, 4);
	            // Undoes the translation so later painting with this Graphics is not offset.
	            g.translate(-xTranslate, -yTranslate);
		    }
		};
		JTextField field = new JTextField();
		this.field = field;
		field.setEditable(false);
		field.setPreferredSize(new Dimension(100,19));
		// The arrow borrows the field's border and background so the two read as one control.
		arrowButton.setBorder(field.getBorder());
		arrowButton.setMargin(new Insets(0, 0, 0, 0));
		arrowButton.setBackground(field.getBackground());
		arrowButton.setPreferredSize(new Dimension(20, 21));
		// Each opening re-adds missing values, sizes the input field to this combo and places the
		// popup directly below the field.
		arrowButton.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent event) {
	        	popup.refreshAddedValues();
	        	popup.adjustSize(MultiValueCombo.this.getPreferredSize());
	            popup.show(field, 0, field.getHeight());
	        }
	    });


		this.setLayout(new BorderLayout());
		this.add(field);
		this.add(arrowButton, BorderLayout.EAST);
	}

   /**
    * addVals replaces addedValues first, because popup.reinitList appends from that field.
    */
   public void reinitList(Collection dataRows, List addVals) {
       addedValues = addVals;
       popup.reinitList(dataRows);
   }

			

    /**
     * Returns the live list, so changes made through it show up in the popup.
     */
    public List getAddedValues() {
        return addedValues;
    }


	public void setSelectedItems(Object[] items) {
		popup.setSelectedItems(items);
	}

	/**
	 * Writes the current checks to the field and cache without calling the listener.
	 */
	public void initComboValue() {
	    popup.setComboValue();
	}

	
	public void clearSelection() {
	    popup.clearSelection();
	}


	/**
	 * Returns the cached selection from the last OK, setSelectedItems, initComboValue or popup
	 * opening, not the live checks, so unconfirmed clicks are left out.
	 */
	public Object[] getSelectedItems() {
		return selectedItems;
	}
	
	
	public void setListener(MultiValueComboListener listener) {
		this.listener = listener;
	}


	   
    /**
     * Joins items as [ a , b ] with " , " between them; null or empty input gives "" and a null
     * item becomes an empty entry. Items containing a comma are wrapped in double quotes, e.g. {x,
     * 1,2} gives [ x , "1,2" ].
     */
    public static String getMultiValueStr(Object[] items) {
    	if (null==items) return "";
    	int len = items.length;
    	if (len==0) return "";
    	String r = "[ ";
    	Object lastVal = null;
       	for (int i = 0; i < len; i++) {
       		String s = (items[i] != null) ? items[i].toString() : "";
       		if (s.indexOf(',') != -1) {
       			s = "\"" + s + "\"";
       		}
       		r += s;
       		if (i+1<len) r +=" , ";
       	}
       	r += " ]";
       	return r;
    }   

}
