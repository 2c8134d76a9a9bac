package com.zaldaza.lib;

/**
 * Base of the resource loaders (IconUtil); the loading itself is in the subclasses.
 */
public class ResourceUtil {
}
