/*
 * Sizes the child components of an IPv6TextField: the widths of its IPv6 and IPv4 fields and
 * labels, the width of each mode's area, the edit field and the mode button. It also hides
 * trailing components when the requested width is too small. The width setters pin the field
 * widths and set isFixed. setPreferredSize applies the height before the width. Each public setter
 * ends by resetting the owner's minimum size from getMinimalWidth. A width change either
 * recomputes the area widths around the pinned field widths and then calls hidePartComp, or
 * spreads the change over the fields in tenths. hidePartComp first calls resumeAllComp so that it
 * starts from every component visible, then walks the input pane backwards and hides components
 * until the needed width fits.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.LinkedList;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * IPv6输入框大小管理类，完成IPv6输入框的大小管理
 *
 */
public class IPv6SizeManager
{
	/**
	 * 记录IPv6TextField类
	 */
	private IPv6TextField ipv6 = null;

	/**
	 * IPv6地址中单个输入框的首选宽度
	 */
	private int ipV6PreferredWidth = 29;

	/**
	 * IPv4地址中单个输入框的首选宽度
	 */
	private int ipV4PreferredWidth = 22;

	/**
	 * 标签的首选宽度
	 */
	private int labelPreferredWidth = 3;

	/**
	 * 标记输入框的首选宽度是否为固定值。
	 */
	private boolean isFixed = false;

	/**
	 * IPv6地址缺省情况下组件的首选宽度
	 */
	private static final int BASICAREAWIDTH = 32;

	/**
	 * IPv6地址组件的首选宽度
	 */
	private int basicAreaWidth = BASICAREAWIDTH;

	/**
	 * 前缀IPv6地址组件的首选宽度
	 */
	private int prefixAreaWidth = BASICAREAWIDTH - 23;

	/**
	 * IPv4地址缺省情况下组件的首选宽度
	 */
	private static final int IPV4AREAWIDTH = 168;

	/**
	 * IPv4地址组件的首选宽度
	 */
	private int ipV4AreaWidth = IPV4AREAWIDTH;

	/**
	 * IPv6_4地址组件的首选宽度
	 */
	private int ipV6_4AreaWidth = 0;

	/**
	 * 输入组件左边组件容器
	 */
	private LinkedList left = new LinkedList();

	/**
	 * 输入组件中间组件容器
	 */
	private LinkedList middle = new LinkedList();

	/**
	 * 输入组件右边组件容器
	 */
	private LinkedList right = new LinkedList();

	/**
	 * 记录输入组件中是否有隐藏的组件
	 */
	private boolean hasHideComp = true;

	/**
	 * IPv6输入框输入框大小管理类的构造函数，所有操作通过这个函数进行绑定。
	 *
	 * @param ipv6
	 *            IPv6输入框类
	 */
	public IPv6SizeManager(final IPv6TextField ipv6)
	{
		this.ipv6 = ipv6;
	}

	/**
	 * 设置IPv6地址输入框的首选宽度.
	 *
	 * @param width
	 *            宽度值
	 */
	public void setIPv6FieldPreferredWidth(final int width)
	{
		// From here on, setPreferredWidth recomputes the area widths around this pinned width
		// instead of scaling every field by a tenth of the change.
		isFixed = true;

		ipV6PreferredWidth = width;
		// Keeps the current height, read from the first IPv6 field, so IPv6Fields must not be
		// empty.
		int height = ipv6.IPv6Fields[0].getPreferredSize().height;
		Dimension dimension = new Dimension(width, height);

		for (InnerIPv6TextField iPv6Field : ipv6.IPv6Fields)
		{
			// Preferred, minimum and maximum are set equal, so a layout that honours them can
			// neither stretch nor squeeze the field.
			iPv6Field.setPreferredSize(dimension);
			iPv6Field.setMinimumSize(dimension);
			iPv6Field.setMaximumSize(dimension);
		}

		// Recomputed after the widths change because getMinimalWidth reads the fields' preferred
		// widths; the height stays at the owner's current preferred height.
		ipv6.setMinimumSize(new Dimension(getMinimalWidth(), (int) ipv6.getPreferredSize().getHeight()));
	}

	/**
	 * 设置IPv4地址输入框的首选宽度。
	 *
	 * @param width
	 *            宽度值
	 */
	public void setIPv4FieldPreferredWidth(final int width)
	{
		isFixed = true;

		ipV4PreferredWidth = width;
		int height = ipv6.IPv4Fields[0].getPreferredSize().height;
		Dimension dimension = new Dimension(width, height);

		for (InnerIPv4TextField iPv4Field : ipv6.IPv4Fields)
		{
			iPv4Field.setPreferredSize(dimension);
			iPv4Field.setMinimumSize(dimension);
			iPv4Field.setMaximumSize(dimension);
		}

		// The prefix field takes the IPv4 field width, since hidePartComp counts it as one
		// IPv4-wide field in mode 1.
		ipv6.prefixTextField.setPreferredSize(dimension);
		ipv6.prefixTextField.setMinimumSize(dimension);
		ipv6.prefixTextField.setMaximumSize(dimension);

		ipv6.setMinimumSize(new Dimension(getMinimalWidth(), (int) ipv6.getPreferredSize().getHeight()));
	}

	/**
	 * 设置IPv6组件的首选大小。
	 *
	 * @param dimension
	 *            组件大小
	 */
	public void setPreferredSize(final Dimension dimension)
	{
		if (dimension == null)
		{
			return;
		}

		// Height goes first, so the edit field height that setPreferredWidth reads at its end is
		// already the new one.
		setPreferredHeight(dimension.height);
		setPreferredWidth(dimension.width);

		ipv6.setMinimumSize(new Dimension(getMinimalWidth(), (int) ipv6.getPreferredSize().getHeight()));
	}

	/**
	 * 设置IPv6组件的首选高度。
	 *
	 * @param height
	 *            首选高度
	 */
	private void setPreferredHeight(final int height)
	{
		// Unchanged height is a no-op, which also leaves the mode button and its icon untouched.
		if (ipv6.getPreferredSize().getHeight() == height)
		{
			return;
		}
		int width = ipv6.IPv6Fields[0].getPreferredSize().width;
		// Inner parts are 4 pixels shorter than the request. For example, height 24 gives 20-high
		// fields and labels, while the mode button stays a full 24 by 24.
		Dimension dimension = new Dimension(width, height - 4);

		for (int i = 0, len = ipv6.IPv6Fields.length; i < len; i++)
		{
			ipv6.IPv6Fields[i].setPreferredSize(dimension);
			ipv6.IPv6Fields[i].setMinimumSize(dimension);
			ipv6.IPv6Fields[i].setMaximumSize(dimension);
		}

		width = ipv6.IPv6Labels[0].getPreferredSize().width;
		dimension = new Dimension(width, height - 4);

		for (int i = 0, len = ipv6.IPv6Labels.length; i < len; i++)
		{
			ipv6.IPv6Labels[i].setPreferredSize(dimension);
			ipv6.IPv6Labels[i].setMinimumSize(dimension);
			ipv6.IPv6Labels[i].setMaximumSize(dimension);
		}

		width = ipv6.IPv4Fields[0].getPreferredSize().width;
		dimension = new Dimension(width, height - 4);

		for (int i = 0, len = ipv6.IPv4Fields.length; i < len; i++)
		{
			ipv6.IPv4Fields[i].setPreferredSize(dimension);
			ipv6.IPv4Fields[i].setMinimumSize(dimension);
			ipv6.IPv4Fields[i].setMaximumSize(dimension);
		}

		width = ipv6.IPv4Labels[0].getPreferredSize().width;
		dimension = new Dimension(width, height - 4);

		for (int i = 0, len = ipv6.IPv4Labels.length; i < len; i++)
		{
			ipv6.IPv4Labels[i].setPreferredSize(dimension);
			ipv6.IPv4Labels[i].setMinimumSize(dimension);
			ipv6.IPv4Labels[i].setMaximumSize(dimension);
		}

		dimension = new Dimension(ipv6.prefixLengthLabel.getPreferredSize().width, height - 4);
		ipv6.prefixLengthLabel.setPreferredSize(dimension);
		ipv6.prefixLengthLabel.setMinimumSize(dimension);
		ipv6.prefixLengthLabel.setMaximumSize(dimension);

		dimension = new Dimension(ipv6.prefixTextField.getPreferredSize().width, height - 4);
		ipv6.prefixTextField.setPreferredSize(dimension);
		ipv6.prefixTextField.setMinimumSize(dimension);
		ipv6.prefixTextField.setMaximumSize(dimension);

		dimension = new Dimension(ipv6.editTextField.getPreferredSize().width, height - 4);
		ipv6.editTextField.setPreferredSize(dimension);
		ipv6.editTextField.setMinimumSize(dimension);
		ipv6.editTextField.setMaximumSize(dimension);

		dimension = new Dimension(height, height);
		ipv6.changeModeBtn.setMaximumSize(dimension);
		ipv6.changeModeBtn.setMinimumSize(dimension);
		ipv6.changeModeBtn.setPreferredSize(dimension);

		// The last two icon arguments scale with the height: for height 23 they are (23+1)/3 = 8
		// and 10.
		InnerIPv6BtnIcon icon = new InnerIPv6BtnIcon(Color.black, 1, 12, 8, (height + 1) / 3, (height + 1) / 3 + 2);
		ipv6.changeModeBtn.setIcon(icon);
	}

	/**
	 * 设置IPv6组件的首选宽度。
	 *
	 * @param width
	 *            首选宽度
	 */
	private void setPreferredWidth(final int width)
	{
		// dlt is the change from the owner's current preferred width; zero means nothing to
		// resize.
		int dlt = width - ipv6.getPreferredSize().width;

		if (dlt == 0)
		{
			return;
		}
		if (isFixed)
		{
			int btnWidth = 0;
			if (ipv6.containChangeModeBtn)
			{
				btnWidth = ipv6.changeModeBtn.getPreferredSize().width + 1;
			}
			// Each area gets what is left after its mode's fields and labels, 4 pixels and the
			// button plus one. For example, width 300 with no button and widths 29 and 3 gives 300
			// - 232 - 21 - 4 = 43 for the basic area.
			basicAreaWidth = width - ipV6PreferredWidth * 8 - labelPreferredWidth * 7 - 4 - btnWidth;
			prefixAreaWidth = width - ipV6PreferredWidth * 8 - labelPreferredWidth * 8 - ipV4PreferredWidth * 1 - 4 - btnWidth;
			ipV6_4AreaWidth = width - ipV6PreferredWidth * 6 - labelPreferredWidth * 9 - ipV4PreferredWidth * 4 - 4 - btnWidth;
			ipV4AreaWidth = width - labelPreferredWidth * 3 - ipV4PreferredWidth * 4 - 4 - btnWidth;
			setAreaPreferredWidth();
			// Runs after the new area widths are set, so components are hidden only if the fixed
			// fields still do not fit.
			hidePartComp(width);
		}
		else
		{

			// Every field changes by dlt/10 rounded toward negative infinity. For example, dlt -25
			// truncates to -2, and the nonzero remainder drops it to -3.
			int temDlt = dlt / 10;
			if (dlt < 0 && dlt % 10 != 0)
			{
				temDlt--;
			}
			ipV6PreferredWidth = ipV6PreferredWidth + temDlt;

			int height = ipv6.IPv6Fields[0].getPreferredSize().height;
			for (int i = 0, len = ipv6.IPv6Fields.length; i < len; i++)
			{
				ipv6.IPv6Fields[i].setPreferredSize(new Dimension(ipV6PreferredWidth, height));
				ipv6.IPv6Fields[i].setMinimumSize(new Dimension(ipV6PreferredWidth, height));
				ipv6.IPv6Fields[i].setMaximumSize(new Dimension(ipV6PreferredWidth, height));
			}

			ipV4PreferredWidth = ipV4PreferredWidth + temDlt;
			height = ipv6.IPv4Fields[0].getPreferredSize().height;
			for (int i = 0, len = ipv6.IPv4Fields.length; i < len; i++)
			{
				ipv6.IPv4Fields[i].setPreferredSize(new Dimension(ipV4PreferredWidth, height));
				ipv6.IPv4Fields[i].setMinimumSize(new Dimension(ipV4PreferredWidth, height));
				ipv6.IPv4Fields[i].setMaximumSize(new Dimension(ipV4PreferredWidth, height));
			}

			ipv6.prefixTextField.setPreferredSize(new Dimension(ipV4PreferredWidth, ipv6.prefixTextField.getPreferredSize().height));

			// Each area absorbs the part of dlt its fields did not take; the multipliers 8, 9, 10
			// and 4 are the field counts of the four modes. For example, dlt 25 with temDlt 2
			// widens the basic area by 25 - 16 = 9.
			basicAreaWidth = basicAreaWidth + (dlt - temDlt * 8);
			prefixAreaWidth = prefixAreaWidth + (dlt - temDlt * 9) + 1;
			ipV6_4AreaWidth = ipV6_4AreaWidth + (dlt - temDlt * 10);
			ipV4AreaWidth = ipV4AreaWidth + (dlt - temDlt * 4);
			setAreaPreferredWidth();
		}

		// The edit field spans the full width minus the button's preferred width and 5 pixels,
		// whether or not the button is shown.
		int w = width - ipv6.changeModeBtn.getPreferredSize().width - 5;
		Dimension dimension = new Dimension(w, ipv6.editTextField.getPreferredSize().height);
		ipv6.editTextField.setPreferredSize(dimension);
		ipv6.editTextField.setMinimumSize(dimension);
		ipv6.editTextField.setMaximumSize(dimension);
	}

	/**
	 * 设置界面不同模式下的组件的首选宽度。
	 */
	private void setAreaPreferredWidth()
	{
		// 0：IPv6，1：前缀IPv6，2：IPv6-IPv4，其他：IPv4
		switch (ipv6.mode)
		{
		// Each case removes the active area from inputPane and adds back whatever that field holds
		// after createNewArea, under the same areaConsts constraints.
		case 0:
			ipv6.inputPane.remove(ipv6.basicArea);
			ipv6.createNewArea(basicAreaWidth, prefixAreaWidth, ipV6_4AreaWidth, ipV4AreaWidth);
			ipv6.inputPane.add(ipv6.basicArea, IPv6TextField.areaConsts);
			break;
		case 1:
			ipv6.inputPane.remove(ipv6.prefixArea);
			ipv6.createNewArea(basicAreaWidth, prefixAreaWidth, ipV6_4AreaWidth, ipV4AreaWidth);
			ipv6.inputPane.add(ipv6.prefixArea, IPv6TextField.areaConsts);
			break;
		case 2:
			ipv6.inputPane.remove(ipv6.IPv6_4Area);
			ipv6.createNewArea(basicAreaWidth, prefixAreaWidth, ipV6_4AreaWidth, ipV4AreaWidth);
			ipv6.inputPane.add(ipv6.IPv6_4Area, IPv6TextField.areaConsts);
			break;
		default:
			ipv6.inputPane.remove(ipv6.IPv4Area);
			ipv6.createNewArea(basicAreaWidth, prefixAreaWidth, ipV6_4AreaWidth, ipV4AreaWidth);
			ipv6.inputPane.add(ipv6.IPv4Area, IPv6TextField.areaConsts);
			break;
		}
	}

	/**
	 * 显示输入组件里全部隐藏的组件。
	 */
	final void resumeAllComp()
	{
		// The lists are emptied and only middle is refilled here; right is filled again only when
		// hidePartComp hides components.
		hasHideComp = false;
		left.clear();
		middle.clear();
		right.clear();

		Component temp;
		for (int i = 0; i < ipv6.inputPane.getComponentCount(); i++)
		{
			temp = ipv6.inputPane.getComponent(i);

			// Every component is made visible, and every field gets its stored preferred width
			// back, which undoes any trimming done by hidePartComp.
			temp.setVisible(true);

			if (temp instanceof InnerIPv6TextField)
			{
				((JTextField) temp).setPreferredSize(new Dimension(ipV6PreferredWidth, temp.getPreferredSize().height));
				middle.add(temp);
			}
			else if (temp instanceof InnerIPv4TextField)
			{
				((JTextField) temp).setPreferredSize(new Dimension(ipV4PreferredWidth, temp.getPreferredSize().height));
				middle.add(temp);
			}
			else if (temp instanceof JLabel)
			{
				middle.add(temp);
			}
		}
	}

	/**
	 * 返回控件中是否有隐藏的组件。
	 *
	 * @return 是否有隐藏的控件
	 */
	public boolean hasHideComp()
	{
		return hasHideComp;
	}

	/**
	 * 如果组件的宽度小于他的首选宽度的话，就会隐藏部分组件。
	 *
	 * @param width
	 *            组件宽度
	 */
	final void hidePartComp(final int width)
	{
		// Starts from the fully visible, untrimmed state, so repeated calls do not compound.
		resumeAllComp();

		int pw = 0;
		int aw = 0;

		switch (ipv6.getAddressMode())
		{
		case 0:

			// pw is the width the active mode's fields and labels need at their stored widths.
			pw = ipV6PreferredWidth * 8 + labelPreferredWidth * 7;
			aw = ipv6.basicArea.getWidth();

			break;

		case 1:

			pw = ipV6PreferredWidth * 8 + ipV4PreferredWidth * 1 + labelPreferredWidth * 8;
			aw = ipv6.prefixArea.getWidth();

			break;

		case 2:

			pw = ipV6PreferredWidth * 6 + ipV4PreferredWidth * 4 + labelPreferredWidth * 9;
			aw = ipv6.IPv6_4Area.getWidth();

			break;

		default:

			pw = ipV4PreferredWidth * 4 + labelPreferredWidth * 3;
			aw = ipv6.IPv4Area.getWidth();

			break;
		}
		int btnWidth = 0;
		if (ipv6.containChangeModeBtn)
		{
			btnWidth = ipv6.changeModeBtn.getPreferredSize().width + 1;
		}
		// aw becomes the room left for fields: width minus the button, 4 pixels and the area's
		// current width. For example, width 200 with no button and a 10-wide basic area gives 186
		// against pw 253, an overflow of 67.
		aw = width - btnWidth - 4 - aw;

		Component lastComp = null;

		Component comp;
		// Inspects components from index count-2 down to 0, so the pane's last component is never
		// hidden here.
		for (int i = ipv6.inputPane.getComponentCount() - 1; i > 0; i--)
		{
			// hasHideComp is cleared only if everything fits before the first component is hidden.
			if (pw <= aw)
			{
				if (i == ipv6.inputPane.getComponentCount() - 1)
				{
					hasHideComp = false;
				}
				break;
			}

			hasHideComp = true;
			comp = ipv6.inputPane.getComponent(i - 1);

			if (comp instanceof JLabel)
			{
				// If the overflow is under 3 pixels, the active area is narrowed to 3 minus the
				// overflow (overflow 1 gives 2) before the label is hidden anyway.
				if (pw - aw < 3)
				{
					switch (ipv6.getAddressMode())
					{
					case 0:
						basicAreaWidth = 3 - (pw - aw);
						break;
					case 1:
						prefixAreaWidth = 3 - (pw - aw);
						break;
					case 2:
						ipV6_4AreaWidth = 3 - (pw - aw);
						break;
					default:
						ipV4AreaWidth = 3 - (pw - aw);
						break;
					}
					setAreaPreferredWidth();
				}

				pw = pw - comp.getPreferredSize().width;
				comp.setVisible(false);
				middle.remove(comp);
				// Hidden components are pushed onto the front of right, so right lists them in
				// left-to-right order.
				right.add(0, comp);

			}
			else if (comp instanceof JTextField)
			{
				// If hiding this field would free more than the overflow, the field is trimmed
				// instead. For example, a 29-wide field with an overflow of 10 becomes 19 wide,
				// and the method returns with hasHideComp still true.
				if (pw - comp.getPreferredSize().width <= aw)
				{
					((JTextField) comp).setPreferredSize(new Dimension(comp.getPreferredSize().width - (pw - aw),
					        comp.getPreferredSize().height));
					pw = aw;

					return;

				}
				pw = pw - comp.getPreferredSize().width;
				comp.setVisible(false);
				middle.remove(comp);
				right.add(0, comp);
			}
		}
	}

	/**
	 * 返回IPv6组件的最小宽度。
	 *
	 * @return IPv6组件的最小宽度
	 */
	final int getMinimalWidth()
	{
		// Returns the largest width any supported mode needs, or 0 for an empty mode list. The
		// constants 27, 9 and 21 equal the label counts used in hidePartComp (9, 3 and 7) at 3
		// pixels each. For example, mode 0 with 29-wide fields and a 20-wide button needs 232 + 21
		// + 5 + 20 = 278.
		int min = 0;
		int w = 0;

		int[] support = ipv6.getSupportedMode();

		for (int element : support)
		{
			switch (element)
			{
			case 2:
				w = 6 * (int) ipv6.IPv6Fields[0].getPreferredSize().getWidth() + 4 * (int) ipv6.IPv4Fields[0].getPreferredSize().getWidth() + 27;
				break;
			case 3:
				w = 4 * (int) ipv6.IPv4Fields[0].getPreferredSize().getWidth() + 9;
				break;
			default:
				w = 8 * (int) ipv6.IPv6Fields[0].getPreferredSize().getWidth() + 21;
				if (element == 1)
				{
					w = w + 3 + (int) ipv6.prefixTextField.getPreferredSize().getWidth();
				}
				break;
			}

			w = w + 5;

			if (ipv6.containChangeModeBtn)
			{
				w = w + (int) ipv6.changeModeBtn.getPreferredSize().getWidth();
			}

			if (min < w)
			{
				min = w;
			}
		}

		return min;
	}
}
