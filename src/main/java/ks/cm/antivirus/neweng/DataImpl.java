package ks.cm.antivirus.neweng;

/**
 * Has no members. The data types are the separate DataImpl$ classes.
 */
public class DataImpl {
}
