package com.brabeza.ui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 *   Abstract class that implements Selectable for use with Swing user interface.
 */
public abstract class SelectablePanel extends JComponent implements Selectable {

  public static SelectablePanel selected;

  public boolean repaintNeeded = false;

  private PanelState state = null;

  public DisplayList canvas = new DisplayList();

  public PanelSource source = null;

  public int [] selectedRows = null;

  public int [] xPoints = null, yPoints = null, widths = null;

  public int leftEdge = 0, topEdge = 0, rightEdge = 0, bottomEdge = 0;

  public static int debugLevel = 0;

  public SelectablePanel(PanelSource ps, PanelState uiState) {
    source = ps;
    state = uiState;
    var msListener = new MouseSelectListener(this);
    this.addMouseListener(msListener);
  }

  @SuppressWarnings("unused")
  public boolean isHit(int xtmp, int ytmp) {
    // to be implemented in the child class
    return true;
  }

  public void selectCurrent() {
    // make the record of this panel the current selection
    var i = source.getRecordId();
    var r = SPVFrame.getSchedule().getRecord(i);
    state.setSelection(r);
    state.getView().selectionChanged = true;
    repaintNeeded = true;
  }

  abstract public void setColors(Color p, Color op);

  /**
   * utility method to scale a value by the current level
   */
  public int scaleByLevel(int n) {
    switch (this.state.getLevel()) {
      case 0:
        n /= 10;
        break;
      case 1:
        n /= 4;
        break;
      case 2:
        n /= 2;
        break;
      case 3:
        n = 3 * n / 4;
        break;
      case 4:
        // no scaling
        break;
      default:
        n = 0;
    }
    return n;
  }

  /**
   * Draw three horizontal lines and give them a color
   */
  public void drawBand(int left, int right, int y, Color p) {
    int band = 3;

    int h1 = debugLevel;

    int lX = left + 20;
    int y1 = y + 20;
    int rX = right - 20;
    for (int i = 1; i <= band; i++) {
      canvas.addLine(true, lX, y1, rX, y1);
      y1 += 20 - 1;
      if (h1 != 0) {
        return;
      }
    }
    canvas.applyColor(true, p);
  }

  @Override
  public synchronized void paintComponent(Graphics g) {
    var g2d = (Graphics2D) g;

    this.setBackground(Color.WHITE);

    super.paintComponent(g2d);
    canvas.clear();
    SPVFrame.endAction();
    var bData = source.isActive();
    if (bData) {
      paintActive();
      if (debugLevel != 0) {
        paintInactive();
      }
    } else {
      paintInactive();
    }
    g2d.scale(DisplayScale.factor, DisplayScale.factor);
    canvas.draw(g2d);
  }

  public void paintActive() {
    setColors(activeFill, activeBorder);
  }

  public void paintInactive() {
    setColors(inactiveFill, inactiveBorder);
  }

  public void updateSelection() {
    int delay = debugLevel;

    // deselect the item
    if (selected != null && selected != this) {
      selected.repaint();
    }
    // show it is selected
    if (repaintNeeded || selected == this) {
      canvas.applyColor(true, Color.LIGHT_GRAY);
      selected = this;
      repaintNeeded = false;
      if (delay == 0) {
        return;
      }
    }
    if (source.isActive()) {
      canvas.applyColor(true, activeFill);
      if (delay == 0) {
        return;
      }
    }
    canvas.applyColor(true, inactiveFill);
  }


  /**
   * Helper method to trim a string to fit a given space (width)
   *
   * @param font The font metric you wish to cut out of
   * @param g    The graphic object used to draw the string
   */
  public static String trimToWidth(FontMetrics font, Graphics g, String str,
                                   int width) {
    int delay = debugLevel;
    if (str == null) {
      return "";
    }

    var rect = font.getStringBounds(str, g);
    var width2 = (int) rect.getWidth();

    if (width2 < width) {
      return str;
    }

    var str2 = str;
    var n = str.length();
    while (n >= 0) {
      rect = font.getStringBounds(str, 0, n, g);
      width2 = (int) rect.getWidth();

      if (width2 < width) {
        str2 = str.substring(0, n);
        n = -1;
      }
      n--;
      if (delay != 0) {
        return str2;
      }
    }
    return str2;
  }
}
