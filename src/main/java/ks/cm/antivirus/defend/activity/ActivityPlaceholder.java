/*
 * Empty package-private class with no fields, methods or behavior of its own.
 */
package ks.cm.antivirus.defend.activity;

class ActivityPlaceholder {
}
