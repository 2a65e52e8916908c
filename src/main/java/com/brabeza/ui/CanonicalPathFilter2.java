/*
 * Filename filter that accepts every directory, so folders stay browsable, and accepts a file only
 * when its canonical path matches the owner frame's path filter.
 */
package com.brabeza.ui;

import java.io.File;
import java.io.FilenameFilter;

class CanonicalPathFilter2
  implements FilenameFilter
{
  final FrameHolder owner;

  CanonicalPathFilter2(FrameHolder frameHolder)
  {
    this.owner = frameHolder;
  }

  public boolean accept(File dir, String name)
  {
    File candidate = new File(dir, name);
    if (candidate.isDirectory())
    {
      return true;
    }

    String canonicalPath = null;
    try
    {
      canonicalPath = candidate.getCanonicalPath();
    }
    catch (Exception e)
    {
      return false;
    }

    return SPVFrame.getPathFilter(this.owner.frame).matchesExtension(canonicalPath);
  }
}
