/*
 * Plain text field whose no-argument and two-argument constructors forward to the three-argument
 * one, filling in zero digits, Integer.MAX_VALUE and one fixed punctuation string.
 */
package com.beldatra.omc.cme.util.control;

import javax.swing.JTextField;

public class CmeCharInputTextField extends JTextField {

  private static final long serialVersionUID = -4875603780454860459L;

  public CmeCharInputTextField() {
    this(0, Integer.MAX_VALUE, "~!@#$^%&*{}[]+=<>?");
  }

  public CmeCharInputTextField(int digits, int max) {
    this(digits, max, "~!@#$^%&*{}[]+=<>?");
  }

  public CmeCharInputTextField(int digits, int max, String legalChars) {

  }
}
