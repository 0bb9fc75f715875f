package ks.cm.antivirus.ExtMangement;

import java.util.List;

/**
 * Names carried by a description; ExtDescImpl returns null here.
 */
public interface ExtInterface$IVirusExt {

	public List<String> getVirusNames();
}
