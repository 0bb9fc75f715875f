/*
 * Empty class with no fields or methods.
 */
package com.alterel.util;

class EmptyMarker {
}
