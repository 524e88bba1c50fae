/*
 * An ArrayList whose add, addAll, clear, remove-by-index and removeAll each run while holding the
 * list's own monitor, so those calls from different threads cannot interleave; all other inherited
 * methods take no lock.
 */
package com.evvalia.tools.util;

import java.util.ArrayList;
import java.util.Collection;

public class SynchronizedArrayList extends ArrayList
{
	@Override
	public boolean add (Object object) {

		// Because the monitor is this list, callers can synchronize on the same instance to keep
		// these five mutators out during a longer sequence of calls.
		synchronized (this) {
			return super.add(object);
		}
	}
	
	@Override
	public boolean addAll (Collection collection) {

		synchronized (this) {
			return super.addAll(collection);
		}
	}
	
	@Override
	public void clear () {
		
		synchronized (this) {
			super.clear();
		}
	}
	
	@Override
	public Object remove (int index) {
		
		synchronized (this) {
			return super.remove(index);
		}
	}
	
	@Override
	public boolean removeAll(Collection collection) {
		synchronized (this) {
			return super.removeAll(collection);
		}
	}
}
