/*
 * Holds one parsed SMS, with its sender, the joined body, the timestamp and the SmsInterceptor
 * that created it.
 */
package ks.cm.antivirus.defend;

class SmsRecord {
    final SmsInterceptor owner;
    String sender 	;
    String body   	;
    long timestamp	;
        
    SmsRecord(SmsInterceptor owner){
    	this.owner = owner;
    }
        
}
