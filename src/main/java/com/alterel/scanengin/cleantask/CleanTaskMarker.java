/*
 * Package-private class with no fields or methods beyond an empty constructor.
 */
package com.alterel.scanengin.cleantask;

class CleanTaskMarker {

    CleanTaskMarker(){
    }

}
