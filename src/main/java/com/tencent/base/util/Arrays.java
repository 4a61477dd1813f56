package com.tencent.base.util;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractList;
import java.util.RandomAccess;

public class Arrays {
	
	/**
	 * Fixed-size list that writes straight through to the wrapped array; size never changes.
	 */
	private static class ArrayList<E> extends AbstractList<E>  
				implements RandomAccess, Serializable  {
		
		@Override
		public boolean contains(Object object) {
			return indexOf(object) != -1;
		}

		@Override
		public E get(int location) {
			return elements[location];
		}
		
		@Override
		public int indexOf(Object object) {
			if (object == null) {
				for (int i = 0; i < elements.length; i++) {
					if (elements[i] == null) {
						return i;
					}
				}
			} else {
				for (int i = 0; i < elements.length; i++) {
					if (object.equals(elements[i])) {
						return i;
					}
				}
			}
			return -1;
		}

		
		@Override
	    public E set(int location, E object) {
	        E result = elements[location];
	        elements[location] = object;
	        return result;
	    }
	    
		@Override
	    public int size() {
	        return elements.length;
	    }

		@Override
		public Object[] toArray() {
			// Returns a copy, so changes to the result do not affect the list.
			return elements.clone();
		}

		@Override
		public <T> T[] toArray(T[] contents) {
			int size = size();
			// Too-small arrays get a new array of the same runtime type; otherwise elements are
			// copied in place.
			if (contents.length < size) {
				@SuppressWarnings("unchecked") // copyOf preserves type
				T[] newArray = (T[]) copyOf(elements, size, contents.getClass());
				return newArray;
			}
			System.arraycopy(elements, 0, contents, 0, size);
			if (contents.length > size) {
				// Only the slot right after the last element is set to null, which marks the end
				// for callers; later slots are left as they were.
				contents[size] = null;
			}
			return contents;
		}

	    private E[] elements;
	}
	
	/**
	 * <p>Copies the specified array, truncating or padding with nulls (if necessary)
	 * so the copy has the specified length.
	 * 
	 * <p>Generics, parameter validation, and null checking are ignored.
	 * 
	 * @param original the array to copy
	 * @param newLength the length of the copy to be returned
	 * @return a copy of the original array, truncated or padded with nulls
	 * to obtain the specified length
	 */
	@SuppressWarnings("unchecked")
	public static <T, U> T[] copyOf(U[] original, int newLength,
			Class<? extends T[]> newType) {
		// Uses plain new Object[] when possible and reflection otherwise, so the copy has the
		// requested component type.
		T[] copy = ((Object) newType == (Object) Object[].class)
				? (T[]) new Object[newLength]
		        : (T[]) Array.newInstance(newType.getComponentType(), newLength);
		// Copies only the shorter length, so growing pads with nulls and shrinking truncates.
		System.arraycopy(original, 0, copy, 0,
						 Math.min(original.length, newLength));
		return copy;
	}
	
	private Arrays(){}
}
