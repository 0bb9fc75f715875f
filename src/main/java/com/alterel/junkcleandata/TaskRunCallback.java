/*
 * Runs each task that the manager's AsyncConsumer delivers, on the thread the consumer calls back
 * on; the null assert applies only when assertions are enabled.
 */
package com.alterel.junkcleandata;

import ks.cm.antivirus.configmanager.AsyncConsumer;

class TaskRunCallback implements AsyncConsumer.ConsumerCallback<Runnable> {

  final JunkCleanManager2 manager;

  TaskRunCallback(JunkCleanManager2 main) {
    this.manager = main;
  }

  @Override
  public void consume(Runnable task) {
    assert null != task;
    task.run();
  }

}
