/*
 * Hands out integer slots for components. A slot is reserved before its component exists, so two
 * callers never get the same index. Freed slots are reused first, and every method locks the
 * manager.
 */
package net.melderix.sdr.app;

import java.util.ArrayList;

/**
 * Components in numbered slots, safe across threads. A reserved slot reads as null until its
 * component is created.
 */
public class ComponentManager {
	
	/**
	 * This marker is compared by identity. Because it is not null, indexOf(null) skips a reserved
	 * slot and does not hand it out twice.
	 */
	private static final Object RESERVED = new Object();
	
	private ArrayList<Object> _components = new ArrayList<Object>();
	
	public synchronized int getNextFreeIndex() {
		// The lowest freed slot is reused first. For [A, null, B] the result is 1, and that slot
		// becomes reserved.
		int index = _components.indexOf(null);
		if (index == -1) {
			index = _components.size();
			_components.add(RESERVED);
		} else {
			_components.set(index, RESERVED);
		}
		return index;
	}
	
	public synchronized void createComponent(int index, Object component) {
		_components.set(index, component);
	}
	
	public synchronized Object getComponent(int index) {
		Object component = _components.get(index);
		return (component == RESERVED) ? null : component;
	}
	
	public synchronized void freeComponent(Object component) {
		int index = _components.indexOf(component);
		if (index != -1) {
			_components.set(index, null);
		}
	}
}
