/*
 * Wraps Java objects for Rhino scripts so that lists and index-aware objects act like script
 * arrays and maps. FJScriptContext's wrap factory creates one of these for each Java object it
 * wraps. Property and index reads first try the object's own list or index interfaces, then
 * Rhino's reflection. Values read out pass through FJScriptContext.javaToJS, which lets NOT_FOUND
 * through unchanged. Names starting with an underscore are hidden from reads and ignored on
 * writes.
 */
package com.zaldaza.lib.scripting;

import com.zaldaza.lib.collections.ArrayUtil;
import com.zaldaza.lib.collections.StringIndexed;

import java.util.Collection;
import java.util.List;

import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.Scriptable;

public class FJNativeJavaObject extends NativeJavaObject {
  public FJNativeJavaObject() {
    super();
  }

  public FJNativeJavaObject(Scriptable scope, Object javaObject, Class<?> staticType) {
    super(scope, javaObject, staticType);
  }

  public FJNativeJavaObject(Scriptable scope, Object javaObject, Class<?> staticType, boolean isAdapter) {
    super(scope, javaObject, staticType, isAdapter);
  }

  /**
   * The order of checks matters: underscore names are rejected first, then "length" on a List
   * gives its size, then Rhino reflection is tried, and StringIndexed is consulted only when
   * reflection finds nothing, so a real Java member always shadows a string key of the same name.
   */
  @Override
  public Object get(String name, Scriptable start) {
    //name is a private member, return not found 
    if (name.startsWith("_"))
      return NOT_FOUND;

    //check for length property on an ArrayList or List
    if ("length".equals(name) && javaObject instanceof List)
      return ((List<?>) javaObject).size();

    Object o = super.get(name, start);

    //check if the object is string indexable
    if (o == NOT_FOUND && javaObject instanceof StringIndexed) {
      o = ((StringIndexed) javaObject).get(name);
      // A null from StringIndexed counts as missing, so scripts see an undefined property rather
      // than a wrapped null.
      if (o == null)
        o = NOT_FOUND;
    }
    if (o == NOT_FOUND)
      return o;

    //we might get something here that is not a java object
    //a constructor or some other js function
    return FJScriptContext.javaToJS(o, getParentScope());
  }


  /**
   * Writes to StringIndexed go to its set method first; a false return means it did not take the
   * name, and the write falls through to Rhino's normal field or bean handling.
   */
  @Override
  public void put(String name, Scriptable start, Object o) {
    //JS code should not make private variables
    if (name.startsWith("_"))
      return;

    //check if the object is string indexable
    if (javaObject instanceof StringIndexed) {
      if (((StringIndexed) javaObject).set(name, o))
        return;
    }

    super.put(name, start, o);
  }

  /**
   * For a List, an index outside 0..size-1 makes List.get throw IndexOutOfBoundsException instead
   * of returning NOT_FOUND.
   */
  @Override
  public Object get(int index, Scriptable start) {
    //support lists and ScriptIndexed Objects
    //otherwise defer to super
    if (javaObject instanceof List)
      return FJScriptContext.javaToJS(((List<?>) javaObject).get(index), getParentScope());
    if (javaObject instanceof ScriptIndexed)
      return FJScriptContext.javaToJS(((ScriptIndexed) javaObject).get(index), getParentScope());

    return super.get(index, start);
  }

  /**
   * Returns the keys that getIds and both has methods report, checking List before ScriptIndexed
   * before ScriptStringIndexed; null means none apply and Rhino's reflection is used instead.
   */
  protected Collection<?> getObjectIndices() {
    if (javaObject instanceof List)
      return ArrayUtil.range(0, ((List<?>) javaObject).size());

    if (javaObject instanceof ScriptIndexed)
      return ((ScriptIndexed) javaObject).getIndices();

    if (javaObject instanceof ScriptStringIndexed)
      return ((ScriptStringIndexed) javaObject).getIndices();

    return null;
  }

  /**
   * Using the same collection as has keeps script enumeration and membership tests consistent for
   * indexed objects.
   */
  @Override
  public Object[] getIds() {
    Collection<?> indices = getObjectIndices();
    if (indices != null)
      return indices.toArray();

    return super.getIds();
  }

  @Override
  public boolean has(String name, Scriptable start) {
    Collection<?> indices = getObjectIndices();
    if (indices != null)
      return indices.contains(name);

    return super.has(name, start);
  }

  @Override
  public boolean has(int index, Scriptable start) {
    Collection<?> indices = getObjectIndices();
    if (indices != null)
      return indices.contains(index);

    return super.has(index, start);
  }

  /**
   * Only ScriptStringIndexed handles named deletes and only ScriptIndexed handles index deletes; a
   * List falls through to Rhino's default.
   */
  @Override
  public void delete(String name) {
    if (javaObject instanceof ScriptStringIndexed)
      ((ScriptStringIndexed) javaObject).remove(name);
    else
      super.delete(name);
  }

  @Override
  public void delete(int index) {
    if (javaObject instanceof ScriptIndexed)
      ((ScriptIndexed) javaObject).remove(index);
    else
      super.delete(index);
  }

}
