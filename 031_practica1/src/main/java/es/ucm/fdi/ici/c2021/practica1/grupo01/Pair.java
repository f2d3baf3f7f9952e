package es.ucm.fdi.ici.c2021.practica1.grupo01;

/**
 * A key and its value; equal pairs are one element of a set.
 */
public record Pair<K, V>(K key, V value) {

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
