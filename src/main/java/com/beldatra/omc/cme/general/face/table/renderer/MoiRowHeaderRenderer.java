/*
 * Row-header renderer that shows an icon and tooltip for a record's mark. CREATED, DELETED and
 * MODIFIED get their own icons. Any other mark, or a value that is not a TableViewRecord, shows no
 * icon and the unchanged tooltip.
 */
package com.beldatra.omc.cme.general.face.table.renderer;

import com.beldatra.omc.cme.general.app.xmltool.XmlToolUtil;
import com.beldatra.omc.cme.general.core.TableViewRecord;
import com.beldatra.omc.cme.general.face.table.TableI18n;
import com.beldatra.omc.cme.general.i18n.I18nFactory;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class MoiRowHeaderRenderer extends JLabel implements TableCellRenderer{

	private static final long serialVersionUID = 2340138310353109921L;
	
	private static final TableI18n I18N = I18nFactory.getI18n(TableI18n.class);
	private static final Icon ICON_ADD = XmlToolUtil.getIcon("legend/addmoi.gif");
	private static final Icon ICON_DEL = XmlToolUtil.getIcon("legend/deletemoi.gif");
	private static final Icon ICON_MOD = XmlToolUtil.getIcon("legend/modmoi.gif");
	private static final Icon ICON_RAW = null;
	
	public MoiRowHeaderRenderer() {
		setOpaque(true);
		setDoubleBuffered(true);
		setHorizontalAlignment(CENTER);
		// Text stays null so the cell shows only the icon.
		setText(null);
	}
	
	@Override
	public Component getTableCellRendererComponent(final JTable table,final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
		
		// The single instance is reused for every row, so the icon and tooltip are reset before
		// each mark is applied.
		setIcon(ICON_RAW);
		setToolTipText(I18N.markUnchanged());
		
		if(value instanceof TableViewRecord){
			TableViewRecord moi = (TableViewRecord)value;
			switch(moi.getMark()){
				case CREATED: 
					setIcon(ICON_ADD);
					setToolTipText(I18N.markAdded());
					break;
				case DELETED:
					setIcon(ICON_DEL);
					setToolTipText(I18N.markDeleted());
					break;
				case MODIFIED:
					setIcon(ICON_MOD);
					setToolTipText(I18N.markModified());
					break;
				default:
					break;
			}
		}
		return this;
	}
}
