package es.ucm.fdi.hysteria.game.scene;

import java.io.Serializable;

/**
 * 
 * Clase que desciende directamente de <i>Object</i>. Es comenzada o aumentada por las <i>Scene</i>. Permite al motor del juego saber durante su flujo si una Localización nueva ha sido vista para así imprimir su texto de bienvenida. Comprueba, mantiene y desencadena el acceso a los textos introductorios de las escenas. 
 * 
 *
 */
class Intro implements Cloneable, Serializable {
	private static final long serialVersionUID = -4762018190296412084L;

	protected boolean _watched;
	protected String _text;
	
	public Intro( String text ){
		if ( text == null ) throw new IllegalArgumentException();
		_text = text;
		_watched = false;
	}
	
	
	/**
	 * Devuelve el texto del introducción y desencadena además <i>_watched = true</i>.
	 */
	public String getText(){
		// Reading the text is what marks the intro as watched. wasWatched() has no side effect.
		_watched = true;
		return _text;
	}
	
	/**
	 * Devuelve:
	 * <ul>
	 * 	<li><i>true</i> si ha sido vista</li>
	 * <li><i>false</i> en caso contrario</li>
	 * </ul> 
	 */
	public boolean wasWatched(){
		return _watched;
	}
	
	@Override
	public Object clone(){
		try{
			// The clone shares the _text string and starts with the original's watched state.
			// Later getText calls on one copy do not mark the other.
			Intro i = (Intro)super.clone();
			i._watched = this._watched;
			return i;
		} catch ( CloneNotSupportedException e ){
			e.printStackTrace();
			throw new Error();
		}
	}

}
