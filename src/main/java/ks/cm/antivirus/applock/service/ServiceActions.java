/*
 * Holds the action strings for the take-picture and end-service intents.
 */
package ks.cm.antivirus.applock.service;

public class ServiceActions {
    public static String takePictureAction = "ks.cm.antivirus_x86.applock.service.takepicture";
    public static String endServiceAction = "ks.cm.antivirus_x86.applock.service.endservice";
}
