package com.beldatra.iview.templates.textfield;

import com.beldatra.omc.cme.general.app.xmltool.XmlToolUtil;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.HashSet;
import java.util.Iterator;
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

@SuppressWarnings("serial")
public class BoundedNumberTextField extends JTextField implements FocusListener{
	
	private class InputValidTooltipListener implements InputValidListener{

		@Override
		public void inputValidChanged(boolean oldState) {
			// The argument carries the new validity, so the tip is shown while input is invalid
			// and hidden when it becomes valid.
			showTipComponent(!oldState);
		}
	}
	
	public static BoundedNumberTextField getBoundedNumberTextFieldInstance(String numberFieldKey) {
		
		return new BoundedNumberTextField(getColumn(),getNumberRange());
	}
	
	/**
	 * 
	 * @description 取得BoundedNumberTextField实例的简单调用方式，默认的数字范围为-5～5以及200～999，默认占几行）
	 * @return BoundedNumberTextField Instance
	 */
	public static BoundedNumberTextField getBoundedNumberTextFieldInstance(){
		return getBoundedNumberTextFieldInstance(DEFAULTKEY);
	}

	private static int getColumn(){
		return 0;
	}
	private static long[][] getNumberRange(){
		return new long[][]{{-5,5},{200,999}};
	}
	
	public BoundedNumberTextField(int columns,long[][] numRange) {
		super(columns);
		// Ranges must be set before any text is inserted, because NumberDocument reads numRange.
		setDocument(new NumberDocument());
		setRange(numRange);
		addFocusListener(this);
		addInputValidListener(new InputValidTooltipListener());
		setName("BoundedNumberTextField");
	}
	
	public BoundedNumberTextField(long[][] numRange){
		this(0,numRange);
	}
	
	/**
	 * 
	 * @description set the number range(s) for this number text field
	 * e.g.
	 * 		long[][] range={{1,3},{5,6},{9,18}}
	 *      this means the value of this number must in [1,3] [5,6] [9,18], otherwise the value will be judged as invalid
	 *      for convenience,the 0th column of the range must lower than the 1th column of the range.The number will be exchanged
	 *      automatically if the users make the number illegal
	 * @param numRange
	 */
	public void setRange(long[][] numRange){
		// Swaps reversed bounds in the caller's own array, so that array is changed.
		assertValidRange(numRange);
		// Returns the same array if there are no duplicates; otherwise a new array in hash-set
		// order, so range order is not kept.
		this.numRange = removeDuplicateRange(numRange);
	}
	/**
	 * get the number ranges
	 * @return
	 */
	public long[][] getRange(){
		return this.numRange;
	}
	/**
	 * 
	 * @description set the value to be held by the component
	 * @param value
	 * @return true if the value is valid,otherwise false
	 */
	public boolean setValue(long value){
		if(validValue(value)){
			oldValue = value;
			this.setText(String.valueOf(value));
			// Keeps the caret after the last digit.
			this.setCaretPosition(this.getDocument().getLength());
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 
	 * @description get the value hold by the component
	 * @return the value hold by the component
	 */
	public long getValue(){
		try{
			long value = Long.parseLong(this.getText());
			return value;
		}catch(Exception e){
			// Empty or non-numeric text reads as 0, which cannot be told apart from a real 0.
			return 0;
		}
	}
	
	/**
	 * @description add the valid changed listener to this class
	 * @param listener - the input valid listener
	 */
	public void addInputValidListener(InputValidListener listener){
		listenerList.add(InputValidListener.class, listener);
	}
	
	public void addValueChangedListener(ValueChangedListener listener){
		listenerList.add(ValueChangedListener.class, listener);
	}
	
	@Override
	public void focusGained(FocusEvent e) {
			if(isShowToolTipOnfocus){
				showTipComponent(true);
			}
			String value = this.getText();
			isBeforeValueSet = false;
			if (null != value && !value.isEmpty()) {
				try {
					// Parsed as int, so a value outside the int range throws and is not
					// remembered.
					beforeValue = Integer.parseInt(value);
					if (validValue(beforeValue)) {
						isBeforeValueSet = true;
					}
				} catch (NumberFormatException ec) {
					// ignore this kind of exception
					isBeforeValueSet = false;
				}
			}
	}
	
	/**
	 * 
	 * @description don't use the tool tip on focus  
	 */
	public void ignoreTooltipOnFocus(){
		isShowToolTipOnfocus = false;
	}
	
	@Override
	public void focusLost(FocusEvent e) {
		showTipComponent(false);
		try{
			long value = Long.parseLong(this.getText());
			if (!validValue(value)) {
				// Invalid number on blur: the default value wins, else the value seen on focus
				// gain, else the field is cleared.
				if (setDefault){
					this.setValue(defaultValue);
				} else {
					if (isBeforeValueSet) {
						this.setText(beforeValue + "");
					} else {
						this.setText("");
					}
					// Cleared so a later blur cannot restore a value from an earlier focus cycle.
					isBeforeValueSet = false;
				}
			}
		}catch(Exception ex){
			// Empty or unparsable text is replaced only when a default exists; otherwise it stays.
			if (setDefault) {
				this.setValue(defaultValue);
			}
		}
	}
	/**
	 * @description set the default value of the number text field,if the user has set this default value,they don't need to set a value for this number text field,otherwise the field will use the previous value
	 * @param value - the value to be used as default value,this value will be ignored if it is not valid for this number text field
	 */
	public void setDefaultValue(long value) {
		// Checked against the current ranges only; a later setRange does not recheck it.
		if (validValue(value)) {
			setDefault = true;
			defaultValue = value;
		}
	}
	/**
	 * @description get the default value for this number text field,this value will be used only if the user has set the value that is valid for this number text field
	 * @return the default value for this number text field
	 */
	public long getDefaultValue(){
		return this.defaultValue;
	}
	
	/**
	* @description overwrite the get tooltip method to customize the tooltips for this number text field
	* @return the customized tool tip for this number text field
	*/
	@Override
	public String getToolTipText(){
		int length = this.numRange.length;
		StringBuffer tip = new StringBuffer(22);
		tip.append(getTooltipTextForRange());
		for(int i = 0;i < length;i++){
			// A single-value range is shown as {n} instead of [n, n].
			if(numRange[i][0] == numRange[i][1]){
				tip.append("{");
				tip.append(numRange[i][0]);
				tip.append("}, ");
			}else{
				tip.append("[");
				tip.append(numRange[i][0]);
				tip.append(", ");
				tip.append(numRange[i][1]);
				tip.append("], ");
			}
		}
		// Removes only the last comma, leaving a trailing space. With the default ranges: "[-5,
		// 5], [200, 999] " after the prefix.
		tip.deleteCharAt(tip.lastIndexOf(", "));
		return tip.toString();
	}
	
	/**
	 * customize the tool tip for the range part
	 * you can overwrite this method for different definition of the extra tip description
	 * @return - customized tool tip text for numberRage
	 */
	public String getTooltipTextForRange(){
		return res.getString("RangeError.tooltip");
	}
	/**
	 * customize the tool tip for the number part
	 * you can overwrite this method for different definition of the extra tip description
	 * @return - customized tool tip text for the number
	 */
	public String getTooltipTextForNumber(){
		return res.getString("NumberError.tooltip");
	}
	

	private static ResourceBundle res = XmlToolUtil.getResourceBundleFromPropertyFile("mainfrm/iview/templates/textfield/Res");//$common-nls-1$
	//access keys of the number range
	public static final String DEFAULTKEY = "DEFAULT";//$common$
	public static final int SMALLVALUEINDEX = 0;
	public static final int BIGVALUEINDEX = 1;
	
	private TipComponent tip = new TipComponent();
	
	private boolean setDefault = false;
	private long defaultValue = 0;
	
	
	/**
	 * @description - the default focus border for the component
	 */
	public static Border FOCUS_BORDER = BorderFactory.createCompoundBorder(
			new EmptyBorder(1, 1, 1, 1), new LineBorder(UIManager
					.getColor("Table.gridColor")));
	/**
	 * @description - the default error border for the component
	 */
	public static Border ERROR_BORDER = BorderFactory.createCompoundBorder(
			new EmptyBorder(1, 1, 1, 1), new LineBorder(Color.red));

	//whether has been set a valid value before
	private boolean isBeforeValueSet = false;
	//the before valid value
	private int beforeValue;
	private long[][] numRange = null;
	//the last value set through setValue
	private long oldValue = 0;
	private boolean isShowToolTipOnfocus = true;

	private class NumberDocument extends PlainDocument {

		/* (non-Javadoc)
		 * @see javax.swing.text.PlainDocument#insertString(int, java.lang.String, javax.swing.text.AttributeSet)
		 */
		@Override
		public void insertString(int offset, String str, AttributeSet a)
				throws BadLocationException {
			str = str.trim();
			String result = getCombinedString(offset, str);
			// A lone minus sign is accepted only if some range has a negative lower bound, so a
			// negative number can be started.
			if("-".equals(result)){
				if(0 > getMinumInRange()){
					super.insertString(offset, str, a);
				}else{
					showTipForNumber();
				}
				return;
			}
			// Leading zeros are refused, so "-0", "-05" and "007" can never be typed and each
			// value has one spelling.
			if(result.startsWith("-0")){
				showTipForNumber();
				return;
			}
			if(2 <= result.length() && result.charAt(0) == '0'){
				showTipForNumber();
				return;
			}
			long longValue = 0;
			try{
				longValue = Long.parseLong(result);
			}catch(NumberFormatException ex){
				if(isFocusOwner()){
					showTipForNumber();
					return;
				}
			}
			// While typing, only 1 is used as the floor instead of the minimum, so prefixes can be
			// entered. With ranges {1,3},{10,20}, typing "1" toward "15" passes here.
			if(getMinumInRange() >= 1){
				if(longValue > getMaxumInRange() || longValue < 1){
					showTipComponent(true);
					return;
				}
			}else if(getMaxumInRange() <= -1){
				if(longValue > 0 || longValue < getMinumInRange()){
					showTipComponent(true);
					return;
				}
			}else{
				// Mixed signs: only the overall span is checked, so values in a gap are accepted
				// while typing. With the default ranges, 100 passes; focusLost settles the final
				// value.
				if(!validRange(longValue)){
					showTipComponent(true);
					return;
				}
			}
			try{
				Long.parseLong(result);
			}catch(NumberFormatException ex){
				fireNumberValidChanged(false);
				return;
			}
			super.insertString(offset, str, a);
			validNumber(result);
		}
		
		/* (non-Javadoc)
		 * @see javax.swing.text.PlainDocument#remove(int, int)
		 */
		@Override
		public void remove(int offset, int length) throws BadLocationException {
			super.remove(offset, length);
			// Deletion is never blocked, so the text may be left empty or out of range; listeners
			// are only told whether it is valid.
			validNumber(getText(0, getLength()));
		}
		
		private String getCombinedString(int offset,String insertString) throws BadLocationException {
			//get the before string
			String before = getText(0,getLength());
			StringBuilder result = new StringBuilder(before.substring(0, offset));
			result.append(insertString);
			result.append(before.substring(offset, getLength()));
			return result.toString();
		}
		
		private boolean validNumber(String num){
			try{
				long value = Long.parseLong(num);
				boolean valid = validValue(value);
				if(valid){
					// Passes whether the value differs from the one last given to setValue, not
					// from the previous text.
					fireValueChanged(value != oldValue);
				}
				fireNumberValidChanged(valid);
				return true;
			}catch(Exception ex){
				fireNumberValidChanged(false);
				return false;
			}
		}
	}
	
	private boolean validValue(long value){
		int length = numRange.length;
		for(int i = 0;i < length;i++){
			long smallValue = numRange[i][SMALLVALUEINDEX];
			long bigValue = numRange[i][BIGVALUEINDEX];
			if(value >= smallValue && value <= bigValue) return true;
		}
		return false;
	}
	
	private void assertValidRange(long[][] range){
		if(null == range) return;
		long temp = 0;
		for(int i = 0;i < range.length;i++){
			if(range[i][SMALLVALUEINDEX] > range[i][BIGVALUEINDEX]){
				temp = range[i][BIGVALUEINDEX];
				range[i][BIGVALUEINDEX] = range[i][SMALLVALUEINDEX];
				range[i][SMALLVALUEINDEX] = temp;
			}
		}
	}
	
	private long[][] removeDuplicateRange(long[][] range){
		if(null == range || 0 == range.length){
			return range;
		}
		HashSet<String> rangeSet = new HashSet<String>(range.length);
		/*trim the duplicate item(s)*/
		for(long[] r : range){
			rangeSet.add(r[SMALLVALUEINDEX]+":"+r[BIGVALUEINDEX]);
		}
		if(range.length == rangeSet.size()){
			return range;
		}
		long[][] resultRange = new long[rangeSet.size()][2];
		int i = 0;
		for(Iterator<String> iter = rangeSet.iterator();iter.hasNext();){
			String[] group = iter.next().split(":");
			resultRange[i][SMALLVALUEINDEX] = Long.parseLong(group[0]);
			resultRange[i][BIGVALUEINDEX] = Long.parseLong(group[1]);
			i++;
		}
		return resultRange;
	}
	
	/**
	 * With no ranges this returns Long.MAX_VALUE and the maximum Long.MIN_VALUE, so every
	 * insertion is rejected.
	 */
	private long getMinumInRange(){
		int length = numRange.length;
		long min = Long.MAX_VALUE;
		for(int i = 0;i < length;i++){
			if(min > numRange[i][SMALLVALUEINDEX]){
				min = numRange[i][SMALLVALUEINDEX];
			}
		}
		return min;
	}
	
	private long getMaxumInRange(){
		int length = numRange.length;
		long max = Long.MIN_VALUE;
		for(int i = 0;i < length;i++){
			if(max < numRange[i][BIGVALUEINDEX]){
				max = numRange[i][BIGVALUEINDEX];
			}
		}
		return max;
	}
	
	private boolean validRange(long valueToBeValidate){
		long min = getMinumInRange();
		long max = getMaxumInRange();
		return valueToBeValidate >= min && valueToBeValidate <= max;
	}
	
	/**
    * notifies the input valid listeners
    */
   private void fireNumberValidChanged(boolean oldState){
      Object listeners[] = listenerList.getListenerList();
      // Entries are stored as class/listener pairs; walking backwards notifies the listener added
      // last first.
      for(int i = listeners.length-2; i>=0; i-=2){
         if(listeners[i] == InputValidListener.class){
            ((InputValidListener)listeners[i+1]).inputValidChanged(oldState);
         }
      }
   }
   
   private void fireValueChanged(boolean oldState){
	   Object listeners[] = listenerList.getListenerList();
	      for(int i = listeners.length-2; i>=0; i-=2){
	         if(listeners[i] == ValueChangedListener.class){
	            ((ValueChangedListener)listeners[i+1]).ValueChanged(oldState);
	         }
	      }
   }
   
   private void showTipComponent(boolean show){
	   tip.setText(getToolTipText());
	   tip.setInvoker(this);
	   tip.setVisible(show);
	   if(show){
		   tip.disposeLater();
	   }
   }
   
   private void showTipForNumber(){
	   tip.setText(getTooltipTextForNumber());
	   tip.setInvoker(this);
	   tip.setVisible(true);
	   tip.disposeLater();
   }
}
