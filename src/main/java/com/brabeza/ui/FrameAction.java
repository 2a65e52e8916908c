/*
 * Swing action that calls openFileChooser on the given SPVFrame; the handler is only stored.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class FrameAction extends AbstractAction
{
	FrameAction ( HelpHandler handler, String title, Icon icon, SPVFrame frame )
	{
		super ( title, icon );
		this.owner = handler;
		this.frame = frame;
	}
	
	public void actionPerformed ( ActionEvent ev )
	{
		frame.openFileChooser();
	}
	
	final HelpHandler owner;
	final SPVFrame    frame;
}
