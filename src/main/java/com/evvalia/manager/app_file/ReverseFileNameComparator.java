/*
 * Sorts Files by name in reverse lexicographic order, so "b.gps" comes before "a.gps".
 */
package com.evvalia.manager.app_file;

import java.io.File;
import java.util.Comparator;

class ReverseFileNameComparator implements Comparator<File> {
	ReverseFileNameComparator(AppStorageManager ownerVar){
		this.owner = ownerVar;
	}
	final AppStorageManager owner;
	/**
	 * Swapping a and b reverses the order that String.compareTo gives.
	 */
	public int compareFileNames(File a, File b){
		return b.getName().compareTo(a.getName());
	}

	@Override
	public int compare(File file, File t1) {
		return compareFileNames(file, t1);
	}
}
