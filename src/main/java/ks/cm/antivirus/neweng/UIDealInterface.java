package ks.cm.antivirus.neweng;

/**
 * UI处理的接口定义
 */
public class UIDealInterface
{

}
