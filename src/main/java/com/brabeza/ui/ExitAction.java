/*
 * Swing action that runs SPVFrame.prepareExit and then ends the JVM with status 0; the handler is
 * only stored.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class ExitAction extends AbstractAction
{
	ExitAction ( HelpHandler handler, String title, Icon icon )
	{
		super ( title, icon );
		this.owner = handler;
	}
	
	public void actionPerformed ( ActionEvent ev )
	{
		SPVFrame.prepareExit ();
		System.exit ( 0 );
	}
	
	final HelpHandler owner;
}
