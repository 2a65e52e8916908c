/*
 * Display-list element for a straight line, drawn only when its bounds from DisplayList.lineBounds
 * pass DisplayList.isInClip for the current graphics.
 */
package com.brabeza.ui;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class LineSegment extends PaintElement
{
	public LineSegment ( DisplayList owner, float x1, float y1, float x2, float y2 )
	{
		canvas = owner;
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}
	
	@Override
	void draw ( Graphics2D g )
	{
		// Casting to int truncates toward zero, so 3.7 becomes 3 and -3.7 becomes -3; the bounds
		// and the drawing use the same truncated values.
		Rectangle bounds = DisplayList.lineBounds ( canvas, (int) x1, (int) y1,
		                                  (int) x2, (int) y2 );
		if ( DisplayList.isInClip ( canvas, g, bounds ) )
		{
			g.drawLine ( (int) x1, (int) y1, (int) x2, (int) y2 );
		}
	}
	
	final DisplayList canvas;
	float        x1, y1, x2, y2;
}
