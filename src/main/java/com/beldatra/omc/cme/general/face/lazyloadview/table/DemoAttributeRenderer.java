/*
 * Cell renderer that takes the parent AttributeRenderer output and recolours it for AttributeInfo
 * values: red text when the attribute is modified, and a black background when
 * SpecialAttributeForXml reports a blank value.
 */
package com.beldatra.omc.cme.general.face.lazyloadview.table;

import com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.common.SpecialAttributeForXml;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.face.table.renderer.AttributeRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 增加某些属性值的变色功能
 */
public class DemoAttributeRenderer extends AttributeRenderer
{
    private static final long serialVersionUID = 5387855150174948804L;

    private static final Logger LOGGER = LoggerFactory.getLogger(DemoAttributeRenderer.class);

    private static final Color NO_VALUE_COLOR = Color.BLACK;

    /**
     * 主要功能: 1. 修改过的值显示为红色 2. 空值背景显示为黑色
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
    {
        Component comp = super.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);
        try
        {
            // The cast and the checks sit inside the try block, so any exception is logged and the
            // parent's component is returned without the extra colouring.
            JLabel label = (JLabel) comp;

            if (value instanceof AttributeInfo)
            {
                AttributeInfo attrInfo = (AttributeInfo) value;
                if (attrInfo.isModified())
                {
                    label.setForeground(Color.RED);
                }

                // The two checks are independent, so a modified blank value gets red text on a
                // black background.
                if (SpecialAttributeForXml.isAttrBlankValue(attrInfo))
                {
                    label.setBackground(NO_VALUE_COLOR);
                }
            }
        }
        catch (Exception ex)
        {
            LOGGER.error("Exception occured when refresh renderer", ex);
        }

        return comp;
    }

}
