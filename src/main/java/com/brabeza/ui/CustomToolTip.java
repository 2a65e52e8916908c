/*
 * Tool tip that installs its look through ToolTipUIFactory on construction and on each
 * look-and-feel update, and carries an integer value whose setter resets offset to zero.
 */
package com.brabeza.ui;

import javax.swing.JToolTip;

/**
 * Tool tip with a value and offset attribute
 */
@SuppressWarnings("unused")
public class CustomToolTip extends JToolTip {

  protected int value = 0;

  protected int offset = 0;

  public CustomToolTip() {
    updateUI();
  }

  @Override
  public void updateUI() {
    setUI(ToolTipUIFactory.createUI(this));
  }

  public void setValue(int n) {
    value = n;
    offset = 0;
  }

  public int getValue() {
    return value;
  }

  public int getOffset() {
    return offset;
  }
}
