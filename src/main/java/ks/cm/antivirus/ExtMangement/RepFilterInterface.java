package ks.cm.antivirus.ExtMangement;

/**
 * Empty; the RepFilterInterface$ types are declared as separate types.
 */
public class RepFilterInterface{
}
