/*
 * Certificate details with a validity flag; a field copy is a full copy here, since every field is
 * a String or a boolean.
 */
package com.alterel.cleancloud;

public class SignInfo implements Cloneable {
    public String digest;
    public String issuer;
    public String sign;
    public String subject;
    public boolean valid;
    
    @Override
    public Object clone() {
        SignInfo signInfo = null;
        try {
            signInfo = (SignInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return signInfo;
    }
}
