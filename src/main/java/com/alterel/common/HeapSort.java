package com.alterel.common;

/**
 * Partial heap sort of strings, for queues that take their smallest entry next.
 */
public class HeapSort {

    /**
     * Moves the k smallest of items[0..count) to the end of that range, the smallest at
     * items[count - 1], the next at items[count - 2], and so on. The rest stay in heap order.
     * @return false when there are fewer than k items (or k is not positive)
     */
    public static boolean selectTop(String[] items, int count, int k) {
        if (items == null || k <= 0 || count < k || count > items.length) {
            return false;
        }
        for (int i = count / 2 - 1; i >= 0; i--) {
            siftDown(items, i, count);
        }
        int size = count;
        for (int n = 0; n < k; n++) {
            size--;
            String min = items[0];
            items[0] = items[size];
            items[size] = min;
            siftDown(items, 0, size);
        }
        return true;
    }

    private static int compare(String a, String b) {
        if (a == null) {
            return b == null ? 0 : 1;
        }
        if (b == null) {
            return -1;
        }
        return a.compareTo(b);
    }

    private static void siftDown(String[] heap, int i, int size) {
        while (true) {
            int left = 2 * i + 1;
            if (left >= size) {
                return;
            }
            int smallest = left;
            int right = left + 1;
            if (right < size && compare(heap[right], heap[left]) < 0) {
                smallest = right;
            }
            if (compare(heap[smallest], heap[i]) >= 0) {
                return;
            }
            String t = heap[i];
            heap[i] = heap[smallest];
            heap[smallest] = t;
            i = smallest;
        }
    }
}
