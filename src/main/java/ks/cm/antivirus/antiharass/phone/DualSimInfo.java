/*
 * Result of dual SIM detection: a flag plus telephony service names.
 */
package ks.cm.antivirus.antiharass.phone;

import java.util.ArrayList;
import java.util.List;

public class DualSimInfo {

    public boolean       dualSim      = false;
    public List<String> serviceNames = new ArrayList<String>();

}
