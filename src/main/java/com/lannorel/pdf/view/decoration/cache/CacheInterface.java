package com.lannorel.pdf.view.decoration.cache;

/**
 * Cache of one item per adapter position.
 */
public interface CacheInterface<T> {

    T get(int position);

    void put(int position, T item);

    void remove(int position);

    void clean();
}
