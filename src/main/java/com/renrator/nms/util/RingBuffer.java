/*
 * Fixed-capacity FIFO queue over a circular array. first points at the oldest item, last at the
 * next free slot, and N counts the stored items. Enqueue advances last and dequeue advances first,
 * both wrapping modulo the capacity. The iterator walks N slots from first without removing
 * anything.
 */
package com.renrator.nms.util;

import java.io.Serializable;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class RingBuffer<Item> implements Iterable<Item>, Serializable {

	private Item[] items;
	private int N = 0;
	private int first = 0;
	private int last = 0;
 
	// array-based queue
	@SuppressWarnings("unchecked")
	public RingBuffer(int capacity) {
		items = (Item[]) new Object[capacity];
	}

	public boolean isEmpty() {
		return N == 0;
	}

	public int size() {
		return N;
	}
	
	public boolean isFull(){
		return N == items.length;
	}

	/**
	 * A full buffer silently drops the item. With capacity 0 the buffer is always full, so the
	 * modulo never divides by zero.
	 */
	public void enqueue(Item item) {
		if (!isFull()){
			items[last] = item;
			last = (last + 1) % items.length;
			N++;
		}
		return;
	}

	/**
	 * Returns null when empty. The freed slot is cleared.
	 */
	public Item dequeue() {
		if (isEmpty())
			return null;

		Item item = items[first];
		items[first] = null;
		N--;
		first = (first + 1) % items.length;
		return item;
	}

	// iterator
	public Iterator<Item> iterator() {
		return new RingBufferIterator();
	}

	private class RingBufferIterator implements Iterator<Item> {
		private int index;

		public RingBufferIterator() {
			index = 0;
		}

		public boolean hasNext() {
			return index < N;
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}

		public Item next() {
			if (!hasNext())
				throw new NoSuchElementException();
			// Wraps around from first; for example, with capacity 4 and first at 3, index 1 reads
			// slot 0.
			return items[(first + index++) % items.length];
		}
	}

	// unit test
	public static void main(String[] args) {
		RingBuffer<String> s = new RingBuffer<String>(20);
		s.enqueue("This");
		s.enqueue("is");
		s.enqueue("a");
		s.enqueue("test.");

		for (String item : s) {
			System.out.println(item);
		}
		System.out.println();

		while (!s.isEmpty()) {
			System.out.println(s.dequeue());
		}

	}
}
