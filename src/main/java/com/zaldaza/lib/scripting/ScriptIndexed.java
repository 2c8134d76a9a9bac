package com.zaldaza.lib.scripting;

import java.util.Collection;

/**
 * An object that scripts can read and delete by integer index, as in obj[2].
 */
public interface ScriptIndexed {
  Object get(int index);

  Collection<Integer> getIndices();

  void remove(int index);
}
