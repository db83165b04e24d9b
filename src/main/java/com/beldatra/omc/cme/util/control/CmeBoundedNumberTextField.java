/*
 * Number text field that forwards its range table, and optionally a digit count, to
 * BoundedNumberTextField and replaces the out-of-range tooltip with localized text looked up by
 * key RangeError.tooltip.
 */
package com.beldatra.omc.cme.util.control;

import com.beldatra.iview.templates.textfield.BoundedNumberTextField;
import com.beldatra.omc.cme.general.i18n.Resource;

@SuppressWarnings("javadoc")
public class CmeBoundedNumberTextField extends BoundedNumberTextField {

  private static final long serialVersionUID = -2654331219166178473L;

  public CmeBoundedNumberTextField(long[][] ranges) {
    super(ranges);
  }

  public CmeBoundedNumberTextField(int digits, long[][] ranges) {
    super(digits, ranges);
  }

  @Override
  public String getTooltipTextForRange() {
    return Resource.getString("RangeError.tooltip");
  }
}
