package ks.cm.antivirus.ExtMangement;

/**
 * Empty; the ExtInterface$ types are declared as separate types.
 */
public class ExtInterface{
}
