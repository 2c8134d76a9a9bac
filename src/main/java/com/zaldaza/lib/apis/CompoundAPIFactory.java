package com.zaldaza.lib.apis;

import java.util.ArrayList;
import java.util.List;

/**
 * can combine multiple APIFactories; the first one returning a non-null API wins
 *
 * @param <T> the input type
 * @param <U> the type of created API
 */
public class CompoundAPIFactory<T, U extends BaseAPI> implements APIFactory<T, U> {

  private List<APIFactory<T, ? extends U>> factories = new ArrayList<>();

  /**
   * adds as first element
   */
  public void add(APIFactory<T, ? extends U> factory) {
    // Prepending means the most recently added factory is asked first and can shadow earlier ones.
    factories.add(0, factory);
  }

  /**
   * adds as last element
   */
  public void append(APIFactory<T, ? extends U> factory) {
    factories.add(factory);
  }

  @Override
  public U api(T input) {
    // Factories are asked in list order; null from every factory, or an empty list, yields null.
    for (APIFactory<T, ? extends U> f : factories) {
      U result = f.api(input);
      if (result != null) return result;
    }
    return null;

  }
}
