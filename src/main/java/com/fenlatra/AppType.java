/*
 * Lists the app types that PicksMob.init maps to fixed mid strings.
 */
package com.fenlatra;

public enum AppType {
    BattoryDoctor, 
    PhoneAsistant, 
    PhoneSecurity, 
    PhotoGrid
}
