package ks.cm.antivirus.neweng;

/**
 * Has no members. It only gives its name to the ScanInterface$ types.
 */
public class ScanInterface
{

}
