/*
 * Holds a shared run state that scan tasks poll through isStop and that other threads change
 * through the mark and suspend methods. State 0 lets work continue, states 1 and 2 make isStop
 * true, and state 3 makes isStop block for up to the suspend timeout. Each transition changes the
 * state under one lock, wakes any blocked isStop caller where needed, copies the observer list,
 * and then calls the observers outside the lock. Observers live in index slots, so the index
 * returned by addObserver stays valid as a removal key.
 */
package com.alterel.scanengin;

import java.util.ArrayList;
import java.util.List;

public class TaskController implements IScanTaskController {
   private int state = 0;
   /**
    * Created on the first addObserver call.
    */
   private List<IScanTaskControllerObserver> observers = null;
   private Object lock = new Object();
   /**
    * Set by suspendFor and used as the wait limit while the state is 3.
    */
   private long waitTimeoutMs = 0L;

   @Override
   public boolean isStop() {
      synchronized(this.lock) {
         boolean waited = false;

         // The loop re-reads the state after each wait, so a transition made during the wait
         // decides the result.
         while(true) {
            switch(this.state) {
            case 0:
               return false;
            case 1:
            case 2:
               return true;
            case 3:
               // wait once for the suspend timeout, then fall back to state 0
               if(waited) {
                  this.state = 0;
                  break;
               }

               try {
                  // wait(0) waits with no time limit until a notifyAll, so suspendFor(0) blocks
                  // callers until another transition or markResumed.
                  this.lock.wait(this.waitTimeoutMs);
               } catch (InterruptedException e) {
               }

               // An interrupt is ignored and counts as the one wait.
               waited = true;
               break;
            default:
               break;
            }
         }
      }
   }

   @Override
   public int getStatus() {
      synchronized(this.lock) {
         return this.state;
      }
   }

   public void markRunning() {
      IScanTaskControllerObserver[] snapshot = null;
      synchronized(this.lock) {
         switch(this.state) {
         // From 0 or 3 the state becomes 1, while states 1 and 2 are left alone; case 0 falls
         // through to the break.
         case 0:
            this.state = 1;
         default:
            break;
         case 3:
            this.state = 1;
            // Wakes callers blocked in isStop so they see the new state and return true.
            this.lock.notifyAll();
         }

         // The copy is taken under the lock, so observers run without the lock held, and list
         // changes made during the calls do not affect this round.
         if(this.observers != null && !this.observers.isEmpty()) {
            snapshot = this.observers.toArray(new IScanTaskControllerObserver[this.observers.size()]);
         }
      }

      // Observers are called even when the state did not change, for example markRunning while
      // already in state 1.
      if(snapshot != null) {
         int length = snapshot.length;

         for(int i = 0; i < length; ++i) {
            IScanTaskControllerObserver observer = snapshot[i];
            if(observer != null) {
               observer.onRunning();
            }
         }
      }
   }

   public void markStopped() {
      IScanTaskControllerObserver[] snapshot = null;
      synchronized(this.lock) {
         // States 1, 2 and 3 return to 0, so isStop then returns false; from 3 it also wakes
         // blocked callers.
         switch(this.state) {
         case 0:
         default:
            break;
         case 1:
         case 2:
            this.state = 0;
            break;
         case 3:
            this.lock.notifyAll();
            this.state = 0;
         }

         if(this.observers != null && !this.observers.isEmpty()) {
            snapshot = this.observers.toArray(new IScanTaskControllerObserver[this.observers.size()]);
         }
      }

      if(snapshot != null) {
         int length = snapshot.length;

         for(int i = 0; i < length; ++i) {
            IScanTaskControllerObserver observer = snapshot[i];
            if(observer != null) {
               observer.onStopped();
            }
         }
      }
   }

   public void markPaused() {
      IScanTaskControllerObserver[] snapshot = null;
      synchronized(this.lock) {
         // From 0 or 3 the state becomes 2, while state 1 is kept, so isStop is true either way.
         switch(this.state) {
         case 0:
            this.state = 2;
         default:
            break;
         case 3:
            this.state = 2;
            this.lock.notifyAll();
         }

         if(this.observers != null && !this.observers.isEmpty()) {
            snapshot = this.observers.toArray(new IScanTaskControllerObserver[this.observers.size()]);
         }
      }

      if(snapshot != null) {
         int length = snapshot.length;

         for(int i = 0; i < length; ++i) {
            IScanTaskControllerObserver observer = snapshot[i];
            if(observer != null) {
               observer.onPaused();
            }
         }
      }
   }

   public void suspendFor(long timeoutMillis) {
      // A negative timeout is ignored entirely, with no state change and no observer call.
      if(timeoutMillis >= 0L) {
         IScanTaskControllerObserver[] snapshot = null;
         synchronized(this.lock) {
            // A controller already in state 1 or 2 is not suspended, and its observers are not
            // told.
            if(1 == this.state || 2 == this.state) {
               return;
            }

            this.state = 3;
            this.waitTimeoutMs = timeoutMillis;
            if(this.observers != null && !this.observers.isEmpty()) {
               snapshot = this.observers.toArray(new IScanTaskControllerObserver[this.observers.size()]);
            }
         }

         if(snapshot != null) {
            int length = snapshot.length;

            for(int i = 0; i < length; ++i) {
               IScanTaskControllerObserver observer = snapshot[i];
               if(observer != null) {
                  observer.onSuspend(timeoutMillis);
               }
            }
         }
      }

   }

   public void markResumed() {
      IScanTaskControllerObserver[] snapshot = null;
      synchronized(this.lock) {
         // Only state 3 returns to 0, but the notifyAll below runs in every state.
         if(3 == this.state) {
            this.state = 0;
         }

         this.lock.notifyAll();
         if(this.observers != null && !this.observers.isEmpty()) {
            snapshot = this.observers.toArray(new IScanTaskControllerObserver[this.observers.size()]);
         }
      }

      if(snapshot != null) {
         int length = snapshot.length;

         for(int i = 0; i < length; ++i) {
            IScanTaskControllerObserver observer = snapshot[i];
            if(observer != null) {
               observer.onResumed();
            }
         }
      }
   }

   @Override
   public int addObserver(IScanTaskControllerObserver observer) {
      if(observer == null) {
         // A null observer is not stored; -1 is an index that removeObserver ignores.
         return -1;
      } else {
         synchronized(this.lock) {
            if(this.observers == null) {
               this.observers = new ArrayList<>();
            }

            // reuse the first free slot, otherwise append
            int index;
            // For example, slots [A, null, C] put a new observer at index 1; with no null slot it
            // is appended at index size.
            for(index = 0; index < this.observers.size(); ++index) {
               if(this.observers.get(index) == null) {
                  this.observers.set(index, observer);
                  break;
               }
            }

            if(this.observers.size() == index) {
               this.observers.add(observer);
            }

            return index;
         }
      }
   }

   @Override
   public void removeObserver(int index) {
      if(index >= 0) {
         synchronized(this.lock) {
            if(index < this.observers.size()) {
               // The slot is cleared instead of removed, so later observers keep their indices.
               this.observers.set(index, null);
            }

         }
      }
   }
}
