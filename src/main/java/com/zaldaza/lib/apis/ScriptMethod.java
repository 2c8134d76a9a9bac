package com.zaldaza.lib.apis;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * marks a method or field as seen by scripts
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface ScriptMethod {

  /**
   * names of the arguments, in order
   */
  String[] args() default {};

  /**
   * last part of the documentation's dictionary key; empty means the Java name
   */
  String doc() default "";
}
