/*
 * Declares an empty class with no fields or methods.
 */
package com.sydatro.api;

public class Placeholder {

}
