package com.evvalia.tools;

//marker interface
public interface Marker2 {
}
