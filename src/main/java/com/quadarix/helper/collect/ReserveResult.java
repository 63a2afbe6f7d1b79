/*
 * Holds parsed items in response order plus a sid index, used to drop duplicates and to check
 * membership.
 */
package com.quadarix.helper.collect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReserveResult {
    public List items;
    public Map itemsById;

    public ReserveResult() {
        this.items = new ArrayList();
        this.itemsById = new HashMap();
    }
}
