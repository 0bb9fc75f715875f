/*
 * Shared default threshold of 15; the static field is public and writable.
 */
package com.drarivik.rt.common;

public class DefaultValues
{
  public static int threshold = 15;
}
