/*
 * Paints a rounded marker with a one-unit border. It first fills a rounded rectangle in the
 * selection colour, then fills one inset by one unit in the lighter fill colour on top of it.
 * setOrigin, setWidth and setHeight must run before paint, because paint reads origin without a
 * check. Landscape uses width by height and other orientations swap the two; in landscape, a set
 * EventBroadcaster.enabled adds the swapped shape as well.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Point;

public class BorderedMarker
{
	public static final Color selectedColor = Color.blue;
	public static final Color fillColor = new Color ( 164, 164, 255 );
	
	public void paint ( DisplayList g, Orientation orientation )
	{
		boolean flag = EventBroadcaster.enabled;
		g.setColor ( false, selectedColor );
		if ( orientation == Orientation.LANDSCAPE )
		{
			g.fillRoundRect ( false, origin.x, origin.y, width, height,
			     15.0F, 15.0F );
			if ( flag )
				g.fillRoundRect ( false, origin.x, origin.y, height, width,
				     15.0F, 15.0F );
		}
		else
		{
			g.fillRoundRect ( false, origin.x, origin.y, height, width,
			     15.0F, 15.0F );
		}
		g.setColor ( false, fillColor );
		// The inner shape starts one unit in and loses one unit on each side, so width 100 and
		// height 40 give a 98 by 38 fill, leaving a one-unit ring of the outer colour.
		float shrinkAmount = 1.0F;
		if ( orientation == Orientation.LANDSCAPE )
		{
			g.fillRoundRect ( false, origin.x + shrinkAmount,
			             origin.y + shrinkAmount,
			             width - 2.0F * shrinkAmount,
			             height - 2.0F * shrinkAmount,
			             15.0F,
			             15.0F );
			// Without the flag, landscape stops here; otherwise, and for every other orientation,
			// the swapped inner fill below runs.
			if ( !flag )
				return;
		}
		g.fillRoundRect ( false, origin.x + shrinkAmount,
		             origin.y + shrinkAmount,
		             height - 2.0F * shrinkAmount,
		             width - 2.0F * shrinkAmount,
		             15.0F,
		             15.0F );
	}
	
	public void setOrigin ( Point pos )
	{
		origin = pos;
	}
	
	public void setWidth ( float width )
	{
		this.width = width;
	}
	
	public void setHeight ( float height )
	{
		this.height = height;
	}
	
	private Point origin;
	private float width;
	private float height;
}
