package es.ucm.fdi.utils;

/**
 * Implementación sencilla de un contenedor para un único elemento de tipo referencia.
 * Es útil para simular el paso de valores por referencia en un parámetro de 
 * un método
 * 
 * @param <E> El tipo de elemento apuntado
 */
public class Pointer<E> {

	/**
	 * Public and mutable so a called method can set it; it holds null until assigned.
	 */
	public E reference;
}
