/*
 * A List that wraps a private ArrayList and runs each List method on it while holding one
 * ReentrantLock, so calls made through this wrapper from different threads take turns. Every
 * method follows the same order: take the lock, make one delegated call, release the lock, then
 * return the saved result. Only add at an index, get, remove by index and set release the lock in
 * a finally block. Iterators, sub-lists and the list from getList all reach the backing list
 * directly.
 */
package com.evvalia.tools.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.locks.ReentrantLock;

public class SynchronizedList<E> implements List {

    /**
     * This single lock guards every delegated call. Reentrancy matters for equals(this) or
     * containsAll(this): ArrayList then calls this.iterator(), which takes the lock again on the
     * same thread.
     */
    private ReentrantLock lock           = new ReentrantLock();

    /**
     * This is the only storage. Every List method reads or changes it, and the constructor always
     * replaces the null.
     */
    private ArrayList     list           = null;
    
    public SynchronizedList() {
      list = new ArrayList();
      
    }

    private void lock() {
        lock.lock();
    }

    private void unlock() {
        lock.unlock();
    }

  /**
   * Returns the backing list itself, so calls made on it skip the lock entirely.
   */
  public ArrayList getList() {
    return list;
  }

  @Override
  public void add(int arg0, Object arg1) {
        this.lock();
        try {
            // An index below 0 or above size throws. The finally block still releases the lock.
            list.add(arg0, arg1);
        } finally {
            this.unlock();
        }
    }

    @Override
    public boolean add(Object arg0) {
        boolean bRet = false;
        this.lock();
        bRet = list.add(arg0);
        this.unlock();
        return bRet;
    }

    @Override
    public boolean addAll(int arg0, Collection arg1) {
        boolean bRet = false;
        this.lock();
        bRet = list.addAll(arg0, arg1);
        this.unlock();
        return bRet;
    }

    @Override
    public boolean addAll(Collection arg0) {
        boolean bRet = false;
        this.lock();
        bRet = list.addAll(arg0);
        this.unlock();
        return bRet;
    }

    @Override
    public void clear() {
        this.lock();
        list.clear();
        this.unlock();
    }

    @Override
    public boolean contains(Object arg0) {
        boolean bRet = false;
        this.lock();
        bRet = list.contains(arg0);
        this.unlock();
        return bRet;
    }

    @Override
    public boolean containsAll(Collection arg0) {
        boolean bRet = false;
        this.lock();
        bRet = list.containsAll(arg0);
        this.unlock();
        return bRet;
    }

    @Override
    public boolean equals(Object arg0) {
        boolean bRet = false;
        this.lock();
        // This compares the elements in order with any List, so a wrapper holding the items a, b
        // is equal to a plain ArrayList holding a, b.
        bRet = list.equals(arg0);
        this.unlock();
        return bRet;
    }

    @Override
    public Object get(int arg0) {
        Object objRet = null;
        this.lock();
        try {
            objRet = list.get(arg0);
        } finally {
            this.unlock();
        }
        return objRet;
    }

    @Override
    public int hashCode() {
        int iRet = 0;
        this.lock();
        // The value matches that of an ArrayList with the same elements, which keeps it consistent
        // with equals.
        iRet = list.hashCode();
        this.unlock();
        return iRet;
    }

    @Override
    public int indexOf(Object arg0) {
        int iRet = 0;
        this.lock();
        // When no element matches, this returns -1 and the 0 set above is replaced.
        iRet = list.indexOf(arg0);
        this.unlock();
        return iRet;
    }

    @Override
    public boolean isEmpty() {
        boolean bRet = false;
        this.lock();
        bRet = list.isEmpty();
        this.unlock();
        return bRet;
    }

    @Override
    public Iterator iterator() {
        Iterator objRet = null;
        this.lock();
        // Only creating the iterator happens under the lock. Stepping through it later does not
        // hold the lock.
        objRet = list.iterator();
        this.unlock();
        return objRet;
    }

    @Override
    public int lastIndexOf(Object arg0) {
        int iRet = 0;
        this.lock();
        iRet = list.lastIndexOf(arg0);
        this.unlock();
        return iRet;
    }

    @Override
    public ListIterator listIterator() {
        ListIterator objRet = null;
        this.lock();
        objRet = list.listIterator();
        this.unlock();
        return objRet;
    }

    @Override
    public ListIterator listIterator(int arg0) {
        ListIterator objRet = null;
        this.lock();
        objRet = list.listIterator(arg0);
        this.unlock();
        return objRet;
    }

    @Override
    public E remove(int arg0) {
        Object objRet = null;
        this.lock();
        try {
            objRet = list.remove(arg0);
        } finally {
            this.unlock();
        }
        // The cast is unchecked because E is erased, so a wrong element type only fails where the
        // caller uses the value.
        return (E) objRet;
    }

    @Override
    public boolean remove(Object arg0) {
        boolean bRet = false;
        this.lock();
        bRet = list.remove(arg0);
        this.unlock();
        return bRet;
    }

    @Override
    public boolean removeAll(Collection arg0) {
        boolean bRet = false;
        this.lock();
        bRet = list.removeAll(arg0);
        this.unlock();
        return bRet;
    }

    @Override
    public boolean retainAll(Collection arg0) {
        boolean bRet = false;
        this.lock();
        bRet = list.retainAll(arg0);
        this.unlock();
        return bRet;
    }

    @Override
    public Object set(int arg0, Object arg1) {
        Object objRet = null;
        this.lock();
        try {
            objRet = list.set(arg0, arg1);
        } finally {
            this.unlock();
        }
        return objRet;
    }

    @Override
    public int size() {
        int iRet = 0;
        this.lock();
        iRet = list.size();
        this.unlock();
        return iRet;
    }

    @Override
    public List subList(int arg0, int arg1) {
        List objRet = null;
        this.lock();
        // The result is a view backed by the same ArrayList. Changes made through it reach the
        // list without the lock.
        objRet = list.subList(arg0, arg1);
        this.unlock();
        return objRet;
    }

    @Override
    public Object[] toArray() {
        Object[] objRet = null;
        this.lock();
        objRet = list.toArray();
        this.unlock();
        return objRet;
    }

    @Override
    public Object[] toArray(Object[] arg0) {
        Object[] objRet = null;
        this.lock();
        // If arg0 has room, the elements are copied into it, and the slot after the last element
        // is set to null when space is left over. Otherwise a new array of arg0's runtime type is
        // returned.
        objRet = list.toArray(arg0);
        this.unlock();
        return objRet;
    }
}
