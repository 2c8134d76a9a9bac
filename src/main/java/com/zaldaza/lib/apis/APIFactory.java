package com.zaldaza.lib.apis;

/**
 * makes the script API object for an input
 *
 * @param <T> the input type
 * @param <U> the type of created API
 */
public interface APIFactory<T, U extends BaseAPI> {

  /**
   * the API for the input, or null when this factory does not handle it
   */
  U api(T input);
}
