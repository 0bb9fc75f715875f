package ks.cm.antivirus.ad.section.engine.model;

/**
 * Adware result read from the local BehaviorFlags: flags 0 to 48, the category and a level.
 */
public interface IAdwareResult {
    public boolean isFlag0();

    public boolean isSuspicious();

    public boolean isFlag8();

    public boolean isFlag10();

    public boolean isFlag9();

    public boolean isFlag11();

    public int getCategory();

    public int getLevel();

    public boolean isFlag32();

    public boolean isFlag33();

    public boolean isFlag34();

    public boolean isFlag36();

    public boolean isFlag37();

    public boolean isFlag38();

    public boolean isFlag39();

    public boolean isFlag40();

    public boolean isFlag41();

    public boolean isFlag42();

    public boolean isFlag43();

    public boolean isFlag35();

    public boolean isFlag44();

    public boolean isFlag45();

    public boolean isFlag46();

    public boolean isFlag47();

    public boolean isFlag48();

}
