package com.alterel.cleancloud.core.state;

/**
 * The false-positive list of one package query.
 */
public class ResidualSection {
    public ResidualItem item;
}
