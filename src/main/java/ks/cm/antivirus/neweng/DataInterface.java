package ks.cm.antivirus.neweng;

/**
 * Has no members. The interfaces are the separate DataInterface$ types.
 */
public class DataInterface {
}
