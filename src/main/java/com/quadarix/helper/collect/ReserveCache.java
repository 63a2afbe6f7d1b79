/*
 * Keeps an in-memory copy of reserved items in two views: a map from sid to item for lookups, and
 * a list ordered newest-first for display. ReserveMovieHelper fills it once through initialize and
 * then mirrors each local write into it. getAll hands out a copy, so callers can't reshape the
 * internal list.
 */
package com.quadarix.helper.collect;

import com.quadarix.model.CollectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReserveCache {
    private Map itemsById = new HashMap();
    private List itemsList = new ArrayList();
    private boolean initialized = false;

    public void reset() {
        this.itemsById.clear();
        this.itemsList.clear();
        this.initialized = false;
    }

    public void add(CollectItem item) {
        this.itemsById.put(item.sid, item);
        // Index 0 puts the newest reserve at the head of the list.
        this.itemsList.add(0, item);
    }

    public void removeById(String id) {
        try {
            this.itemsList.remove(this.itemsById.remove(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateFlag(String id, boolean flag) {
        // An id not in the map yields null here, so the flag write throws and is only logged.
        try {
            ((CollectItem) this.itemsById.get(id)).reminder = flag;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initialize(List items) {
        // Only reset clears this flag. clear empties both collections, but a later initialize
        // still throws.
        if (this.initialized) {
            throw new Error("has be inited");
        }
        this.itemsList.addAll(items);
        for (CollectItem item : (List<CollectItem>) items) {
            this.itemsById.put(item.sid, item);
        }
        this.initialized = true;
    }

    public void clear() {
        this.itemsById.clear();
        this.itemsList.clear();
    }

    public boolean contains(String id) {
        return this.itemsById.containsKey(id);
    }

    public List getAll() {
        return new ArrayList(this.itemsList);
    }
}
