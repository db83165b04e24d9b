/*
 * Restricts a Swing text field to decimal numbers that fall inside one or more inclusive
 * intervals. The nested NumberDocument screens each insertion against the text it would produce
 * and rejects hex letters, leading zeros, surplus fraction digits and values outside the
 * intervals' overall bounds, showing a popup tip when it does. After an accepted edit or a removal
 * it re-parses the text and notifies InputValidListener and ValueChangedListener listeners. Focus
 * gain shows the range tip and records the current valid value; focus loss replaces text outside
 * every interval with the default value or that recorded value. The constructor installs the
 * document and the interval table before any text can arrive, because every check reads that
 * table.
 */
package com.beldatra.iview.templates.textfield;

import com.beldatra.omc.cme.general.app.xmltool.XmlToolUtil;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 该类定义界面中的一个有边界，且含有范围的数字，可产生小数
 */
public class BoundedDoubleNumberTextField extends JTextField implements FocusListener {
  
  /**
   * Builds a field with zero columns and the fixed intervals from getNumberRange; the key argument
   * does not affect the result.
   */
  public static BoundedDoubleNumberTextField getBoundedNumberTextFieldInstance(String key) {
    return new BoundedDoubleNumberTextField(getColumn(),getNumberRange());
  }
  
  public static BoundedDoubleNumberTextField getBoundedNumberTextFieldInstance() {
    return getBoundedNumberTextFieldInstance(DEFAULTKEY);
  }
  
  private static int getColumn() { return 0; }
  
  /**
   * Two intervals: [0, 1] and [10.2, 1441.99].
   */
  private static double[][] getNumberRange() {
      return new double[][]{
                            {0, 1},
                            {10.2, 1441.99}
                            };
  }
  
  /**
   * Registered by the constructor, so the range tip is shown whenever the text becomes invalid and
   * hidden when it becomes valid.
   */
  private class InputValidTooltipListener implements InputValidListener{
    public void inputValidChanged(boolean valid) { showTipComponent(!valid);  }
  }
  
  /**
   * 通过设定的有效范围来限制输入
   */
  private class NumberDocument extends PlainDocument {
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
      // Trimming means spaces are never inserted.
      str = str.trim();
      // First looks for the whole string inside invalidChar, then checks it one character at a
      // time; any of a to f or A to F rejects the insertion. Because 'e' and 'E' are included,
      // exponent forms such as "1e5" cannot be typed.
      int index = invalidChar.indexOf(str);
      for (int i = 0; (index == -1) && (i < str.length()); i++) index = invalidChar.indexOf(str.charAt(i));
      if (index != -1) {
        showTipForNumber();
        return;
      }
      if ((precision == 0) && ".".equalsIgnoreCase(str)) {
        showTipForNumber();
        return;
      }
      
      // Works on the text as it would read after the insertion, e.g. text "12", offset 1, str "5"
      // gives "152".
      String combinedStr = getCombinedString(offset, str);
      // "-" and "-0" are prefixes of negative numbers, so they are inserted only when some lower
      // bound is negative; this path returns without calling validNumber, so no listener is
      // notified.
      if (("-".equals(combinedStr)) || ("-0".equals(combinedStr))) {
        if (0 > getMinumInRange()) super.insertString(offset, str, attr);
        else showTipForNumber();
        return;
      } else if (combinedStr.startsWith("-0") && (3 <= combinedStr.length())&& !(combinedStr.startsWith("-0."))) {     
        showTipForNumber();
        return;      
      } else if ((2 <= combinedStr.length()) && (combinedStr.charAt(0) == '0')&& !(combinedStr.startsWith("0."))) {
        //去除"0001"或"0001.35"之类的
        showTipForNumber();
        return;
      }
         
      // With no dot, dotIndex becomes len and precisionLen is -1, so whole numbers always pass.
      // Example: "12.345" gives len 6, dotIndex 2, precisionLen 3, which precision 2 rejects.
      int len = combinedStr.length(), dotIndex = combinedStr.indexOf('.');
      dotIndex = (-1 == dotIndex) ? len : dotIndex;
      int precisionLen = (len - dotIndex - 1);
      
      if (precisionLen > precision) {
        showTipForPrecision();
        return;
      }
      
      // Unparsable text such as "." or "-." is rejected only while the field owns focus; otherwise
      // checking continues with currentNumber left at 0.
      double currentNumber = 0;
      try {
        currentNumber = Double.parseDouble(combinedStr);
      } catch (NumberFormatException e) {
        if (isFocusOwner()) {
          showTipForNumber();
          return;
        }
      }
      
      // When every lower bound is at least 1, a prefix below 1, such as "0.", can never grow into
      // a valid value, so it is rejected outright.
      if ((getMinumInRange() >= 1)&&
      (currentNumber > getMaxumInRange() || currentNumber < 1)) {
        showTipComponent(true);
        return;
      }
      if (getMaxumInRange() <= -1 &&
      (currentNumber > 0 || currentNumber < getMinumInRange())) {
        showTipComponent(true);
        return;
      }
      
      // Outside the overall bounds the tip is shown, but a short prefix is still inserted.
      // Example: with [10.2, 1441.99] alone, typing "5" is below 10.2, yet neither above the
      // maximum, nor larger in magnitude than 10.2, nor as long as "10.2", so it is inserted and
      // "50" can follow.
      if ( !(validRange(currentNumber)) ) {
        showTipComponent(true);
        if (currentNumber > getMaxumInRange()) {
          return; //过大的数字
        } else if (Math.abs(currentNumber) > Math.abs(getMinumInRange())) {
          return;    //绝对值比最小数字绝对值大的
        } else if ( (currentNumber < getMinumInRange()) && 
                    (combinedStr.length() >= Double.toString(getMinumInRange()).length()) ) {
          return; //过小的长数字
        }      
        
      } 
        
      // Text that does not parse is never inserted, yet validNumber still runs on it and reports
      // it invalid.
      boolean parsable = true;
      try {
        Double.parseDouble(combinedStr);
      } catch (NumberFormatException e) {
        parsable = false;
      }
      if (parsable) super.insertString(offset, str, attr);
      validNumber(combinedStr);
    }
    
    /**
     * Revalidates what is left after the deletion; emptying the field fails the parse and reports
     * invalid.
     */
    public void remove(int offs, int len) throws BadLocationException {
      super.remove(offs, len);
      validNumber(getText(0, getLength()));
    }
    
    private String getCombinedString(int offset, String str) throws BadLocationException {
      int len = getLength();
      String oldStr = getText(0, len);
      StringBuffer buffer = new StringBuffer(16);
      buffer.append(oldStr.substring(0, offset))
            .append(str)
            .append(oldStr.substring(offset, len));      
      return buffer.toString();
    }
    
    /**
     * Notifies value-changed listeners with true only when the new valid number differs from
     * oldValue, then makes it the new baseline. The validity event fires whether the number is
     * inside an interval or not, and a parse failure reports invalid.
     */
    private boolean validNumber(String str) {
      double currentNumber = 0;
      try {
        currentNumber = Double.parseDouble(str);
        boolean startYN = validValue(currentNumber);
        if (startYN) {
          fireValueChanged( (currentNumber > oldValue) || (currentNumber < oldValue));
          oldValue = currentNumber;
        }
        fireNumberValidChanged(startYN);
        return true;
      } catch (NumberFormatException e) {
        e.printStackTrace();
        fireNumberValidChanged(false);
        return false;
      }
    }
    
  }
  
  static {
    // Loads the bundle that the tooltip getters read; the later declaration of res has no
    // initializer, so this assignment is kept.
    res = XmlToolUtil.getResourceBundleFromPropertyFile("mainfrm/iview/templates/textfield/Res");
  }
  /**
   * 默认属性
   */
  public static final String DEFAULTKEY = "DEFAULT";
 
  /**
   * 数字范围下标
   */
  public static final int    SMALLVALUEINDEX = 0;
  /**
   * Column indices into each interval row: 0 holds the lower bound and 1 the upper bound.
   */
  public static final int    BIGVALUEINDEX = 1;

  
  /**
   * 最多可产生小数点位数
   */
  private static final int   MAX_PRECISION = 15;
  /**
   * 默认可产生小数点位数
   */
  private static final int   DEFAULT_PRECISION = 5;
  /**
   * 实际产生小数点位数,如果不设定则默认为5
   */
  private int         precision = DEFAULT_PRECISION;
  
  /**
   * 数字text range提示实例,比如"123"提示，用于标出边界
   */
  private TipComponent  tip = new TipComponent();
  /**
   * 默认的非法输入字符
   * 
   */
  private String       invalidChar = "abcedfABCDEF";
  
  /**
   * 是否设置默认值
   */
  private boolean      setDefault = false;
  /**
   * 定义值用于默认
   */
  private double       defaultValue = 0.0;
  
  /**
   * 用于存放本对象的各个有效Range，二维数组，比如：
   * {{1,25},{29,100},{221,997},{133,176}}表示 [1,25], [29,100], [221, 997]与[133, 176]都是可接受范围 
   */
  private double[][] numRange = null;
  /**
   * 记录该输入的最新值
   */
  private double     oldValue = 0;
  
  /**
   * 构造加粗的边界，以便突出难以觉察的Text Field边界
   */  
    public static Border FOCUS_BORDER = javax.swing.
                                        BorderFactory.
                                        createCompoundBorder(
                                          new EmptyBorder(1,1,1,1),
                                          new LineBorder(UIManager.getColor("Table.gridColor")));
  /**
   * 构造加粗的边界，以便突出range范围错误
   */  
    public static Border ERROR_BORDER = javax.swing.
                                        BorderFactory.
                                        createCompoundBorder(
                                          new EmptyBorder(1,1,1,1),
                                          new LineBorder(Color.red));
                                          
 /**
 * 是否在获取焦点时显示tip
 */
  private boolean isShowToolTipOnfocus = true;
  
  /**
   * The document goes in first so all later text passes through NumberDocument, and setRange must
   * run before any insertion because the checks read numRange.
   */
  public BoundedDoubleNumberTextField(int column, double[][] range) {
    super(column);
    setDocument(new NumberDocument());
    setRange(range);
    addFocusListener(this);
    addInputValidListener(new InputValidTooltipListener());
    setName("BoundedDoubleNumberTextField");
  }
  
  public BoundedDoubleNumberTextField(double[][] range) {
    this(0, range);
  }
  
  /**
   * 设定有效数字范围
   */
  public void setRange(double[][] range) {
    // Swaps inverted bounds in the caller's own array, then removes duplicates; when there are
    // none, numRange is that same array.
    assertValidRange(range);
    numRange = removeDuplicateRange (range);
  }
  
  public double[][] getRange() { return numRange; }
  
  /**
   *设置显示的值,有效则写入，并返回true
   */
  public boolean setValue(double value) {
    // A value outside every interval leaves the text untouched and returns false.
    if (validValue(value)) {
      oldValue = value;
      // With precision 0, a whole value prints without a fraction, e.g. 12.0 becomes "12";
      // otherwise String.valueOf gives "12.0". The caret is then moved to the end.
      this.setText((precision == 0 && value == Math.rint(value)) ? String.valueOf((long) value) : String.valueOf(value));
      this.setCaretPosition(this.getDocument().getLength());
      return true;
    }
    return false;
  }
  /**
   * 返回文本框表征的值
   */
  public double getValue() {
    // Empty or unparsable text yields 0, which cannot be told apart from a real 0.
    double value = 0;
    
    try {
      value = Double.parseDouble(getText());
    } catch (NumberFormatException e) {
      e.printStackTrace();
      return 0;
    }
    
    return value;
  }
  
  /**
   * 设置实际有效的小数点位数
   * - 小于0时自动转为0
   * - 大于15时自动转为15
   */
  public void setPrecision(int precision) {
    if (precision < 0) 
      this.precision = 0;
    else if (precision > MAX_PRECISION) 
      this.precision = MAX_PRECISION;
    else 
      this.precision = precision;
  }

   /**
    * 返回实际有效的小数点位数
    */
  public int getPrecision() {
    return this.precision;
  }
  
    /**
    * 显示在定义范围下的提示
    */
  public String getTooltipTextForRange() {
    return res.getString("RangeError.tooltip");
  }
  
   /**
   * 显示在小数点位数范围下的提示
   */
  public String getTooltipTextForPrecision() {
    // Appends the current precision number to the bundle message.
    StringBuffer buf = new StringBuffer(res.getString("PrecisionError.tooltip"));
    buf.append(precision);
    return buf.toString();
  }
  
  /**
   * 显示专门针对数字的提示，比如字母，"-", "."等非法字符串
   */
  public String getTooltipTextForNumber() {
    return res.getString("NumberError.tooltip");
  }
  
  public void addInputValidListener(InputValidListener l) {
      listenerList.add(InputValidListener.class, l);
  }
  
  public void addValueChangedListener(ValueChangedListener l) {
      listenerList.add(ValueChangedListener.class, l);
  }
  
  /**
   * Records beforeValue only when the current text parses and lies in some interval; focusLost
   * reads it.
   */
  public void focusGained(FocusEvent e) {
    if(isShowToolTipOnfocus) showTipComponent(true);
    String text = getText();
    isBeforeValueSet = false;
    if(null != text && !text.isEmpty()) {
      try {
        beforeValue = Double.parseDouble(text);
        if(validValue(beforeValue)) isBeforeValueSet = true;
      } catch (NumberFormatException ex) {
        isBeforeValueSet = false;
      }
    }
  }
  
  /**
   * 获取焦点时不显示tip
   */
  public void ignoreTooltipOnFocus() {
    isShowToolTipOnfocus = false;
  }
  
  /**
   * Valid text is left as is. A parsed value outside every interval becomes the default when one
   * is set, otherwise the recorded earlier value such as "15.0", or else empty text. Unparsable or
   * empty text changes only when a default exists.
   */
  public void focusLost(FocusEvent e) {
    showTipComponent(false);
    try {
      double value = Double.parseDouble(getText());
      if (!validValue(value)) {
        if(setDefault) setValue(defaultValue);
        else {
          if(isBeforeValueSet) setText(beforeValue + "");
          else setText("");
          isBeforeValueSet = false;
        }
      }
    } catch (Exception ex) {
      if(setDefault) setValue(defaultValue);
    }
  }
    
    /**
     * 设置默认值
     */
    public void setDefaultValue(double value) {
      // A value outside every interval is ignored; once a default is set, nothing here clears it.
      if(validValue(value)) {
        setDefault = true;
        defaultValue = value;
      }
    }
    
     /**
     * 获取的默认值
     */
    public double getDefaultValue() {
      return defaultValue;
    }
    
  /**
  * 用于显示提示条
  */
  private void showTipComponent(boolean isShow) {
    // Always shows the range list from getToolTipText, and schedules disposal only when showing.
    tip.setText(getToolTipText());
    tip.setInvoker(this);
    tip.setVisible(isShow);
    if(isShow)
      tip.disposeLater();
  }
  
  private void showTipForNumber() {
    tip.setText(getTooltipTextForNumber());
    tip.setInvoker(this);
    tip.setVisible(true);
    tip.disposeLater();
  }
  
   private void showTipForPrecision() {  
    tip.setText(getTooltipTextForPrecision());
    tip.setInvoker(this);
    tip.setVisible(true);
    tip.disposeLater();
  }
  
  /**
   * Example: {{0,1},{5,5}} gives the range message followed by "[0.0, 1.0], {5.0} "; deleteCharAt
   * removes only the last comma, so a trailing space remains.
   */
  public String getToolTipText() {
    int n = numRange.length;
    StringBuffer buffer = new StringBuffer(22);
    buffer.append(getTooltipTextForRange());
    for (int i = 0;i < n;i++) {
      if (numRange[i][SMALLVALUEINDEX] == numRange[i][BIGVALUEINDEX]) {
        buffer.append("{")
              .append(numRange[i][SMALLVALUEINDEX])
              .append("}, ");
      } else {
        buffer.append("[")
              .append(numRange[i][SMALLVALUEINDEX])
              .append(", ")
              .append(numRange[i][BIGVALUEINDEX])
              .append("], ");
      }
    }
    buffer.deleteCharAt(buffer.lastIndexOf(", "));
    return buffer.toString();
  }
  
  /**
   * 检查给出的数字是否在某个有效数字范围内,是则返回true
   */
  private boolean validValue(double value) {
    // Bounds are inclusive and the first matching row decides; with no rows the result is false.
    int n = numRange.length;
    double smallValue = 0, bigValue = 0;
    for (int i = 0;i < n;i++) {
      smallValue = numRange[i][SMALLVALUEINDEX];
      bigValue = numRange[i][BIGVALUEINDEX];
      if (value < smallValue || value > bigValue) continue;
      
      //没问题，直接输入
      return true;
    }

    return false;
  }
  
    /**
     * 检查给出的数字范围是否合理，不合理的交换上下界
     */
    private void assertValidRange(double[][] range) {
      // Example: a row {5, 2} becomes {2, 5} in place.
      if (null == range) return;
      
      double smallValue = 0;
      for (int i = 0;i < range.length;i++) {
           //不合理的交换上下界
        if (range[i][SMALLVALUEINDEX] > range[i][BIGVALUEINDEX]) {
          smallValue = range[i][SMALLVALUEINDEX];
          range[i][SMALLVALUEINDEX] = range[i][BIGVALUEINDEX];
          range[i][BIGVALUEINDEX] = smallValue;
        }
      }
    }
    
    /**
     * Rows become "low,high" strings in a HashSet, e.g. {{1,2},{1,2},{3,4}} leaves two rows. The
     * rebuilt array follows the set's iteration order, not the input order.
     */
    private double[][] removeDuplicateRange (double[][] range) {
      if (null == range || 0 == range.length) return range;
      
      //将double数据变成字符串放进set集合,起到排重作用
      int range_length = range.length;
      HashSet set = new HashSet(range_length);
      for (int index = 0; range_length > index; index++) {
        set.add(range[index][SMALLVALUEINDEX] + "," + range[index][BIGVALUEINDEX]);
      }
      int set_size = set.size();
      if (range_length == set_size) return range;
     
      //构建一个新的double,将set集合里的数据放进去
      double result[][] = new double[set_size][2];
      int result_index = 0;
      String tmp_str = null;
      String str_spt[] = null;
      for (Iterator ide = set.iterator(); ide.hasNext();result_index++) {
        tmp_str = (String)ide.next();
        str_spt = tmp_str.split(",");
        result[result_index][SMALLVALUEINDEX] = Double.parseDouble(str_spt[0]);
        result[result_index][BIGVALUEINDEX] = Double.parseDouble(str_spt[1]);
      }
      
      return result;
    }
    
    /**
     * 得到一组有效数字边界中最小的数字边界
     */
    private double getMinumInRange() {
      int n = numRange.length;
      // Starting at Double.MAX_VALUE means an empty table returns that value.
      double min = Double.MAX_VALUE;
      for (int i = 0;i < n;i++) { 
        if (min > numRange[i][SMALLVALUEINDEX]) min = numRange[i][SMALLVALUEINDEX];
      }
      return min;
    }
    
    /**
     * 得到一组有效数字边界中最大的数字边界
     */
    private double getMaxumInRange() {
      int n = numRange.length;
      // Double.MIN_VALUE is the smallest positive double, so the result is never below it; e.g.
      // {{-5,-2}} yields Double.MIN_VALUE.
      double max = Double.MIN_VALUE;
      for (int i = 0;i < n;i++) { 
        if (max < numRange[i][BIGVALUEINDEX]) max = numRange[i][BIGVALUEINDEX];
      }
      return max;
    }
    
     /**
     * 检查给出的数字是否在最小与最大数字边界之间,是则返回true
     */
    private boolean validRange(double value) {
        // Checks only the span from the lowest to the highest bound, so gaps count as inside.
        // Example: 3 passes with [0,1] and [10.2,1441.99] but fails validValue.
        double startRange = getMinumInRange();
        double endRange = getMaxumInRange();
        if (value < startRange || value > endRange) return false;
        return true;
    }
  
    private static ResourceBundle res;
    
    private void fireNumberValidChanged(boolean isStart) {
      // EventListenerList stores alternating class and listener entries, and walking from the end
      // notifies the most recently added listener first.
      Object[] listeners = listenerList.getListenerList();
      for (int i = listeners.length -2; i >= 0; i -= 2) {
        if (listeners[i] == InputValidListener.class) {
          ((InputValidListener)listeners[i+1]).inputValidChanged(isStart);
        }
      }
    }
    
    private void fireValueChanged(boolean isChanged) {
      Object[] listeners = listenerList.getListenerList();
      for (int i = listeners.length -2; i >= 0; i -= 2) {
        if (listeners[i] == ValueChangedListener.class) {
          ((ValueChangedListener)listeners[i+1]).ValueChanged(isChanged);
        }
      }
    }
    /**
     * A snapshot taken in focusGained and used in focusLost, only when isBeforeValueSet is true.
     */
    private double beforeValue;
    private boolean isBeforeValueSet = false;
    
 
}
