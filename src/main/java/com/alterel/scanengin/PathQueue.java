package com.alterel.scanengin;

import com.alterel.common.HeapSort;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class PathQueue {
   private LinkedList<String> pending;
   private ArrayList<Integer> batchSizes;
   private boolean gcPending;
   private String[] items = null;
   private int itemCount;
   private int batchLimit;
   private boolean limitReached;
   private static final int GC_THRESHOLD = 128;
   final RubbishFileScanTask engine;

   PathQueue(RubbishFileScanTask engine) {
      this.engine = engine;
      this.items = null;
      this.itemCount = 0;
      this.pending = null;
      this.batchSizes = null;
      this.batchLimit = -1;
      this.gcPending = true;
      this.limitReached = false;
   }

   public void setItems(String[] items) {
      this.items = items;
      if(this.items != null) {
         this.itemCount = this.items.length;
      } else {
         this.itemCount = 0;
      }

   }

   public void addBatch(List<String> batch) {
      if(batch != null) {
         if(this.batchSizes != null && this.batchSizes.size() >= this.batchLimit) {
            this.limitReached = true;
         } else {
            if(this.pending == null) {
               this.pending = new LinkedList();
            }

            if(!batch.isEmpty()) {
               if(this.batchSizes != null) {
                  this.batchSizes.add(Integer.valueOf(batch.size()));
               }

               this.pending.addAll(batch);
            }

            if(this.pending.size() > 128) {
               this.gcPending = true;
            }

         }
      }
   }

   public String next() {
      if(this.batchSizes != null) {
         while(!this.batchSizes.isEmpty()) {
            int left = this.batchSizes.remove(this.batchSizes.size() - 1).intValue();
            --left;
            if(left >= 0) {
               this.batchSizes.add(Integer.valueOf(left));
               break;
            }
         }
      }

      String result;
      if(this.pending != null && !this.pending.isEmpty()) {
         result = this.pending.removeLast();
      } else {
         if(this.items != null && this.itemCount > 0 && HeapSort.selectTop(this.items, this.itemCount, 1)) {
            result = this.items[this.itemCount - 1];
            String[] array = this.items;
            --this.itemCount;
            array[this.itemCount] = null;
            if(this.gcPending) {
               System.gc();
               this.gcPending = false;
            }

            return result;
         }

         result = null;
      }

      return result;
   }

   public int remaining() {
      int count;
      if(this.pending != null && !this.pending.isEmpty()) {
         count = this.itemCount + this.pending.size();
      } else {
         count = this.itemCount;
      }

      return count;
   }

   public boolean isExhausted() {
      boolean exhausted = false;
      if(this.itemCount <= 0) {
         if(this.pending == null) {
            exhausted = true;
         } else {
            exhausted = this.pending.isEmpty();
         }
      }

      return exhausted;
   }

   public void setBatchLimit(int limit) {
      this.batchLimit = limit;
      if(this.batchLimit >= 0) {
         this.batchSizes = new ArrayList();
      } else {
         this.batchSizes = null;
      }

   }

   public boolean isLimitReached() {
      return this.limitReached;
   }
}
