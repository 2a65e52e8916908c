/*
 * Wraps one component in a light gray panel with a 20-pixel margin on every side, using absolute
 * positioning. The child sits at (20, 20) at its preferred size, and the panel's preferred and
 * maximum sizes are the child's plus 40 in each dimension.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

class ComponentPanel extends JPanel
{
	public ComponentPanel ( FontFactory factory, FontFactory compo )
	{
		super ( null );
		source = factory;
		content = compo;
		content.setLocation ( 20, 20 );
		content.setSize ( content.getPreferredSize() );
		add ( content );
	}
	
	public void paintComponent ( Graphics g )
	{
		// The background is set before super.paintComponent so the inherited fill already uses
		// light gray.
		this.setBackground ( Color.lightGray );
		super.paintComponent ( g );
	}
	
	public Dimension getPreferredSize ()
	{
		return new Dimension ( content.getPreferredSize().width + 40, content.getPreferredSize().height + 40 );
	}
	
	public Dimension getMaximumSize ()
	{
		return new Dimension ( content.getMaximumSize().width + 40, content.getMaximumSize().height + 40 );
	}
	
	final FontFactory source;
	private FontFactory content;
}
