/*
 * Supplies the block policy; each call returns a new DefaultBlockPolicy.
 */
package ks.cm.antivirus.antiharass.policy;

class PolicyFactory {
    static DefaultBlockPolicy create() {
        return new DefaultBlockPolicy();
    }
}
