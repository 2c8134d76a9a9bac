package com.zaldaza.lib.apis;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * marks a type as seen by scripts and names it for scripts and their documentation
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ScriptType {

  /**
   * name scripts see; empty means the simple class name
   */
  String name() default "";

  /**
   * first part of the dictionary keys of the member documentation
   */
  String docroot() default "";

  /**
   * name shown for the string index of a StringIndexed type
   */
  String stringIndexName() default "";

  /**
   * type of the values an indexed type holds
   */
  Class<?> indexedType() default Object.class;
}
