package es.ucm.fdi.hysteria.game.scene;

import es.ucm.fdi.hysteria.game.Item;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * 
 * Clase que desciende directamente de <i>Object</i>. Es utilizado por <i>Scene</i>.
 * Mantiene las reacciones preparadas por el juego para los ítems tras el paso a una nueva escena, y desencadena los procesos asociados a las mismas.
 * 
 *
 */
public class ReactionManager implements Serializable {
	private static final long serialVersionUID = 7483884148766022106L;

	Vector<Reaction> _reactions;
	String _default;
	
	/**
	 * Recibe el mensaje por defecto para los ítems para los cuales no fue "preparada" una reacción.
	 * Arroja IllegalArgumentException si recibe un mensaje nulo
	 */
	public ReactionManager( String message ){
		if ( message == null ) throw new IllegalArgumentException();
		_reactions = new Vector<Reaction>();
		_default = message;
	}

	/**
	 * Devuelve el mensaje de reacción para el ítem que se proporciona.
	 * Si el ítem procesado no debiera generar una reacción devolverá el mensaje por defecto
	 * Si el ítem es nulo arrojará <i>IllegalArgumentExcpetion</i>
	 * 
	 * @param i
	 */
	public String getReaction( Item i ){
		if ( i == null ) throw new IllegalArgumentException();
		
		Iterator<Reaction> it = _reactions.iterator();
		Reaction aux = null;
		
		// The first reaction in insertion order that matches the item wins. Later reactions to the
		// same item are never consulted.
		while ( it.hasNext() && aux == null ){
			Reaction r = it.next();
			if ( r.reactsTo( i ) ) aux = r;
		}
				
		// A matching reaction may toggle its related topics on first use. The default message
		// changes nothing.
		if ( aux != null ) return (aux).getMessage( i );
		else return _default;
	}

	/**
	 * Devuelve <i>true</i> si el ítem que se pasa a continuación debe ser extinguido por la reacción que el mismo genera
	 * Si el ítem es nulo arrojará <i>IllegalArgumentExcpetion</i>
	 */
	public boolean getReactionExtinguish( Item i ){
		if ( i == null ) throw new IllegalArgumentException();
		
		Iterator<Reaction> it = _reactions.iterator();
		Reaction aux = null;
		
		while ( it.hasNext() && aux == null ){
			Reaction r = it.next();
			if ( r.reactsTo( i ) ) aux = r;
		}
				
		// Items with no reaction are never extinguished.
		if ( aux != null ) return (aux).extinguishesItem( i );
		else return false;
	}
		
	/**
	 * Se utiliza para añadir una nueva reacción. No la añade si ya está contenida.
	 * Si la reacción a añadir es nula arrojará <i>IllegalArgumentExcpetion</i>
	 */
	public void addReaction( Reaction r ){
		if ( r == null ) throw new IllegalArgumentException();
		
		// Reaction does not override equals, so only the same instance is skipped. Two reactions
		// to one item can both be stored, and only the first one is ever used.
		if ( !_reactions.contains( r ) ) _reactions.add( r );
	}
	
	/**
	 * Devuelve acorde al ítem que se pase como parámetro si su poseedor mantiene reacción hacia el mismo o no.
	 * Si el ítem a pasar es nulo, <i>IllegalArgumentExcpetion</i> será arrojada
	 */
	public boolean hasReactionTo( Item i ){
		if ( i == null ) throw new IllegalArgumentException();
		
		Iterator<Reaction> it = _reactions.iterator();
		Reaction aux = null;
		
		while ( it.hasNext() && aux == null ){
			Reaction r = it.next();
			if( r.reactsTo( i ) ) aux = r;
		}
		
		if ( aux != null ) return true;
		else return false;
	}
}
