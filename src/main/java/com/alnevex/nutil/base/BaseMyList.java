/*
 * An ArrayList whose key lookups scan from index 0 and stop at the first item that isMatch
 * accepts, so each lookup takes time linear in the size.
 */
package com.alnevex.nutil.base;

import java.util.ArrayList;

/**
 * A list whose items are looked up by a key; isMatch says whether an item has the key.
 */
public abstract class BaseMyList<T, K> extends ArrayList<T> {

    protected abstract boolean isMatch(T item, K key);

    /**
     * The first item with the key, or null.
     */
    public T findByKey(K key) {
        for (int i = 0; i < size(); i++) {
            T item = get(i);
            if (isMatch(item, key)) {
                return item;
            }
        }
        return null;
    }

    public T getByKey(K key) {
        return findByKey(key);
    }

    /**
     * Removes the first item with the key and returns it, or null when none has it.
     */
    public T removeByKey(K key) {
        for (int i = 0; i < size(); i++) {
            if (isMatch(get(i), key)) {
                return remove(i);
            }
        }
        return null;
    }

    public boolean containsKey(K key) {
        // False both when no item matches and when the matching item is itself null.
        return findByKey(key) != null;
    }
}
