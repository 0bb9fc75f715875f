/*
 * Wraps a BehaviorFlags built from a state string and answers every IAdwareResult query from it.
 * Most methods pass straight through to the wrapped flags. isSuspicious and getLevel instead
 * combine several flags into a derived verdict, and getLevel consults isSuspicious only after its
 * higher-priority checks have failed.
 */
package ks.cm.antivirus.ad.section.engine.model;

import ks.cm.antivirus.ad.BehaviorCode.BehaviorFlags;

/**
 * BehaviorCode结果，本质上是广告组件BehaviorFlags方便的扩展
 */
public class BehaviorCodeResult implements IAdwareResult {
	
	/**
	 * Assigned only in the constructor, so every query below reads flags parsed from that one
	 * state string.
	 */
	private BehaviorFlags flags = null;
	
	public BehaviorCodeResult(String state) {
		this.flags = new BehaviorFlags(state);
	}
	
	@Override
	public boolean isFlag0() {
		return flags.isFlag0();
	}

	@Override
	public boolean isSuspicious() {
		// isFlag10 acts as a veto: when it is set the result is never suspicious, even if
		// isFlag32, isFlag9 or isFlag36 is also set.
		return !isFlag10() && (isFlag32() || isFlag9() || isFlag36());
	}
	
	@Override
	public boolean isFlag8() {
		return flags.isFlag8();
	}

	@Override
	public boolean isFlag10() {
		return flags.isFlag10();
	}

	@Override
	public boolean isFlag9() {
		return flags.isFlag9();
	}

	@Override
	public boolean isFlag11() {
		return flags.isFlag11();
	}

	@Override
	public int getCategory() {
		return flags.getCategory();
	}

	@Override
	public int getLevel() {
		// Checks run in priority order. isFlag10 returns 3 before isFlag8 is examined, so a result
		// with both flags yields 3. The value 2 comes back only when neither flag is set and
		// isSuspicious holds; everything else is 0.
		if (isFlag10()) {
			return 3;
		}
		
		if (isFlag8()) {
			return 1;
		}
		
		if (isSuspicious()) {
			return 2;
		}
		
		return 0;
	}

	@Override
	public boolean isFlag32() {
		return flags.isFlag32();
	}

	@Override
	public boolean isFlag33() {
		return flags.isFlag33();
	}

	@Override
	public boolean isFlag34() {
		return flags.isFlag34();
	}

	@Override
	public boolean isFlag36() {
		return flags.isFlag36();
	}

	@Override
	public boolean isFlag37() {
		return flags.isFlag37();
	}

	@Override
	public boolean isFlag38() {
		return flags.isFlag38();
	}

	@Override
	public boolean isFlag39() {
		return flags.isFlag39();
	}

	@Override
	public boolean isFlag40() {
		return flags.isFlag40();
	}

	@Override
	public boolean isFlag41() {
		return flags.isFlag41();
	}

	@Override
	public boolean isFlag42() {
		return flags.isFlag42();
	}

	@Override
	public boolean isFlag43() {
		return flags.isFlag43();
	}

	@Override
	public boolean isFlag35() {
		return flags.isFlag35();
	}

	@Override
	public boolean isFlag44() {
		return flags.isFlag44();
	}

	@Override
	public boolean isFlag45() {
		return flags.isFlag45();
	}

	@Override
	public boolean isFlag46() {
		return flags.isFlag46();
	}
	
	@Override
	public boolean isFlag47() {
		return flags.isFlag47();
	}

	@Override
	public boolean isFlag48() {
		return flags.isFlag48();
	}
}
