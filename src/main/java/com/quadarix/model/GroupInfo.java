/*
 * Named group whose items list is a raw ArrayList, so its elements are unchecked.
 */
package com.quadarix.model;

import java.util.ArrayList;

public class GroupInfo {
    public String name;
    public String id;
    public ArrayList items;

}
