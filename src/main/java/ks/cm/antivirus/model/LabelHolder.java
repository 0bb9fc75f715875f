/*
 * Wraps one mutable label string; only classes in this package can construct it.
 */
package ks.cm.antivirus.model;

public class LabelHolder {
	private String label;
	LabelHolder(String vname){
		this.label = vname;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
