package com.zaldaza.lib.core;

/**
 * An outside algorithm that makes populations; its name is the element under ExternalPopNode
 * that holds its settings.
 */
public interface ExternalPopulationAlgorithmInterface
{
    /**
     * It is used as an element name, so it must be a valid XML name.
     */
    String getName();
}
