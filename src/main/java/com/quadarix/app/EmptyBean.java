/*
 * Empty class with no fields or methods.
 */
package com.quadarix.app;

public class EmptyBean {
}
