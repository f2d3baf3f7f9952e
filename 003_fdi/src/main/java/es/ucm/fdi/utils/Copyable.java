package es.ucm.fdi.utils;

/**
 * Interfaz que debe implementar una clase que sea clonable por medio del
 * método {@link #copia()}
 * 
 * @param <E> El tipo de la clase que implementa esta interfaz
 */
public interface Copyable<E> {

	/**
	 * Devuelve una copia del objeto.
	 *
	 * @return Clon del objeto.
	 */
	public E copia();
	
}
