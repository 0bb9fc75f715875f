/*
 * Single-method callback; implementers run their action when onAction is called.
 */
package com.alterel.commonactivity;

public abstract interface ItemActionCallback
{
  public abstract void onAction();
}
