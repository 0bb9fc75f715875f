/*
 * Contract that checks one MessageRecord and answers with a boolean.
 */
package com.drarivik.duba.antiharass.interfaces;

public interface IMsgManager {
	boolean checkMessage(MessageRecord msgRecord);
}
