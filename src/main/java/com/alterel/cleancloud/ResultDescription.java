/*
 * Text shown with a result: an exception description, a replacement string and an upgrade hint.
 */
package com.alterel.cleancloud;

public class ResultDescription implements Cloneable {
	public String exceptionDesc;
	public String replaceDesc; //替换串
	public String upgradeDesc; //更新提示
	
	@Override
	public String toString()
	{
		// A null field prints as empty, and no separator is placed between the fields.
		return  "[mExceptionDesc:" + (exceptionDesc==null?"":exceptionDesc) +
				"mUpgradeDesc:" + (upgradeDesc==null?"":upgradeDesc) +
				"mReplaceDesc:" + (replaceDesc==null?"":replaceDesc) + "]";
	}
}
