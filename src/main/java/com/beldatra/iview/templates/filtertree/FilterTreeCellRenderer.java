/*
 * Draws tree rows whose DefaultMutableTreeNode holds a FilterTreeCell as one shared panel with a
 * three-state checkbox icon, an optional icon supplied by the cell and a text label. The cell's
 * state and editable flag choose one of six checkbox images. Its selection flag and colours set
 * the label's background and foreground. A cell that hides its checkbox is drawn by
 * DefaultTreeCellRenderer instead, with the cell's own uncheckable icons swapped in for that one
 * call. Any other node is handed to the superclass unchanged. Because the same components are
 * reused for every row, each call resets every property it uses.
 */
package com.beldatra.iview.templates.filtertree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class FilterTreeCellRenderer extends DefaultTreeCellRenderer {
    // 变量定义
    private JCheckBox checkBox = new JCheckBox(); // 带checkbox的组件
    /**
     * Its text, colours and preferred size are set again on each call.
     */
    private JLabel label = new JLabel();
	/**
	 * Shows the icon returned by FilterTreeCell.getUserIcon; it is empty when that returns null.
	 */
	private JLabel labelForUserIcon = new JLabel();
    /**
     * Holds checkBox, labelForUserIcon and label left to right with no gaps.
     */
    private JPanel panel = new JPanel(); // 可以同时显示checkbox和文本的面板

    // checkbox 状态图片
    private Icon noneSelectIcon = createImageIcon("none.gif");
    private Icon allSelectIcon = createImageIcon("all.gif");
    private Icon partSelectIcon = createImageIcon("part.gif");

    /**
     * Shown instead of the three icons above when the cell is not editable; no setter replaces
     * these.
     */
    private Icon noneSelectIcon_notEditable = createImageIcon("none_n.gif");
    private Icon allSelectIcon_notEditable = createImageIcon("all_n.gif");
    private Icon partSelectIcon_notEditable = createImageIcon("part_n.gif");

    protected Icon closedIcon = createImageIcon("closed.gif");

    protected Icon leafIcon = createImageIcon("leaf.gif");

    protected Icon openedIcon = createImageIcon("opened.gif");

	/**
	 * Empty border around the user icon, giving 3 pixels of space to its right; it is used only
	 * when the icon is present.
	 */
	protected Insets in = new Insets(0, 0, 0, 3);

    /**
     * 树显示构造函数
     */
    public FilterTreeCellRenderer() {
        super();
        this.setLeafIcon(leafIcon);
        this.setClosedIcon(closedIcon);
        this.setOpenIcon(openedIcon);

        panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        panel.setBackground(getBackgroundNonSelectionColor());

        // Fixed 20x20 size with no border, so that only the state icon set in
        // getTreeCellRendererComponent shows.
        checkBox.setPreferredSize(new Dimension( 20, 20));
        checkBox.setBorderPainted(false);

        checkBox.setBackground(getBackgroundNonSelectionColor());

		labelForUserIcon.setOpaque(true);
		labelForUserIcon.setBackground(getBackgroundNonSelectionColor());

        label.setOpaque(true);
        label.setBackground(getBackgroundNonSelectionColor());

        panel.setBackground(getBackgroundNonSelectionColor());

        panel.add(checkBox);
		panel.add(labelForUserIcon);
        panel.add(label);
    }

    // 实现接口
    public Component getTreeCellRendererComponent(JTree tree, Object value
			, boolean selected, boolean expanded, boolean leaf, int row
			, boolean hasFocus) {
        if (value instanceof DefaultMutableTreeNode) {
            Object node = ( (DefaultMutableTreeNode) value).getUserObject();
            if (node instanceof FilterTreeCell) {
                FilterTreeCell iviewCell = (FilterTreeCell) node;
                //设置节点显示文字
                label.setText(iviewCell.getFilterObject() == null ? ""
                        : iviewCell.getFilterObject().toString());
                int state = iviewCell.getState();
				//获得用户自己设置的图像
				Icon icon = iviewCell.getUserIcon(expanded, leaf, tree.isEnabled());
				labelForUserIcon.setIcon(icon);

				// Without an icon the border collapses to zero, so the label sits right next to
				// the checkbox.
				if(null != labelForUserIcon.getIcon()) {
					labelForUserIcon.setBorder(BorderFactory.createEmptyBorder(in.top, in.left, in.bottom, in.right));
				} else {
					labelForUserIcon.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
				}

                //设置节点左侧的图片
                switch (state) {
                    case FilterTreeCell.ALL_SELECT:
                        checkBox.setSelected(true);
                        if (iviewCell.isEditable()) {
                            checkBox.setIcon(allSelectIcon);
                        } else {
                            checkBox.setIcon(allSelectIcon_notEditable);
                        }
                        break;
                    case FilterTreeCell.NONE_SELECT:
                        checkBox.setSelected(false);
                        if (iviewCell.isEditable()) {
                            checkBox.setIcon(noneSelectIcon);
                        } else {
                            checkBox.setIcon(noneSelectIcon_notEditable);
                        }

                        break;
                    case FilterTreeCell.PART_SELECT:
                        checkBox.setSelected(false);
                        if (iviewCell.isEditable()) {
                            checkBox.setIcon(partSelectIcon);
                        } else {
                            checkBox.setIcon(partSelectIcon_notEditable);
                        }
                        break;
                }

                //设置是否可用
                label.setEnabled(tree.isEnabled());

                //设置前景色和背景色
                if (!selected) {
                    // The row is drawn as selected if either the tree selects it or the cell's own
                    // selected state is set.
                    selected = iviewCell.getSelectedState();
                }
				this.setCellColor(iviewCell, selected);
				
                //设置描述信息
                panel.setToolTipText(iviewCell.getToolTipText());

                //设置label的Bounds
                int width = label.getFontMetrics(label.getFont()).
                        stringWidth(label.getText());
				// The height is at least 20, or the user icon's height when it is taller; for
				// example, a 24-pixel icon gives 24.
				int h = 20;
				if(null != icon) {
					h = Math.max(h, icon.getIconHeight());					
				}
				label.setPreferredSize(new Dimension(width, h));
				
                //隐藏checkbox时使用父类的显示组件
                if (iviewCell.isHideCheckbox()) {
					// 切换Checkable/Uncheckable的图标
                    Icon savedLeafIcon = this.getLeafIcon();
                    Icon savedOpenIcon = this.getOpenIcon();
                    Icon savedClosedIcon = this.getClosedIcon();
                    if (iviewCell.getUncheckableLeafIcon() != null) {
                        // These setters change the renderer itself, so the previous icons are
                        // put back once this row has been drawn.
                        this.setLeafIcon(iviewCell.getUncheckableLeafIcon());
                    }
                    if (iviewCell.getUncheckableOpenedIcon() != null) {
                        this.setOpenIcon(iviewCell.getUncheckableOpenedIcon());
                    }
                    if (iviewCell.getUncheckableClosedIcon() != null) {
                        this.setClosedIcon(iviewCell.getUncheckableClosedIcon());
                    }
                    
					//获取父类的组件
					Component component =
						super.getTreeCellRendererComponent(tree, value
								, selected, expanded, leaf, row, hasFocus);
					this.setLeafIcon(savedLeafIcon);
					this.setOpenIcon(savedOpenIcon);
					this.setClosedIcon(savedClosedIcon);
					
					// The superclass component carries no tooltip from the cell, so the cell's
					// tooltip is copied onto it.
					if (component instanceof JLabel) {
						JLabel labelComponent = (JLabel) component;
						labelComponent.setToolTipText(iviewCell.getToolTipText());
					}
					
                    return component;
                }

                // Checkbox-style rows always return the shared panel.
                return panel;
            }
       }

       //获取父类的组件
       Component component = super.getTreeCellRendererComponent(tree, value
               , selected, expanded, leaf, row, hasFocus);

       return component;
    }

    /**
     * Replaces the icon used for editable cells in that state; it takes effect the next time a row
     * is drawn.
     */
    public void setNoneSelectIcon(Icon noneSelectIcon) {
        this.noneSelectIcon = noneSelectIcon;
    }

    public void setAllSelectIcon(Icon allSelectIcon) {
        this.allSelectIcon = allSelectIcon;
    }

    public void setPartSelectIcon(Icon partSelectIcon) {
        this.partSelectIcon = partSelectIcon;
    }

	private void setCellColor(FilterTreeCell cell, boolean selected) {
		//设置背景色
		if (selected) {
			label.setBackground(getBackgroundSelectionColor());
		} else {
			label.setBackground(getBackgroundNonSelectionColor());
		}

		//设置字体前景色
		if (!cell.isEditable()) {
			// A non-editable cell is always drawn in gray, even when selected.
			label.setForeground(Color.gray);
		} else if (selected) {
			// Colours set on the cell take precedence; otherwise the renderer's default selection
			// or non-selection text colour is used.
			if (cell.getSelectionForeColor() != null) {
				label.setForeground(cell.getSelectionForeColor());
			} else {
				label.setForeground(getTextSelectionColor());
			}
		} else {
			if (cell.getForeColor() != null) {
				label.setForeground(cell.getForeColor());
			} else {
				label.setForeground(getTextNonSelectionColor());
			}
		}
	}

	//从图片文件中获取图片
	private ImageIcon createImageIcon(String imgName) {
		// getClass() resolves the name next to a subclass first; if it is not found there, the
		// lookup falls back to this class's package.
		URL imgURL = this.getClass().getResource(imgName);
		if (imgURL == null) {
			imgURL = FilterTreeCellRenderer.class.getResource(imgName);
		}

		if (null != imgURL) {
			return new ImageIcon(imgURL);
		}

		return null;
	}
}
