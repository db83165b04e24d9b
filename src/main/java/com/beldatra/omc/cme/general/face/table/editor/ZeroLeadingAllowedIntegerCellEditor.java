/*
 * Integer cell editor that keeps leading zeros, because it stores and returns the text as typed
 * instead of a reformatted number. A nested text field enforces a set of inclusive low-high
 * ranges. Its document filters each insertion, rejecting non-numbers, overlong input and results
 * above the overall maximum. Leaving the field, or reading it, snaps an out-of-range value to the
 * nearest range endpoint. Flags shared between the field and its document let internal reads skip
 * that correction and internal writes skip the filter.
 */
package com.beldatra.omc.cme.general.face.table.editor;

import com.google.common.base.Strings;
import com.beldatra.iview.templates.textfield.TipComponent;
import com.beldatra.omc.cme.general.core.AbstractIntegerInfo;
import com.beldatra.omc.cme.general.core.AttributeInfo;
import com.beldatra.omc.cme.general.core.moc.Attribute;
import com.beldatra.omc.cme.general.i18n.Resource;

import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

public class ZeroLeadingAllowedIntegerCellEditor extends BaseCellEditor {
	private static final long serialVersionUID = 8427117636662721571L;
	/**
	 * This single range of 0 to 65536 is replaced by the attribute's range on each setValue.
	 */
	private final long[][] DEFAULT_RANGE = {{ 0, 65536 }};
	private ZeroLeadingAllowedBoundedNumberField boundedTextField = new ZeroLeadingAllowedBoundedNumberField(DEFAULT_RANGE);

	public ZeroLeadingAllowedIntegerCellEditor(Attribute attr) {
		super();

		this.boundedTextField.setEditable(true);
		this.cellComponent = boundedTextField;
	}

	private void init(AttributeInfo attrInfo) {
		if (!(attrInfo instanceof AbstractIntegerInfo)) {
			// For non-integer info, the previous range stays in place.
			return;
		}

		AbstractIntegerInfo intInfo = (AbstractIntegerInfo) attrInfo;

		this.boundedTextField.setRange(intInfo.getRange());
	}

	@Override
	public void setValue(AttributeInfo attrInfo) {
		this.init(attrInfo);

		String value = attrInfo.getDispValue();
		// setText passes through the document filter, so a display value that fails the insertion
		// checks leaves the field empty.
		this.boundedTextField.setText(Strings.nullToEmpty(value));
	}

	@Override
	protected String getValue() {
		// This read is range-corrected; an empty field reads as the minimum.
		return this.boundedTextField.getText();
	}

	@Override
	protected void setComponentEditable(boolean enable) {
		this.boundedTextField.setEditable(enable);
	}

	private static class ZeroLeadingAllowedBoundedNumberField extends JTextField implements FocusListener {
		private static final long serialVersionUID = 3397287825044637935L;
		/**
		 * The limit is 19 characters for a non-negative minimum and 20 otherwise, which leaves
		 * room for a minus sign.
		 */
		private int maxDigits = 19;
		/**
		 * Each row is one inclusive range of the form {low, high}.
		 */
		private long[][] numRange = null;

		// Minimum of range
		private long min = 0;

		// Maximum of range
		private long max = 0;

		/**
		 * This is set after a correction so that repeated focus losses do not beep and rewrite
		 * again; it is cleared on focusGained.
		 */
		private boolean locked = false;

		private String lastStr = null;

		/**
		 * While true, the document inserts text unchecked; this is used when writing a corrected
		 * value.
		 */
		private boolean insertDirectly = false;

		/**
		 * While true, getText returns the raw text without range correction.
		 */
		private boolean getTextDirectly = false;

		public ZeroLeadingAllowedBoundedNumberField(long[][] numberRange) {
			this(0, numberRange);
		}

		public ZeroLeadingAllowedBoundedNumberField(int columns, long[][] numberRange) {
			super(columns);
			setDocument(new NumberDocument(this));
			setRange(numberRange);
			// This runs after setRange so that min reflects the given ranges.
			maxDigits = (min >= 0) ? 19 : 20;
			addFocusListener(this);
		}

		@Override
		public synchronized void focusLost(FocusEvent evt) {
			if (locked) {
				return;
			}

			getTextDirectly = true;
			String text = getText();
			getTextDirectly = false;

			boolean valid = false;
			long tmpNum = 0;

			// An empty field becomes min; because valid stays false, the field then beeps and
			// shows min.
			if (text.length() == 0) {
				tmpNum = min;
			} else {
				try {
					tmpNum = Long.parseLong(text);
					valid = isNumberValid(tmpNum);
				} catch (Exception ex) {
					tmpNum = min; // Defaults to Minimum
				}
			}

			if (!valid) {
				locked = true;
				alert();
				insertDirectly = true;
				// For example, with ranges {0,10} and {20,30}, typing 15 gives distances of 15, 5,
				// 5 and 15 to the endpoints. The first tie wins, so the field shows 10.
				setText(String.valueOf(this.getClosestValidNumber(tmpNum)));
				insertDirectly = false;
			}
		}

		@Override
		public synchronized void focusGained(FocusEvent evt) {
			locked = false;

			StringBuilder builder = new StringBuilder(16);
			builder.append(Resource.getString("RangeError.tooltip"));
			for (int i = 0; i < numRange.length; i++) {
				if (numRange[i][0] == numRange[i][1]) {
					builder.append("{").append(numRange[i][0]).append("}, ");
				} else {
					builder.append("[").append(numRange[i][0]).append(", ").append(numRange[i][1]).append("], ");
				}
			}

			// This drops the trailing separator after the last range, for example giving the list
			// {5}, [10, 20].
			builder.setLength(builder.length() - 2);

			TipComponent tipComp = new TipComponent();
			tipComp.setText(builder.toString());
			tipComp.setInvoker(this);
			tipComp.setVisible(true);
			tipComp.disposeLater();
		}

		public void setRange(long[][] numRange) {
			this.numRange = numRange;
			// Starting at the opposite extremes lets the first row set both values.
			min = Long.MAX_VALUE;
			max = Long.MIN_VALUE;

			for (int i = 0; i < numRange.length; i++) {
				if (numRange[i][0] < min) {
					min = numRange[i][0];
				}

				if (numRange[i][1] > max) {
					max = numRange[i][1];
				}
			}
		}

		@Override
		public synchronized String getText() {
			String text = Strings.nullToEmpty(super.getText());

			if (getTextDirectly) {
				return text;
			}

			// Empty or unparsable text reads as min, and out-of-range numbers read as the nearest
			// endpoint. Any other text returns as typed, so 007 stays 007.
			if (text.isEmpty()) {
				text = String.valueOf(min);
			} else {
				try {
					long value = Long.parseLong(text);
					if (!isNumberValid(value)) {
						text = String.valueOf(getClosestValidNumber(value));
					}
				} catch (Exception e) {
					text = String.valueOf(min);
				}
			}

			return text;
		}

		private boolean isNumberValid(long num) {
			for (int i = 0; i < numRange.length; i++) {
				if (num >= numRange[i][0] && num <= numRange[i][1]) {
					return true;
				}
			}

			return false;
		}

		private long getClosestValidNumber(long num) {
			// Only a strictly smaller distance replaces the candidate, so ties keep the earlier
			// endpoint, starting from min.
			long closeNum = min, diff = Math.abs(num - closeNum), tmpDiff = 0;

			for (int i = 0; i < numRange.length; i++) {
				for (int j = 0; j < numRange[i].length; j++) {
					tmpDiff = num - numRange[i][j];

					if (tmpDiff < 0) {
						tmpDiff *= -1;
					}

					if (tmpDiff < diff) {
						closeNum = numRange[i][j];
						diff = tmpDiff;
					}
				}
			}

			return closeNum;
		}

		private void alert() {
			Toolkit.getDefaultToolkit().beep();
		}

		private class NumberDocument extends PlainDocument {
			private static final long serialVersionUID = 6486594842699640831L;

			private JTextComponent txtComp;

			/**
			 * This counter keeps the beep from running reentrantly.
			 */
			private int ct = 0;

			public NumberDocument(JTextComponent txtComp) {
				super();
				this.txtComp = txtComp;
			}

			@Override
			public synchronized void insertString(int offset, String str, AttributeSet attributeSet) throws BadLocationException {
				if (insertDirectly) {
					super.insertString(offset, str, attributeSet);
					return;
				}

				getTextDirectly = true;
				lastStr = txtComp.getText().trim();
				getTextDirectly = false;
				str = str.trim();

				// 拦截非法字符
				boolean notInvalid = !str.equals("-") || min < 0;
				if (!notInvalid || (lastStr.length() + str.length() > maxDigits)) {
					return;
				}

				String tmpStr = null;
				if (offset == 0) {
				    // 允许用户输入0引导的整型数字
					if (str.equals("-") && lastStr.length() == 0) {
						tmpStr = null;
					} else {
					    
							tmpStr = str + lastStr;
						
					}
				} else if (offset > 0 && offset < lastStr.length()) {
					// Inserting in the middle splices the new text in; an offset at or past the
					// end appends it.
					tmpStr = lastStr.substring(0, offset) + str + lastStr.substring(offset, lastStr.length());
				} else {
					tmpStr = lastStr + str;
				}

				if (null == tmpStr) {
					return;
				}

				// 格式校验
				try {
					// Leading zeros parse, so 0042 is accepted as 42, while letters throw and the
					// empty catch skips the insertion.
					Long.parseLong(tmpStr);
					super.insertString(offset, str, attributeSet);
					getTextDirectly = true;
					tmpStr = txtComp.getText();
					getTextDirectly = false;

					// A value above max is undone by removing the inserted text at offset. A lone "-"
					// is exempt because it cannot be parsed yet.
					if (!(str.equals("-") && tmpStr.length() == 1) && Long.parseLong(tmpStr) > max) {
						// For example, with max 65536, appending 7 to 6553 gives 65537, which is
						// removed with a beep. Only the upper bound is checked while typing;
						// values below min are corrected on focus loss or when read.
						super.remove(offset, str.length());
						if (ct == 0) {
							ct++;
							alert();
							ct--;
						}
					}
				} catch (Exception ex) {
				}
			}
		}
	}
}
