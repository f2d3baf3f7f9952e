package es.ucm.fdi.hysteria.game.scene;

import es.ucm.fdi.hysteria.exception.ItemNotAppropiateForReactionException;
import es.ucm.fdi.hysteria.game.Item;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * 
 * Clase que desciende directamente de <i>Object</i>. Es utilizado por <i>ReactionManager</i>.
 * Representa una reacción ante un ítem presentado cuando se ha entrado en una nueva escena.
 * 
 *
 */
public class Reaction implements Serializable {
	private static final long serialVersionUID = -5574504581093349456L;

	String _message;
	Item _item;
	boolean _watched;
	boolean _extinguish;
	
	Vector<Topic> _relatedEnable;
	Vector<Topic> _relatedDisable;
	
	/**
	 * Recibe el ítem que generará la reacción, así como el texto y si debe desaparecer
	 * 
	 * @param item
	 * @param message
	 */
	public Reaction( Item item, String message, boolean extinguish ){
		if(item == null || message == null ) throw new IllegalArgumentException();
		_item = item;
		_message = message;
		_watched = false;
		_relatedEnable = new Vector<Topic>();
		_relatedDisable = new Vector<Topic>();
		_extinguish = extinguish;
	}

	/**
	 * Devuelve true si el item en cuestión era para el cual está "preparada"
	 */
	public boolean reactsTo( Item item ){
		if ( item == null ) throw new IllegalArgumentException();
		// This is an identity comparison. Only the exact Item instance given to the constructor
		// triggers the reaction, not an equal copy.
		if ( item == _item ) return true;
		else return false;
	}
	
	/**
	 * Devuelve su flag <i>_watched</i>
	 */
	public boolean wasWatched(){
		return _watched;
	}
	
	/**
	 * Devuelve el mensaje asociado a la reacción y, la primera vez, habilita o deshabilita los temas preparados como relacionados.
	 * Arroja <i>IllegalArgumentException</i> si se le envía un ítem nulo y <i>ItemNotAppropiateForReactionException</i> si le envían un ítem que no es con el que reacciona.
	 */
	public String getMessage( Item item ){
		if ( item == null ) throw new IllegalArgumentException();
		// A foreign item is rejected before any state changes, so only the matching item toggles
		// topics.
		if ( _item != item ) throw new ItemNotAppropiateForReactionException();
		
		if ( reactsTo( item ) ){ //Habilitamos o deshabilitamos sus temas relacionados.
			// Topics are toggled only on the first delivery. Later calls return the message
			// without re-applying them. Enabling runs before disabling, so a topic in both lists
			// ends disabled.
			if ( !_watched ){
				if ( _relatedEnable.size() > 0 ){
					Iterator<Topic> i = _relatedEnable.iterator();
					while( i.hasNext() ) i.next().setEnabled( true );
				}
				if ( _relatedDisable.size() > 0 ){
					Iterator<Topic> i = _relatedDisable.iterator();
					while( i.hasNext() ) i.next().setEnabled( false );
				}
			}
			_watched = true;
			return _message;
		}
	
		else throw new ItemNotAppropiateForReactionException();
	}
	
	/**
	 * Añade un tema a su conjunto de relacionados
	 * Arroja IllegalArgumentException si recibe un tema nulo
	 */
	public void addRelated( Topic t, boolean enable ){
		if ( t == null ) throw new IllegalArgumentException();
		
		// Each list ignores duplicates, but the same topic may be in both lists.
		if ( enable ){ if ( !_relatedEnable.contains( t ) ) _relatedEnable.add( t ); }
		else{
			if ( !_relatedDisable.contains( t ) ) _relatedDisable.add( t );
		}

	}
	
	/**
	 * Devuelve verdadero o falso dependiendo de si extingue el ítem que se le pasa o no, y falso de forma no bloqueante si no le es pasado un ítem del cual reacciona.
	 */
	public boolean extinguishesItem( Item i ){
		if ( i == null ) throw new IllegalArgumentException();
		
		// For an item this reaction does not handle, the answer is false rather than an exception.
		if ( reactsTo( i ) ) return _extinguish;
		else return false;
	}
}
