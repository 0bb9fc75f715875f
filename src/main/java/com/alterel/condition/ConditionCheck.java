/*
 * Single-method test; implementers return true from check when their condition holds.
 */
package com.alterel.condition;

public abstract interface ConditionCheck
{
  public abstract boolean check();
}
