package com.alterel.util;

/**
 * Asked during long file walks whether to stop early.
 */
public interface IProgressCtrl {
    boolean isStop();
}
