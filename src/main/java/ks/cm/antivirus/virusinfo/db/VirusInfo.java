package ks.cm.antivirus.virusinfo.db;

/**
 * What the virus description database tells about one virus: the name asked for, the kind of
 * threat it belongs to (a display label such as "Trojan") and its description, whose points are
 * separated by ';'.
 */
public class VirusInfo {
    public String name;
    public String typeName;
    public String description;
}
