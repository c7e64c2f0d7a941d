/*
 * Keeps items in groups keyed by an int id and shows them as one flat list, for example to back a
 * sectioned list adapter. Flat positions run through the groups in the order each key was first
 * added, because LinkedHashMap keeps that order. getItem, getGroupId and getPositionInGroup all
 * use the same walk, which subtracts group sizes until the position falls inside a group. Nothing
 * is synchronized.
 */
package com.telrato.lty.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupedDataSet {

    /**
     * Putting an existing key again does not move it, so a group's place in the flat order is
     * fixed until it is removed or clearAll runs.
     */
    LinkedHashMap<Integer, List> groups = new LinkedHashMap<>();

    public void setGroup(int groupId, List data) {
        List list = groups.get(groupId);
        if (list == null) {
            list = new ArrayList();
            groups.put(groupId, list);
        } else {
            // The existing list is cleared rather than replaced, so the group keeps its slot and
            // its list instance.
            list.clear();
        }
        // With null data the group still exists, but it is empty.
        if (data != null) {
            list.addAll(data);
        }
    }

    public void appendToGroup(int groupId, List data) {
        List list = groups.get(groupId);
        if (list == null) {
            list = new ArrayList();
            groups.put(groupId, list);
        }
        if (data != null) {
            list.addAll(data);
        }
    }

    public void addItem(int groupId, Object object) {
        List list = groups.get(groupId);
        if (list == null) {
            list = new ArrayList();
            groups.put(groupId, list);
        }
        list.add(object);
    }

    public int getItemCount() {
        int count = 0;
        Iterator<Map.Entry<Integer, List>> it = groups.entrySet().iterator();
        while (it.hasNext()) {
            List list = it.next().getValue();
            if (list != null) {
                count += list.size();
            }
        }
        return count;
    }

    public Object getItem(int position) {
        Iterator<Map.Entry<Integer, List>> it = groups.entrySet().iterator();
        while (it.hasNext()) {
            List list = it.next().getValue();
            if (list != null) {
                // Worked walk: with group sizes 3 and 2, position 4 is past the first group (4 >
                // 2), becomes 1, and then lands in the second group at index 1. Empty groups are
                // skipped because size - 1 is -1. The position must be 0 or more; past the end
                // gives null.
                if (position > list.size() - 1) {
                    position -= list.size();
                } else {
                    return list.get(position);
                }
            }
        }
        return null;
    }

    public int getGroupId(int position) {
        Iterator<Map.Entry<Integer, List>> it = groups.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, List> entry = it.next();
            List list = entry.getValue();
            if (list != null) {
                if (position > list.size() - 1) {
                    position -= list.size();
                } else {
                    return entry.getKey();
                }
            }
        }
        // -1 means the position lies past the last item.
        return -1;
    }

    public int getPositionInGroup(int position) {
        Iterator<Map.Entry<Integer, List>> it = groups.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, List> entry = it.next();
            List list = entry.getValue();
            if (list != null) {
                if (position > list.size() - 1) {
                    position -= list.size();
                } else {
                    // Returns the index left after subtracting the sizes of the earlier groups.
                    return position;
                }
            }
        }
        return -1;
    }

    public void clearGroup(int groupId) {
        List list = groups.get(groupId);
        if (list != null) {
            list.clear();
        }
    }

    /**
     * Drops the groups and their order; clearAllItems below keeps every key and its place and only
     * empties the lists.
     */
    public void clearAll() {
        groups.clear();
    }

    public void clearAllItems() {
        Iterator<Map.Entry<Integer, List>> it = groups.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, List> entry = it.next();
            List list = entry.getValue();
            if (list != null) {
                list.clear();
            }
        }
    }

    /**
     * An int argument is boxed to Integer, so it matches the map's key.
     */
    public void removeGroup(Object object) {
        groups.remove(object);
    }
}
