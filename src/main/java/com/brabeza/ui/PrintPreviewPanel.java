/*
 * Draws one page of a page model on screen: a grey panel with a white page set in by 20 pixels, on
 * which the model paints the page index it reports through its print method. The page size is read
 * from the frame's page setup on each layout and paint call.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

public class PrintPreviewPanel extends JPanel {
   PageModel printable = null;

   private final static String errorPrefix;

   public PrintPreviewPanel(PageModel printable) {
      this.printable = printable;
      setOpaque(true);
      setDoubleBuffered(false);
   }

   public Dimension getPreferredSize() {
      final PageSetupDialog setup = SPVFrame.getPageSetup();
      double pageWidth = setup.getPageWidth();
      double pageHeight = setup.getPageHeight();
      // Adds the 20 pixel margin on both sides, so a 600 by 800 page gives a 640 by 840 panel; the
      // minimum and maximum return this same size, so layouts keep it fixed.
      return new Dimension((int)(pageWidth) + 40, (int)(pageHeight) + 40);
   }

   public Dimension getMaximumSize() {
      return getPreferredSize();
   }

   public Dimension getMinimumSize() {
      return getPreferredSize();
   }

   protected synchronized void paintComponent(Graphics g) {
      Graphics2D g2d = (Graphics2D)g;
      super.paintComponent(g2d);
      setBackground(Color.lightGray);
      final PageSetupDialog setup = SPVFrame.getPageSetup();
      double pageWidth = setup.getPageWidth();
      double pageHeight = setup.getPageHeight();
      g2d.setPaint(Color.WHITE);
      g2d.fillRect(20, 20, (int)(pageWidth), (int)(pageHeight));
      g2d.setClip(20, 20, (int)(pageWidth), (int)(pageHeight));
      // Moving the origin lets the model draw in page coordinates that start at zero; it is moved
      // back after printing so later painting on this graphics uses panel coordinates.
      g2d.translate(20, 20);
      int pageIndex = printable.getPageIndex();
      try {
         printable.print(g2d, null, pageIndex);
      } catch (PrinterException ex) {
         ErrorLogger.logException(StringDecoder.decode(errorPrefix) + ex.toString());
      }
      g2d.translate(-20, -20);
   }

   public void setPrintable(PageModel printable) {
      this.printable = printable;
   }
   
   static {
      // Builds errorPrefix by XORing each character with a key that cycles through five constants
      // by index.
      char chars[] = "".toCharArray();
      int index = 0;
      while (index < chars.length) {
         int key;
         switch (index % 5) {
         case 0:
            key = 47;
            break;

         case 1:
            key = 65;
            break;

         case 2:
            key = 12;
            break;

         case 3:
            key = 20;
            break;

         default:
            key = 92;
            break;
         }
         chars[index] = (char)(chars[index] ^ key);
         index++;
      }
   
      errorPrefix = (new String(chars)).intern();
   }
}
