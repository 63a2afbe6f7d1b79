/*
 * A name plus a raw ArrayList of items; both start null.
 */
package com.quadarix.model;

import java.util.ArrayList;

public class NamedList {
    public String name;
    public ArrayList items;
}
