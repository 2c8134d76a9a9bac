package com.zaldaza.lib.thread;

/**
 * Convenience class to avoid inner classes and the need to add final
 * Example usage:
 * {@code 
 * for (...) {
 *   Object object = ...
 *   Object object2 = ...
 *   threadPool.submit(
 *     new InitializableRunnable() {
 *       @Override
 *       
 *       public void run() {
 *         Object object = (Object)data[0];
 *         String str = (String)data[1]
 *         ...
 *       }
 *   }.init(object, object));
 * }
 * }
 *
 */
public class InitializableRunnable implements Runnable {
  /**
   * Holds the values given to init; stays null if init is never called.
   */
  protected Object[] data;
  
  /**
   * Returns this so creation, init and submission fit in one expression; run does nothing until
   * overridden.
   */
  public Runnable init(Object... d) {
    data = d;
    return this;
  }
  
  public void run() {
    
  }
}
