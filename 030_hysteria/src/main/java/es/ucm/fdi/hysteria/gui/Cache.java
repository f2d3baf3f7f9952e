/*
 * Memoizes values built by the factory for each key, creating each one on its first request.
 */
package es.ucm.fdi.hysteria.gui;

import java.util.Hashtable;

public class Cache<V,T>
{
    private Hashtable<V,T> _cache;
    private Factory<T> _factory;
    
    public Cache(Factory<T> fact) { _cache = new Hashtable<V,T>(); _factory = fact; }
    public T getFromCache(V v) {
        // The factory runs once per key; Hashtable rejects a null result from it.
        if (!_cache.containsKey(v)) _cache.put(v, _factory.create(v));
        return _cache.get(v);
    }
    
    public static interface Factory<T> {
        public T create(Object v);
    }
}
