/*
 * Edits one of the four IPv4 octets of an IPv6TextField, in the IPv6-IPv4 mode or the IPv4 mode. A
 * caret listener reports each caret move to the owner's clearSelectionAll. processKeyBinding
 * handles the dot and the navigation and editing keys. It moves focus between the octets and, in
 * mode 2, back to IPv6Fields[5]. It sets the owner's canRemove flag before Backspace, Delete or
 * cut so that InnerIPv4Document.remove goes ahead, and clears the flag on other key presses.
 * setText switches off the document's auto-advance while it runs.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * 输入区域为IPv4地址格式文本输入框。包括IPv6 - IPv4模式下4个IPv4区域和IPv4模式下的4个IPv4区域 。
 * 控制对 IPv4 地址输入的相关输入操作和其他事件处理。
 *
 */
final class InnerIPv4TextField extends JTextField
{

	/**
	 * 输入框所在的IPv4地址中的位置
	 */
	private int index = 0;

	/**
	 * IPv6TextField类
	 */
	private IPv6TextField textField = null;

	/**
	 * 输入后是否允许自动将焦点移到下一个输入区域
	 */
	boolean isRemoveFocus = true;

	/**
	 * IPv4地址输入区域的构造函数
	 *
	 * @param textField
	 *            所属的IPv6TextField类
	 * @param index
	 *            IPv4地址中的字段编号
	 */
	public InnerIPv4TextField(final IPv6TextField textField, final int index)
	{
		this.index = index;
		this.textField = textField;
		addCaretListener(new CaretListener()
		{

			@Override
            public void caretUpdate(final CaretEvent event)
			{
				// Every caret move, including programmatic ones, passes the new dot position to
				// the owner.
				textField.clearSelectionAll(event.getDot());
			}
		});
	}

	@Override
	protected boolean processKeyBinding(final KeyStroke keyStroke, final KeyEvent keyEvent, final int condition,
	        final boolean pressed)
	{

		// In octets 0–2 with text and no selection, a dot is consumed and never inserted;
		// otherwise it falls through, and the document's digit regex then rejects it.
		if (keyEvent.getID() == KeyEvent.KEY_TYPED && keyEvent.getKeyChar() == '.' && getText().length() > 0
		        && getSelectedText() == null && index < 3)
		{
			// 输入点号自动切换到下一个输入区域
			textField.IPv4Fields[index + 1].requestFocus();
			textField.IPv4Fields[index + 1].setSelectionStart(0);
			textField.IPv4Fields[index + 1].setSelectionEnd(3);
			return true;
		}
		else if (keyEvent.getID() == KeyEvent.KEY_PRESSED)
		{
			// Read-only or disabled fields consume every key press, so no default binding runs.
			if (!isEditable() || !isEnabled())
			{
				return true;
			}
			if (keyEvent.getKeyCode() == KeyEvent.VK_UP)
			{
				// Up behaves like Left inside the text, and crosses to the previous field only
				// from caret position 0.
				if (getCaretPosition() > 0)
				{
					setCaretPosition(getCaretPosition() - 1);
					return true;
				}
				if (index > 0)
				{
					textField.IPv4Fields[index - 1].requestFocus();
					textField.IPv4Fields[index - 1].setCaretPosition(textField.IPv4Fields[index - 1].getText().length());
					return true;
				}
				// 2：IPv6-IPv4模式
				if (index == 0 && textField.mode == 2)
				{
					// IPv6Fields[5] is the sixth IPv6 field, matching the six IPv6 fields that
					// hidePartComp counts for mode 2.
					textField.IPv6Fields[5].requestFocus();
					textField.IPv6Fields[5].setCaretPosition(textField.IPv6Fields[5].getText().length());
					return true;
				}
			}
			else if (keyEvent.getKeyCode() == KeyEvent.VK_LEFT)
			{
				// 左方向键的响应
				if (getCaretPosition() == 0)
				{
					if (index > 0)
					{
						textField.IPv4Fields[index - 1].requestFocus();
						textField.IPv4Fields[index - 1].setCaretPosition(textField.IPv4Fields[index - 1].getText()
						        .length());
						return true;
					}
					if (index == 0 && textField.mode == 2)
					{
						textField.IPv6Fields[5].requestFocus();
						textField.IPv6Fields[5].setCaretPosition(textField.IPv6Fields[5].getText().length());
						return true;
					}
				}
			}
			else if (keyEvent.getKeyCode() == KeyEvent.VK_DOWN)
			{
				// 下方向键的响应
				if (getCaretPosition() < getText().length())
				{
					setCaretPosition(getCaretPosition() + 1);
					return true;
				}
				if (index < 3)
				{
					textField.IPv4Fields[index + 1].requestFocus();
					textField.IPv4Fields[index + 1].setCaretPosition(0);
					return true;
				}
			}
			else if (keyEvent.getKeyCode() == KeyEvent.VK_RIGHT)
			{
				// 右方向键的响应
				if (getCaretPosition() == getText().length())
				{
					if (index < 3)
					{
						textField.IPv4Fields[index + 1].requestFocus();
						textField.IPv4Fields[index + 1].setCaretPosition(0);
						return true;
					}
				}
			}
			else if (keyEvent.getKeyCode() == KeyEvent.VK_HOME)
			{
				// home键的响应，3：IPv4模式
				if (textField.getAddressMode() == 3)
				{
					// Home and End move focus but do not return here, so the event still reaches
					// the default bindings below.
					textField.IPv4Fields[0].requestFocus();
					textField.IPv4Fields[0].setCaretPosition(0);
				}
				else
				{
					textField.IPv6Fields[0].requestFocus();
					textField.IPv6Fields[0].setCaretPosition(0);
				}
			}
			else if (keyEvent.getKeyCode() == KeyEvent.VK_END)
			{
				// end键的响应
				textField.IPv4Fields[3].requestFocus();
				textField.IPv4Fields[3].setCaretPosition(textField.IPv4Fields[3].getText().length());
			}
			else if (keyEvent.getKeyCode() == KeyEvent.VK_BACK_SPACE)
			{
				// 退格键的响应
				if (textField.hasSelectionAll)
				{
					// With the whole address selected, Backspace clears the whole owner instead of
					// a single character.
					textField.clear();
					textField.requestFocus();
					return true;
				}
				// Lets InnerIPv4Document.remove accept the deletion this key triggers.
				textField.setCanRemove(true);

				if (textField.IPv4Fields[index].getCaretPosition() == 0)
				{
					if (index > 0)
					{
						textField.IPv4Fields[index - 1].requestFocus();
						String temp = textField.IPv4Fields[index - 1].getText();
						if (temp.length() > 0)
						{
							// At caret 0, Backspace deletes the previous field's last character
							// through setText and consumes the key.
							textField.IPv4Fields[index - 1].setText(temp.substring(0, temp.length() - 1));
						}
						return true;
					}
					if (index == 0 && textField.mode == 2)
					{
						textField.IPv6Fields[5].requestFocus();
						String temp = textField.IPv6Fields[5].getText();
						if (temp.length() > 0)
						{
							textField.IPv6Fields[5].setText(temp.substring(0, temp.length() - 1));
						}
						return true;
					}
				}
			}
			else if (keyEvent.getKeyCode() == KeyEvent.VK_DELETE)
			{
				// delete键的响应
				if (textField.hasSelectionAll)
				{
					textField.clear();
					textField.requestFocus();
					return true;
				}
				textField.setCanRemove(true);
			}
			else if (keyEvent.getKeyCode() == KeyEvent.VK_A && keyEvent.isControlDown())
			{
				// Ctrl+A操作的响应
				textField.selectionAll();
				return true;
			}
			else if (keyEvent.getKeyCode() == KeyEvent.VK_C && keyEvent.isControlDown())
			{
				// Ctrl+C操作的响应
				if (textField.hasSelectionAll)
				{
					textField.copyToClipboard();
					return true;
				}
			}
			else if (keyEvent.getKeyCode() == KeyEvent.VK_X && keyEvent.isControlDown())
			{
				// Ctrl+X操作的响应
				if (textField.hasSelectionAll)
				{
					textField.cutAll();
					return true;
				}
				else
				{
					textField.setCanRemove(true);
				}
			}
			else if (keyEvent.getKeyCode() == KeyEvent.VK_V && keyEvent.isControlDown() && index == 0)
			{
				// Ctrl+V操作的响应
				if (textField.ctrlV())
				{
					// Paste is handled by the owner only in the first octet; if ctrlV returns
					// false, the default paste proceeds.
					return true;
				}
			}
			else
			{
				// Any other key press closes the removal gate, so only Backspace, Delete and
				// Ctrl+X can remove text. Overwrite typing still works because the document calls
				// super.remove.
				textField.setCanRemove(false);
			}
		}

		// Swallows the Backspace character while the whole address is selected, so it cannot edit
		// after the clear.
		if (textField.hasSelectionAll && keyEvent.getKeyChar() == '\b')
		{
			return true;
		}

		return super.processKeyBinding(keyStroke, keyEvent, condition, pressed);
	}

	@Override
	public void setText(final String t)
	{

		// Suspends auto-advance for programmatic text, and opens the removal gate so existing text
		// can be replaced.
		isRemoveFocus = false;
		if (getText().length() != 0)
		{
			textField.setCanRemove(true);
		}
		super.setText(t);
		isRemoveFocus = true;
	}
}
