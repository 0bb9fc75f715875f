/*
 * Empty final class with no members.
 */
package com.alterel.resources;

public final class ReservedStrings {

}
