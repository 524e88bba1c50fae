/*
 * Generic contract for types that build a T when handed a data output stream.
 */
package com.evvalia.manager.fileutil;

import java.io.DataOutputStream;

public interface ReadAble<T> {
    public T readFromFile(DataOutputStream outputStream);
}
