/*
 * Store that keeps nothing: lookup returns the caller's default, and store discards the value.
 */
package com.brabeza.ui;

public class PassThroughResolver extends KeyValueStore {

  @Override
  public String lookup(String key, String def)
  {
      return def;
  }

  @Override
  public void store(String key, String value)
  {

  }
}
