package ks.cm.antivirus.ad.section.engine.model;

/**
 * Empty class; the nested interfaces are declared as separate types beside it.
 */
public class AdwareInterface {
}
