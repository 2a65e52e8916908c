/*
 * Listeners are called in the order they were registered. Each fire method reads the static depth
 * once at entry: at zero every listener hears the event, otherwise only the first one does. An
 * update raises depth by one while frame tracing is on, and a select made with non-zero depth
 * flips that tracing flag, so these two methods act on each other through shared static state.
 */
package com.brabeza.ui;

import java.util.List;
import java.util.Vector;

import com.brabeza.DataEntry;
import com.brabeza.Record;

/**
 * Singleton that forwards start, stop, update and select events to the registered <code>FilterRefresher</code> listeners.
 */
public class ListenerHub {
   private final static ListenerHub INSTANCE = new ListenerHub();
   private Vector<FilterRefresher> listeners = new Vector<FilterRefresher>();
   public static int depth;

   private ListenerHub() {
   }

   public static final ListenerHub getInstance() {
      return INSTANCE;
   }

   public void addListener(FilterRefresher ptl) {
      listeners.add(ptl);
   }

   public void fireStart() {
      // Read once, so a change to depth made while the listeners run does not alter this loop.
      int caution = depth;
      for (FilterRefresher eachPtl : listeners) {
         eachPtl.onStart();
         if (0 != caution)
            break;
      }
   }

   public void fireStop() {
      int caution = depth;
      for (FilterRefresher eachPtl : listeners) {
         eachPtl.onStop();
         if (0 != caution)
            break;
      }
   }

   public void fireUpdate(final Record data, List<Record> entries) {
      int caution = depth;
      for (FilterRefresher eachPtl : listeners) {
         eachPtl.onUpdate(data, entries);
         if (0 != caution)
            break;
      }
      if (SPVFrame.tracing) {
         caution++;
         depth = caution;
      }
   }

   public void fireSelect(List<DataEntry> entries) {
      int caution = depth;
      for (FilterRefresher eachPtl : listeners) {
         eachPtl.onSelect(entries);
         if (0 != caution) {
            SPVFrame.tracing = !SPVFrame.tracing;
            break;
         }
      }
   }
}
