/*
 * Empty package-private class with only a no-argument constructor and no state.
 */
package com.evvalia.adapter.file;

class EmptyStub {
    public EmptyStub() {
        
    }
}
