package ks.cm.antivirus.ExtMangement;

/**
 * Four filters in a fixed order, plus the replace ext they relate to.
 */
public interface RepFilterInterface$IRepExtFilter {
	public RepFilterInterface$IRepFilter getFirstFilter();
	public RepFilterInterface$IRepFilter getSecondFilter();
	public RepFilterInterface$IRepFilter getThirdFilter();
	public RepFilterInterface$IRepFilter getFourthFilter();
	public ExtInterface$IReplaceExt getReplaceExt();
		
}
