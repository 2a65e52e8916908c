/*
 * A display-list element that draws the outline of a rectangle kept as float position and size,
 * cutting each value to an int, and only when the owning list's bounds check accepts that same
 * integer rectangle.
 */
package com.brabeza.ui;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Paint element that draws a rectangle when the owner's bounds check accepts it.
 */
class BoxPainter extends PaintElement {
   final DisplayList owner;
   float posX;
   float posY;
   float width;
   float height;
   public BoxPainter(DisplayList flags, float posX, float posY, float width, float height) {
      this.owner = flags;
      this.posX = posX;
      this.posY = posY;
      this.width = width;
      this.height = height;
   }

   void draw(Graphics2D g1) {
      final Rectangle rect = new Rectangle((int)(posX), (int)(posY), (int)(width), (int)(height));
      if (DisplayList.checkBounds(owner, g1, rect))
         g1.drawRect((int)(posX), (int)(posY), (int)(width), (int)(height));
   }
}
