package com.beldatra.iview.templates.textfield;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.omc.cme.general.app.xmltool.XmlToolUtil;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * This class is a TextField to only input valid text. When check the value
 * is invalid, using "tooltip" to remind user what values are valid. It will
 * show the values of invalid chars, adapt to different languages.
 */
public class CharInputTextField extends JTextField implements FocusListener
{
	/**
	 * Returns a new instance of this class with default settings.
	 * @return a new instance of this class
	 */
	public static CharInputTextField getInstance()
	{
		// Uses the DEFAULT key, which the overload below ignores.
		return getInstance(DEFAULT);
	}

	/**
	 * Returns a new CharInputTextField with default settings; the name is not used.
	 * @param locale
	 * @return  CharInputTextField
	 */
	public static CharInputTextField getInstance(String locale)
	{
		// Unlike the no-argument constructor, this passes an empty invalid-character set, so no
		// character is blocked by default. The range is 0 to Integer.MAX_VALUE.
		int minLength = getMinLength();
		int maxLength = getMaxLength();
		String invalidChars = getInvalidString();

		CharInputTextField object = new CharInputTextField(minLength, maxLength, invalidChars);

		return object;

	}

	private static int getMinLength()
	{
		return  0;
	}

	private static int getMaxLength()
	{
		return  Integer.MAX_VALUE;
	}

	private static String getInvalidString()
	{
		return   "";
	}

	/**
	 * Constructs a CharInputTextField with the given length range and invalid characters
	 */
	public CharInputTextField(int minLength, int maxLength, String invalidChars)
	{
		String notAllowed = invalidChars;

		if (null == notAllowed)
		{
			notAllowed = NOTALLOWCHAR;
		}

		setLengthRange(minLength, maxLength);
		this.invalidChars = notAllowed.toCharArray();
		// The filtering document must be installed before any text is set, so that all later text
		// passes through TextDocument.
		setDocument(new TextDocument());
		setText("");
		addFocusListener(this);
		// The tip must exist before InputValidTooltipListener is registered, because that listener
		// shows and disposes it.
		tip = new TipComponent();
		addInputValidListener(new InputValidTooltipListener());
		setName("CharInputTextField");
	}

	/**
	 * Constructs a CharInputTextField with the given length range
	 */
	public CharInputTextField(int minLength, int maxLength)
	{
		this(minLength, maxLength, NOTALLOWCHAR);
	}

	public CharInputTextField()
	{
		this(0, Integer.MAX_VALUE, NOTALLOWCHAR);
	}

	/**
	 * Appends a listener to this event source.
	 */
	public void addInputValidListener(InputValidListener listener)
	{
		listenerList.add(InputValidListener.class, listener);
	}

	/**
	 * Appends a listener to this event source.
	 */
	public void addValueChangedListener(ValueChangedListener listener)
	{
		listenerList.add(ValueChangedListener.class, listener);
	}

	/**
	 * To judge that whether tooltip is enabled when the content input is invalid.
	 * @param enabled      If the caller wants tooltip enabled.
	 */
	public void setTooltipEnabled(boolean enabled)
	{
		tooltipEnabled = enabled;
	}

	/**
	 * If tooltip enabled.
	 * @return judge whether tooltip enabled.
	 */
	public boolean isTooltipEnabled()
	{
		return tooltipEnabled;
	}

	/**
	 * ignore the tooltip when on focus.
	 */
	public void ignoreTooltipOnFocus()
	{
		isShowToolTipOnfocus = false;
	}



	public void focusGained(FocusEvent e)
	{
		if (isShowToolTipOnfocus) 
		{
			showTipForNumber();
		}
	}

	public void focusLost(FocusEvent e)
	{
		tip.dispose();
	}

	// 设置TextField值的接口
	public boolean setValue(String str)
	{
		// validString fires the listeners and records oldValue before the text changes. setText
		// then runs the document filters again, which may reject or shorten the value, so the text
		// is compared afterwards. A rejected value clears the field and returns false.
		if (validString(str))
		{
			oldValue = str;
			setText(str);

			if (getText().equals(str))
			{
				setCaretPosition(str.length());

				return true;
			}
		}
		else
		{ 
			setText("");
		}

		return false;
	}

	// to get the JTextField's input value
	public String getValue()
	{
		return getText();
	}

	public void setLengthRange(int minLength, int maxLength)
	{
		// Rules: if min > max, max is raised to min, so (5, 3) gives the range 5..5. A negative
		// min or a non-positive max leaves the old value in place, so (-1, 10) changes only max.
		if (minLength > maxLength)
		{
			maxLength = minLength;
		}

		if (minLength >= 0)
		{
			this.minLength = minLength;
		}

		if (maxLength > 0)
		{
			this.maxLength = maxLength;
		}
	}

	public void setInvalidChars(String invalidChars)
	{
		if (null == invalidChars)
		{
			return;
		}

		this.invalidChars = invalidChars.toCharArray();
	}

	public String getInvalidChars()
	{
		return String.valueOf(this.invalidChars);
	}

	/**
	 * Sets valid chars for this field
	 */
	public void setValidChars(String str)
	{
		this.validString = str;
	}

	/**
	 * Gets the valid chars for this field
	 */
	public String getValidChars()
	{
		return this.validString;
	}

	public void setInvalidStrings(String[] invalidStrings)
	{		
		if (null == invalidStrings)
		{
			return;
		}

		this.invalidStrings = invalidStrings;
	}

	public String[] getInvalidStrings()
	{
		return this.invalidStrings;
	}

	public void setLanguageRelative(boolean languageRelative)
	{
		this.isLanguageRelative = languageRelative;
	}

	/*
	 * Set to true, only 7-bit ASCII characters can be inputed.
	 */
	public void setOnlyEnglishValid(boolean onlyEnglishValid)
	{
		this.onlyEnglishValid = onlyEnglishValid;
	}

	public boolean isOnlyEnglishValid()
	{
		return this.onlyEnglishValid;
	}

	/*
	 * By default is exactly what you type;
	 * Set value to CharInputTextField.LOWER_CASE, characters inputed in lowercase;
	 * Set value to CharInputTextField.UPPER_CASE, characters inputed in UPPERCASE;
	 */
	public void setTextCase(int value)
	{
		// Any unknown value falls back to DEFAULT_CASE.
		if ((value == DEFAULT_CASE) || (value == UPPER_CASE) || (value == LOWER_CASE))
		{
			this.textCase = value;
		}
		else
		{
			this.textCase = DEFAULT_CASE;
		}
	}

	public int getTextCase()
	{
		return this.textCase;
	}

	/**
	 * This method must be only called after the validString method, because 
	 * it not check the value is valid and only send out the value's validatety
	 * to listeners.
	 * @param valid            
	 */
	private void fireStringValidChanged(boolean valid)
	{
		Object[] events = listenerList.getListenerList();

		// The listener list stores class/listener pairs, so it is walked two entries at a time
		// from the end. The listener added last is notified first.
		for (int i = events.length - 2;i >= 0;i -= 2)
		{
			if (events[i] == InputValidListener.class)
			{
				((InputValidListener) events[i + 1]).inputValidChanged(valid);
			}
		}
	}

	/**
	 * This method must be only called after the validString method, because 
	 * it not check the value is valid and only send out whether the value
	 * changed to listeners.
	 * @param changed            
	 */
	private void fireValueChanged(boolean changed)
	{
		Object[] events = listenerList.getListenerList();

		for (int i = events.length - 2;i >= 0;i -= 2)
		{
			if (events[i] == ValueChangedListener.class)
			{
				((ValueChangedListener) events[i + 1]).ValueChanged(changed);
			}
		}
	}

	private boolean validString(String str)
	{
		// Null is rejected without notifying any listener.
		if (str == null)
		{
			return false;
		}

		boolean legal = false;

		legal = isInValidRange(str.length());

		// In byte mode the byte count replaces the character count. It uses the default encoding,
		// or GBK widths when enabled, so "abc" counts 3 but a CJK character may count 2 or 3.
		if (this.isLanguageRelative)
		{
			int strLength = str.getBytes().length;

			if (isJudgeLengthByGBK())
			{
				strLength = CommonUtil.getUTFStringGBKLength(str);
			}

			legal = isInValidRange(strLength);
		}

		if (legal)
		{
			// With no previous value, the value is always reported as changed, even when the new
			// text is also empty.
			if (null == oldValue || oldValue.length() == 0)
			{
				this.fireValueChanged(true);
				oldValue = str;
			}
			else
			{
				this.fireValueChanged(!ResourceUtil.areEquals(oldValue, str));
				oldValue = str;
			}
		}

		// Validity is always reported, including for illegal input; value changes are reported
		// only for legal input.
		this.fireStringValidChanged(legal);

		return legal;
	}

	private boolean isInValidRange(int length)
	{
		return (length >= minLength) && (length <= maxLength);
	}

	/**
	 * judge byte length by GBK.
	 * @param judgeByGBK  
	 */
	public void setJudgeLengthByGBK(boolean judgeByGBK)
	{
		this.fileLengthByGBK = judgeByGBK;
	}

	/**
	 * judge byte length by GBK.
	 * @return boolean
	 */
	public boolean isJudgeLengthByGBK()
	{
		return this.fileLengthByGBK;
	}

	public String getToolTipTextForNumber()
	{
		StringBuffer tipText = new StringBuffer(32);
		tipText.append(getTooltipTextForRange());

		// Equal bounds give "{8}"; otherwise the output looks like "[0, 20]". The default max
		// appears as 2147483647.
		if (minLength == maxLength)
		{
			tipText.append("{");
			tipText.append(minLength);
			tipText.append("}");
		}
		else
		{
			tipText.append("[");
			tipText.append(minLength);
			tipText.append(", ");
			tipText.append(maxLength);
			tipText.append("]");
		}

		return tipText.toString();
	}

	public String getTooltipTextForRange()
	{
		return res.getString("CharInputNumberTextField.tooltip.number");
	}

	public String getTooltipTextForChar(String chars)
	{
		return MessageFormat.format(res.getString("CharInputNumberTextField.tooltip.char"), chars);
	}

	public String getTooltipTextForString(String str)
	{
		return MessageFormat.format(res.getString("CharInputNumberTextField.tooltip.string"), str);
	}

	/**
	 * create the invalid string. e.g. Invalid String" "AS" "DE"
	 * @param invalidStrings
	 * @return String  
	 */
	private String getTooltipTextForInvalidString(String[] invalidStrings)
	{
		StringBuffer sb = new StringBuffer(res.getString("CharInputNumberTextField.tooltip.string"));

		// Adds one placeholder after the first entry, so three strings add ' ,"{1}"' and '
		// ,"{2}"'. Array index i fills {i}. An empty array adds nothing.
		for (int i = 0;i < invalidStrings.length - 1;i++)
		{
			sb.append(" ,\"{" + (i + 1) + "}\"");
		}

		return MessageFormat.format(sb.toString(), (Object[]) invalidStrings);
	}

	private void showTipForNumber()
	{
		if (isTooltipEnabled())
		{
			tip.setText(getToolTipTextForNumber());
			tip.setInvoker(this);
			tip.setVisible(true);
			tip.disposeLater();
		}
	}

	private void showTipForChar(char chars)
	{
		if (isTooltipEnabled())
		{
			String str = String.valueOf(chars);
			tip.setText(getTooltipTextForChar(str));			
			tip.setInvoker(this);
			tip.setVisible(true);
			tip.disposeLater();
		}
	}

	private void showTipForInvalidChars(char[] chars)
	{
		if (isTooltipEnabled())
		{
			String str = String.valueOf(chars);
			str = getTooltipTextForChar(str).replaceFirst("'", " ");

			str = str.substring(0, str.length() - 1);
			tip.setText(str);
			tip.setInvoker(this);
			tip.setVisible(true);
			tip.disposeLater();
		}
	}

	private void showTipForString(String str)
	{
		if (isTooltipEnabled())
		{		
			tip.setText(getTooltipTextForInvalidString(this.invalidStrings));
			tip.setInvoker(this);
			tip.setVisible(true);
			tip.disposeLater();
		}
	}

	private class TextDocument extends PlainDocument
	{
		/**
		 * Returns the byte length of the current text (GBK or default encoding).
		 */
		public int getLength(int i) 
		{
			int count = getLength();
			
			try
			{
				if (isJudgeLengthByGBK())
				{
					count = CommonUtil.getUTFStringGBKLength(this.getText(0, count));
				}
				else
				{
					count = this.getText(0, count).getBytes().length;
				}
				
				return count;
			}
			catch (BadLocationException e)
			{
				e.printStackTrace();
			}
			
			return 0;
		}


		public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException
		{
			// Case conversion happens first, so every later check sees the converted text.
			switch (textCase)
			{
				case LOWER_CASE:
				{
					str = str.toLowerCase();
					break;
				}
				case UPPER_CASE:
				{
					str = str.toUpperCase();
					break;
				}
				default:
				{
					// Don't do anything
					break;
				}
			}

			if (onlyEnglishValid)
			{
				for (int i = 0, len = str.length(); i < len; i++)
				{
					char inputChar = str.charAt(i);

					// Use ASCII 7-bit character encoding
					if ((inputChar >>> 7) != 0)
					{
						showTipForChar(inputChar);

						return;
					}
				}
			}

			// In byte mode the limit applies to the byte length, not the character count.
			int _len = getLength(getLength());// 不能使用JTextField长度

			if (isLanguageRelative)
			{
				if (_len >= maxLength)
				{
					showTipForNumber();

					return;
				}
			}
			else
			{
				if (getLength() >= maxLength)
				{
					showTipForNumber();

					return;
				}
			}

			boolean validString = false;
			// Forbidden strings are matched against the text as it would look after insertion, so
			// one formed across the insert boundary is also caught.
			String combinedString = getCombinedString(offset, str);

			for (String invalidString : invalidStrings)
			{
				if (invalidString.length() != 0)
				{
					int _index = (combinedString.indexOf(invalidString));

					if (_index != -1)
					{
						showTipForString(invalidString);

						return;
					}
				}
			}

			// A valid-character list replaces the invalid-character check. An empty list rejects
			// every character.
			if (null != CharInputTextField.this.validString)
			{
				for (int i = 0;i < str.length();i++)
				{
					if (-1 == CharInputTextField.this.validString.indexOf(str.charAt(i))) //The char must be in validString
					{
						showTipForChar(str.charAt(i));

						return;
					}
				}
			}
			else
			{
				for (char invalidChar : invalidChars)
				{
					int _index = (str.indexOf(invalidChar));

					if (_index != -1)
					{
						showTipForInvalidChars(invalidChars);

						return;
					}
				}
			}

			for (String invalidString : invalidStrings)
			{
				if (invalidString.length() != 0)
				{
					int _index = (str.indexOf(invalidString));

					if (_index != -1)
					{
						showTipForString(invalidString);

						return;
					}
				}
			}

			// Listeners are told about the full combined text, even when the truncation below
			// inserts only part of it.
			validString(getCombinedString(offset, str));

			if (isLanguageRelative)
			{
				String fileEncoding = System.getProperty("file.encoding");
				int strLen = str.getBytes().length;

				if (isJudgeLengthByGBK())
				{
					strLen = CommonUtil.getUTFStringGBKLength(str);
				}

				// 判断添加的字符长度加上当前原有长度超过maxLength（剔除多余字符后，
				           // 结果还是肯定超过或者等于maxLength，可以断定不会再进行后续的代码进行补加）
				if (_len + strLen > maxLength)
				{
					// 可以添加字符长度
					int availiableLen = maxLength - _len;
					byte[] strByte = str.getBytes();
					char[] actualInsertChars = str.toCharArray();

					int globalLen = 0;
					int acceptedChars = 0;

					for (char charkey : actualInsertChars)
					{
						acceptedChars++;
						// 对于utf-8编码格式的，需要考虑本判断的长度是否需要采用GBK
						if (null != fileEncoding && "utf-8".equals(fileEncoding.toLowerCase()) && isJudgeLengthByGBK())
						{
							if (String.valueOf(charkey).getBytes().length == 3) // 中文汉字
							{
								globalLen += 3;
								availiableLen += 1;
							}
							else
							{
								globalLen += String.valueOf(charkey).getBytes().length;
							}

							if (globalLen > availiableLen)
							{
								showTipForNumber();										
                                globalLen -= String.valueOf(charkey).getBytes().length;
								acceptedChars--;
								break;
							}
							else if (globalLen == availiableLen)
							{
								break;
							}
						}
						else
						{
							// Outside that case, a single-byte character counts 1 and any other
							// counts 2.
							if (String.valueOf(charkey).getBytes().length == 1) // 英文及符号
							{
								globalLen += 1;
							}
							else
							{
								globalLen++;
								globalLen++;
							}

							if (globalLen > availiableLen)
							{
								showTipForNumber();
								globalLen--;
								globalLen--;
								acceptedChars--;

								break;
							}
							else if (globalLen == availiableLen)
							{
								break;
							}
						}
					}

					String strAreadlyFilled = str.substring(0, acceptedChars);
					super.insertString(offset, strAreadlyFilled, attr);

					return;
				}
			}
			else if (getLength() + str.length() >= maxLength)
			{
				int strLenNeedCut = maxLength - getLength();
				String strAreadlyFilled = str.substring(0, strLenNeedCut);
				super.insertString(offset, strAreadlyFilled, attr);

				return;
			}

			super.insertString(offset, str, attr);
		}

		public void remove(int offs, int len) throws BadLocationException
		{
			// The removed text is saved first so it can be restored. For example, with the
			// forbidden string "ab" and the text "axb", deleting "x" would form "ab", so "x" is
			// put back.
			String removedString = getText(offs, len);
			super.remove(offs, len);

			String text = getText(0, getLength());
			boolean validString = false;

			for (String invalidString : invalidStrings)
			{
				if (invalidString.length() != 0)
				{
					int _index = (text.indexOf(invalidString));

					if (_index != -1)
					{
						// Insert the removed string so that the text appears unchanged
						super.insertString(offs, removedString, null);
						showTipForString(invalidString);

						return;
					}
				}
			}

			validString(getText(0, getLength()));
		}

		private String getCombinedString(int offset, String str) throws BadLocationException
		{
			String text = getText(0, getLength());

			// Returns the whole text with str placed at offset.
			return (text.substring(0, offset) + str + text.substring(offset, getLength()));
		}
	}

	/** resource filename */
	private static ResourceBundle res = XmlToolUtil.getResourceBundleFromPropertyFile("mainfrm/iview/templates/textfield/Res");
	public static final String DEFAULT = "default";
	public static final String NOTALLOWCHAR = "~!@#$^%&*{}[]+=<>?";

	/**
	 * Accept string array as invalid string.
	 */
	private String[] invalidStrings = new String[0];

	// measure length in bytes rather than characters
	private volatile boolean isLanguageRelative = false;
	/** The min/max length */
	private int minLength = 0;
	private int maxLength = Integer.MAX_VALUE;
	/** Invalid character */
	private char[] invalidChars = null;

	// The validString has the priority before filter the invalidChar.
	private String validString = null;

	/** Tooltip */
	protected TipComponent tip;

	/** Recode to check the string whether changed before the input event */
	private String oldValue = null;

	/** Use as "Table"class focus default border */
	public static Border FOCUS_BORDER = BorderFactory.createCompoundBorder(new EmptyBorder(1, 1, 1, 1), new LineBorder(UIManager.getColor("Table.gridColor")));
	/** If the tooltip enabled */
	private boolean tooltipEnabled = true;
	public static Border ERROR_BORDER = BorderFactory.createCompoundBorder(new EmptyBorder(1, 1, 1, 1), new LineBorder(Color.red));

	public static final String HEX_CHARS = "0123456789ABCDEFabcdef";
	public static final int DEFAULT_CASE = 0;
	public static final int LOWER_CASE = 1;
	public static final int UPPER_CASE = 2;
	private int textCase = DEFAULT_CASE;
	private boolean onlyEnglishValid = false;

	/** judge byte length by GBK */
	private boolean fileLengthByGBK = false;
	/** whether the tooltip is shown on focus */
	private boolean isShowToolTipOnfocus = true;

	/**
	 * This listener is registered by every constructor. Invalid input shows the range tip only
	 * while the field has focus.
	 */
	private class InputValidTooltipListener implements InputValidListener
	{

		/**
		 * @param valid 
		 * @see InputValidListener#inputValidChanged(boolean)
		 */
		public void inputValidChanged(boolean valid)
		{
			if (valid)
			{
				tip.dispose();
			}
			else
			{
				if (CharInputTextField.this.isFocusOwner())
				{
					showTipForNumber();
				}
				else
				{
					tip.dispose();
				}
			}
		}
	}

}
