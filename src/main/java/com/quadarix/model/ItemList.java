/*
 * Wraps one raw List, and items is null until assigned.
 */
package com.quadarix.model;

import java.util.List;

public class ItemList {
    public List items;    
}
