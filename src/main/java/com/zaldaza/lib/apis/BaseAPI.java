package com.zaldaza.lib.apis;

import com.zaldaza.lib.apis.docs.TypeDoc;
import com.zaldaza.lib.data.StringUtil;

/**
 * base class for all script enabled objects
 */
public abstract class BaseAPI {

  /**
   * type name from the @ScriptType annotation, or the simple class name if there is none
   */
  protected String getTypeName() {
    ScriptType typeMeta = getClass().getAnnotation(ScriptType.class);
    if (typeMeta != null) return typeMeta.name();
    return getClass().getSimpleName();
  }

  /**
   * brief name of the object
   */
  public abstract String getName();

  /**
   * additional information to be shown in the toString
   */
  protected String getExtraInfo() {
    return "";
  }

  @Override
  public String toString() {
    String typeName = getTypeName();
    ScriptType meta = getClass().getAnnotation(ScriptType.class);
    // An annotation whose name is empty is skipped here, so the simple class name from getTypeName
    // is kept unless a subclass overrides it.
    if (meta != null && !StringUtil.isEmpty(meta.name())) typeName = meta.name();
    String extraInfo = getExtraInfo();
    // Only a non-empty extra info adds the bracketed suffix; an empty one leaves "Type(name)" with
    // nothing after it.
    if (!StringUtil.isEmpty(extraInfo)) extraInfo = " [" + extraInfo + "]";
    return typeName + "(" + getName() + ")" + extraInfo;
  }

  /**
   * html formatted string that describes the scriptable properties and functions of this object
   */
  public String getHelp() {
    // Getters and setters are documented as properties here, not as functions.
    return new TypeDoc(getClass(), true).toHTML();
  }

}
