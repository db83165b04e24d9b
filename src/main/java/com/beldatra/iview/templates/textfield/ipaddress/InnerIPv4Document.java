/*
 * Filters the text entering one octet field of an IPv6TextField's IPv4 part. insertString builds
 * the candidate text by overwriting at the caret or replacing the selection. It accepts the result
 * only if it is up to three digits with a value of at most 255, and may then move focus to the
 * next octet. Removal goes through only while the owner's canRemove flag is set, and each removal
 * clears the flag, so InnerIPv4TextField must set it before every delete. The owner's directFill
 * flag lets exactly one insert skip all checks.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * IPv4地址格式的文档类，控制IPv4地址模式下，用户的输入,文档为每个区域的元素
 *
 */
final class InnerIPv4Document extends PlainDocument
{
	/**
	 * 有效IPv4字段最大位置
	 */
	private static final int IPv4_LAST_CARET_POSITION = 3;

	/**
	 * 有效IPv4字段最大字符数
	 */
	private static final int IPv4_MAX_LENGTH = 3;

	/**
	 * IPv4地址中该字段的位置
	 */
	private int index = 0;

	/**
	 * 区域用户输入的字符串
	 */
	private StringBuffer input = new StringBuffer(3);

	/**
	 * 正则表达式表达字符串
	 */
	private String regex = "[0-9]{0,3}";

	/**
	 * 正则表达式的模式
	 */
	private Pattern pattern = Pattern.compile(regex);

	/**
	 * IPV6TextField类
	 */
	private IPv6TextField textField = null;

	/**
	 * IPv4地址区域内的元素文档类型的构造函数
	 *
	 * @param textField
	 *            所属的IPv6TextField类
	 * @param index
	 *            IPv4地址中的字段编号
	 */
	public InnerIPv4Document(final IPv6TextField textField, final int index)
	{
		this.index = index;
		this.textField = textField;
	}

	@Override
	public void insertString(final int offset, final String str, final AttributeSet attributes) throws BadLocationException
	{
		// The bypass is one-shot: the flag is cleared before inserting, so the next insert is
		// checked again.
		if (textField.directFill)
		{
			textField.directFill = false;
			super.insertString(offset, str, attributes);
			return;
		}
		int len = getLength();
		String text = getText(0, len);
		input.setLength(0);

		int l = 0;

		String t = textField.IPv4Fields[index].getSelectedText();

		if (t == null)
		{
			// Typing overwrites rather than inserts. For example, "123" with the caret at 0 and
			// "4" typed becomes "423"; past the end, the len - offset trailing characters are
			// replaced.
			if (offset + str.length() < len)
			{
				input.append(text.substring(0, offset)).append(str).append(text.substring(offset + str.length()));
				l = str.length();
			}
			else
			{
				input.append(text.substring(0, offset)).append(str);
				l = len - offset;
			}
		}
		else
		{
			input.append(text.substring(0, textField.IPv4Fields[index].getSelectionStart())).append(str)
			        .append(text.substring(textField.IPv4Fields[index].getSelectionEnd()));
		}

		Matcher matcher = pattern.matcher(input.toString().toLowerCase());

		if (matcher.matches())
		{
			int temp = 0;
			try
			{
				// The regex also matches an empty string, which fails to parse here, so an empty
				// candidate inserts nothing.
				temp = new Integer(input.toString()).intValue();
			}
			catch (NumberFormatException e)
			{
				return;
			}
			if (temp > 255)
			{
				// For example, with "25" and the caret at 2, typing 6 gives 256. That is rejected,
				// and in octets 0–2 with no selection, focus jumps to the next octet with its text
				// selected.
				if (index < IPv4_LAST_CARET_POSITION
				        && textField.IPv4Fields[index].getCaretPosition() == IPv4_MAX_LENGTH - 1
				        && textField.moveFocusToNext && t == null)
				{
					textField.IPv4Fields[index + 1].requestFocus();
					textField.IPv4Fields[index + 1].setSelectionStart(0);
					textField.IPv4Fields[index + 1].setSelectionEnd(IPv4_MAX_LENGTH);
				}
				return;
			}
			if (t == null)
			{
				// Uses super.remove so the overwrite bypasses the canRemove gate in this class's
				// remove.
				super.remove(offset, l);
			}
			else
			{
				super.remove(textField.IPv4Fields[index].getSelectionStart(), t.length());
			}
			super.insertString(offset, str, attributes);
			textField.clearSelectionAll(-1);
		}
		else
		{
			// Invalid input with a selection is dropped without a focus change; without a
			// selection, execution still reaches removeFocusToNext.
			if (t != null)
			{
				return;
			}
		}
		removeFocusToNext();
	}

	@Override
	public void remove(final int offset, final int length) throws BadLocationException
	{
		if (textField.canRemove())
		{
			super.remove(offset, length);
			textField.setCanRemove(false);
		}
	}

	/**
	 * 将焦点切换到后面的输入区域
	 */
	private void removeFocusToNext()
	{
		// isRemoveFocus is false only while InnerIPv4TextField.setText runs, so programmatic text
		// never auto-advances; this call re-arms the flag.
		if (!textField.IPv4Fields[index].isRemoveFocus)
		{
			textField.IPv4Fields[index].isRemoveFocus = true;
			return;
		}

		// Advances once an octet among the first three holds three characters with the caret at
		// its end.
		if (getLength() == IPv4_MAX_LENGTH && index < IPv4_LAST_CARET_POSITION
		        && textField.IPv4Fields[index].getCaretPosition() == IPv4_MAX_LENGTH && textField.moveFocusToNext)
		{
			textField.IPv4Fields[index + 1].requestFocus();
			textField.IPv4Fields[index + 1].setSelectionStart(0);
			textField.IPv4Fields[index + 1].setSelectionEnd(IPv4_MAX_LENGTH);
		}
	}
}
