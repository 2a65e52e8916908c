/*
 * Abstract string store: keyed lookup with a caller-supplied fallback, and keyed storage.
 */
package com.brabeza.ui;

public abstract class KeyValueStore {

   public abstract String lookup(String key, String defaultValue);

   public abstract void store(String key, String value);
    
}
