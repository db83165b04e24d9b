/*
 * Supplies a filter bar for a lazily loaded MOC table view. A combo box lists an ALL entry plus
 * one entry per distinct MOC name, and a filter button opens a checkbox popup that narrows the set
 * of MOC definitions. Both controls report to the registered ILazyLoadMocDataFilterLis listeners:
 * the combo box sends a one-element name list through refreshMocTablePanel, and the popup sends
 * the selected definition list on confirm. refreshMocFilter or refreshByMocList must supply a
 * definition list before the button is used, since the popup reads both stored lists. recycle
 * empties the combo box and drops the listeners.
 */
package com.beldatra.omc.cme.general.face.lazyloadview.table;

import com.google.common.collect.Lists;
import com.beldatra.omc.cme.general.agg.manage.Recyclable;
import com.beldatra.omc.cme.general.agg.swing.Buttons;
import com.beldatra.omc.cme.general.agg.swing.Popups;
import com.beldatra.omc.cme.general.face.lazyloadview.data.MocTableDefData;
import com.beldatra.omc.cme.general.face.lazyloadview.itf.ILazyLoadMocDataFilterLis;
import com.beldatra.omc.cme.general.face.lazyloadview.itf.ILazyLoadMocTablePanelLis;
import com.beldatra.omc.cme.general.face.lazyloadview.util.CmeCommonLazyLoadResUtil;
import com.beldatra.omc.cme.general.i18n.Resource;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class CmeCommonLazyLoadMocFilterPanel extends JPanel implements ILazyLoadMocTablePanelLis, Recyclable
{
    /**
     * Holds the ALL label as a String followed by MocTableDefData items; its item listener turns
     * each selection into a table refresh request.
     */
    private final JComboBox mocNameCbx = new JComboBox<>();

    /**
     * Receives the table refresh, filter and focus calls; recycle clears it and sets it to null.
     */
    List<ILazyLoadMocDataFilterLis> lazyLoadMocDataFilterLisList = Lists.newArrayList();

    private JButton adButton;

    /**
     * Full definition list from the last non-null refreshByMocList call; its size is the reference
     * for deciding whether a filter is active.
     */
    private List<MocTableDefData>  mocTableDefDataList;
    /**
     * A copy of the full list made on each refresh, handed to the filter popup and then to the
     * listeners on confirm.
     */
    private List<MocTableDefData> selectMocTableDefDataList;
    /**
     * True while the confirmed selection differs in size from the full list; isFiltering reports
     * it and the button icon mirrors it.
     */
    private boolean isFiltering = false;

    /**
     * createInstance.
     */
    public CmeCommonLazyLoadMocFilterPanel()
    {
        setLayout(new BorderLayout());
        addListener();
        mocNameCbx.setPreferredSize(Buttons.UnifiedButtonSize.W200H21.getDimension());
        mocNameCbx.setRenderer(new ItemTipRenderer());

        adButton = new JButton(CmeCommonLazyLoadResUtil.getIconFromTree("filter.gif"));
        adButton.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 0));
        adButton.setToolTipText(Resource.getString("CmeCommonLazyLoadMocTableScrollPane.filter"));
        adButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                {
                    // A new popup panel is built on every click from the two stored lists, so it
                    // starts from the stored selection rather than from a previous popup.
                    final AdvancedCheckBoxFilterPanel filterPanel = new AdvancedCheckBoxFilterPanel(mocTableDefDataList, selectMocTableDefDataList);
                    final JPopupMenu popup = new JPopupMenu();
                    popup.add(filterPanel);
                    // Shared by confirm and cancel: only the confirm property pushes the selection
                    // to the listeners, while both paths hide the popup and return focus.
                    PropertyChangeListener popupClosing = new PropertyChangeListener()
                    {
                        @Override
                        public void propertyChange(PropertyChangeEvent evt)
                        {
                            if (evt.getPropertyName().equals("prop.statfields.confirm"))
                            {
                                for(ILazyLoadMocDataFilterLis lazyLoadMocDataFilterLis: lazyLoadMocDataFilterLisList)
                                {
                                    lazyLoadMocDataFilterLis.refreshMocTableData(selectMocTableDefDataList);
                                    // For example, 5 of 7 definitions selected shows the filtering
                                    // icon and sets the flag, while all 7 selected restores the
                                    // plain icon and clears it.
                                    if (selectMocTableDefDataList.size() != mocTableDefDataList.size())
                                    {
                                        adButton.setIcon(CmeCommonLazyLoadResUtil.getIconFromTree("filtering.gif"));
                                        isFiltering = true;
                                    }
                                    else
                                    {
                                        adButton.setIcon(CmeCommonLazyLoadResUtil.getIconFromTree("filter.gif"));
                                        isFiltering = false;
                                    }

                                }

                            }
                            popup.setVisible(false);
                            for(ILazyLoadMocDataFilterLis lazyLoadMocDataFilterLis: lazyLoadMocDataFilterLisList)
                            {
                                lazyLoadMocDataFilterLis.refreshFocus();
                            }
                        }
                    };

                    popup.addPopupMenuListener(new PopupMenuListener()
                    {

                        @Override
                        public void popupMenuCanceled(PopupMenuEvent event)
                        {
                        }

                        @Override
                        public void popupMenuWillBecomeInvisible(PopupMenuEvent event)
                        {
                        }

                        @Override
                        public void popupMenuWillBecomeVisible(PopupMenuEvent event)
                        {

                        }
                    });
                    filterPanel.addStatFieldsConfirmListener(popupClosing);
                    filterPanel.addStatFieldsCancelListener(popupClosing);
                    Popups.showAligned(popup, adButton);
                }

            }
        });
        add(adButton, "West");

    }

    @SuppressWarnings("unchecked")
    private void addListener()
    {
        mocNameCbx.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    // A MOC entry refreshes the tables for its name and shows its text as the
                    // tooltip; the ALL label is matched case-insensitively against the resource
                    // string and is passed on as the name.
                    if (mocNameCbx.getSelectedItem() instanceof MocTableDefData)
                    {
                        final String mocName = ((MocTableDefData) mocNameCbx.getSelectedItem()).getMocName();
                        refreshMocTablePanel(mocName);
                        mocNameCbx.setToolTipText(((MocTableDefData) mocNameCbx.getSelectedItem()).toString());
                    }
                    else if (mocNameCbx.getSelectedItem() instanceof String
                             && Resource.getString("CmeCommonLazyLoadMocTableScrollPane.ALL").equalsIgnoreCase((String) mocNameCbx.getSelectedItem()) )
                    {
                        refreshMocTablePanel(Resource.getString("CmeCommonLazyLoadMocTableScrollPane.ALL"));
                        mocNameCbx.setToolTipText(Resource.getString("CmeCommonLazyLoadMocTableScrollPane.ALL"));
                    }
                }
            }
        });
    }

    /**
     * generate mocModel by mocTableDefDataList.
     * 
     * @param mocTableDefDatalist mocTableDefDatalist
     */
    @SuppressWarnings("unchecked")
    public void refreshByMocList(List<MocTableDefData> mocTableDefDatalist)
    {
        // A fresh model is built on each call, with the ALL label first even when the input list
        // is null.
        final DefaultComboBoxModel mocNameModel = new DefaultComboBoxModel();
        // add all object
        mocNameModel.addElement(Resource.getString("CmeCommonLazyLoadMocTableScrollPane.ALL"));
        if (null != mocTableDefDatalist )
        {
            this.mocTableDefDataList = mocTableDefDatalist;
            // The copy lets the popup change the selection without touching the full list; the
            // icon and flag are reset because a new list starts unfiltered.
            selectMocTableDefDataList = Lists.newArrayList(mocTableDefDatalist);
            
            adButton.setIcon(CmeCommonLazyLoadResUtil.getIconFromTree("filter.gif"));
            isFiltering = false;
            // Seeding the name list with the ALL label dedupes entries by name: input names A, A,
            // B give the entries ALL, the first A, B.
            final List<String> addedMocNames = Lists.newArrayList(Resource.getString("CmeCommonLazyLoadMocTableScrollPane.ALL"));
                for (MocTableDefData mocData : mocTableDefDatalist)
                {
                    // Only the first definition for each MOC name is added. A MOC whose name
                    // equals the ALL label is skipped.
                    if (!addedMocNames.contains(mocData.getMocName()))
                    {
                        addedMocNames.add(mocData.getMocName());
                        mocNameModel.addElement(mocData);
                    }
                }
            
            
        }

        mocNameCbx.setModel(mocNameModel);
        // The model holds at least the ALL label, so this selects it at index 0 after every
        // refresh.
        if (mocNameModel.getSize() > 0)
        {
            mocNameCbx.setSelectedIndex(0);
        }
    }

    public void refreshMocTablePanel(String mocName)
    {
            // Listeners take a list of names, so the single selection is wrapped; for the ALL
            // entry the list holds the ALL label itself.
            List<String> mocNames = new ArrayList<String>();
            mocNames.add(mocName);
            for (ILazyLoadMocDataFilterLis lazyLoadMocDataFilterLis : lazyLoadMocDataFilterLisList)
            {
                lazyLoadMocDataFilterLis.refreshMocTable(mocNames);
            }
       
    }

    public void addLazyLoadMocDataFilterLis(ILazyLoadMocDataFilterLis lazyLoadMocDataFilterLis)
    {
        lazyLoadMocDataFilterLisList.add(lazyLoadMocDataFilterLis);
    }

    @Override
    public void refreshMocFilter(List<MocTableDefData> mocTableDefDataList)
    {
        // A null list empties the current combo box first; refreshByMocList then installs a model
        // holding only the ALL label and leaves the stored lists unchanged.
        if(null==mocTableDefDataList)
        {
            mocNameCbx.removeAllItems();
        }
        refreshByMocList(mocTableDefDataList);
    }

    /**
     * recycle.
     */
    @Override
    public void recycle()
    {
        if (mocNameCbx != null)
        {
            mocNameCbx.removeAllItems();
        }
        // The listener list is set to null, so no further listener registration or refresh may
        // follow recycle.
        if (lazyLoadMocDataFilterLisList != null)
        {
            lazyLoadMocDataFilterLisList.clear();
            lazyLoadMocDataFilterLisList = null;
        }
    }

    public String getSelectedItem()
    {

        // Returns the ALL label or the selected definition's toString, and depends on a selection
        // existing, which each refresh provides.
        return mocNameCbx.getSelectedItem().toString();
    }

    public boolean isFiltering()
    {
        return isFiltering;
    }

}
