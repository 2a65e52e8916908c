/*
 * Opens a file through BrowserLauncher. It tries primaryPath first and otherwise uses relativePath
 * appended to the parent of the program path. If neither file exists, or launching throws an
 * IOException, the action returns without any message.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;

final class FileOpenAction extends AbstractAction
{
	FileOpenAction ( String sAction, String sPath, String sDefault )
	{
		super ( sAction );
		primaryPath = sPath;
		relativePath = sDefault;
	}
	
	public void actionPerformed ( ActionEvent ev )
	{
		try
		{
			File file = new File ( primaryPath );
			if ( !file.exists() )
			{
				String s = AppUtil.parentPath ( SPVFrame.getProgramPath(), true );
				file = new File ( s + relativePath );
				if ( !file.exists() )
					return;
			}
			BrowserLauncher.launch ( file.getAbsolutePath() );
		}
		catch ( IOException ex ) { return; }
	}
	
	private final String primaryPath;
	private final String relativePath;
}
