package es.ucm.fdi.hysteria.game.scene;

import es.ucm.fdi.hysteria.game.ItemRepository;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * 
 * Clase que desciende directamente de <i>Object</i>. Es utilizado por <i>Scene</i>.
 * Encapsula información sobre los temas de una escena. Almacena un vector de Topic por composición.
 * 
 *
 */
class TopicManager implements Serializable {	
	private static final long serialVersionUID = -932990165970854840L;

	protected Vector<Topic> v;
		
	public TopicManager(){
		v = new Vector<Topic>();
	}
		
	/**
	 * Añade un tema. Si el tema ya estaba contenido no hace nada y devuelve false.
	 * Arroja <i>IllegalArgumentException</i> si se le pasa un Topic nulo.
	 * 
	 * @param topic
	 */
	public boolean addTopic( Topic topic ){
		if ( topic == null ) throw new IllegalArgumentException();
		// contains uses equals, and Topic does not override it. Only the same instance counts as
		// already present.
		if ( topic != null && !v.contains( topic ) ){ v.add( topic ); return true; } else return false;
	}
	
	/**
	 * Utilizado sólo para hacerlo público.
	 * 
	 * @return int
	 */
	public int size(){
		return (v.size());
	}

	/**
	 * Devuelve <i>true</i> si algún tema final ya ha sido visto.
	 * 
	 * @return boolean
	 */
	public boolean isFinished(){
		Iterator<Topic> i = v.iterator();
		// One watched final topic is enough. Unwatched or non-final topics do not matter, and an
		// empty manager is never finished.
		while ( i.hasNext() ){ Topic t = i.next(); if ( t.isFinal() && t.wasWatched() ) return true; }
		return false;
	}

	/**
	 * Devuelve el tema que ocupa la posición indicada entre los temas habilitados.
	 * Devuelve null si no existe.
	 * 
	 * @param i
	 * @return Topic
	 */
	public Topic getTopic( int i ){
		// Positions count enabled topics only, in insertion order. For example, with [A enabled, B
		// disabled, C enabled], getTopic(0) is A, getTopic(1) is C and getTopic(2) is null. A
		// negative index never matches.
		Iterator<Topic> it = v.iterator();
		int count = 0;
		Topic t = null;
		if ( size() > 0 ){
			while( it.hasNext() ){
				t = it.next();
				if ( t.isEnabled() ){
					if ( count == i ) return t;
					else count++;
				}				
			}
		}
		else return null;
		return null;
	}

	/**
	 * Devuelve el tema requerido acorde al _title especificado, sin distinguir mayúsculas.
	 * Devuelve null si no existe.
	 * 
	 * @param title
	 * @return Topic
	 */
	public Topic getTopic( String title ){
		if ( title == null ) throw new IllegalArgumentException();
		
		Iterator<Topic> i = v.iterator();
		Topic t = null;
		
		if ( size() > 0 ){
			// The search covers all topics, enabled or not. The first case-insensitive match in
			// insertion order is returned.
			t = i.next();
			while ( !t.getTitle().equalsIgnoreCase( title ) && i.hasNext() ) t = i.next();
		}
			
		if ( t != null && t.getTitle().equalsIgnoreCase( title ) ) return t;
		else return null;
	}
	
	/**
	 * Devuelve "true" si el tópico proporciona items, y de forma exclusivamente delegativa.
	 */
	public boolean topicHasItems( int i ){
		// getTopic returns null for an unknown position, so callers check hasTopic first, as Scene
		// does.
		return getTopic( i ).givesItem();
	}
	
	/**
	 * Devuelve "true" si el tópico proporciona items, y de forma exclusivamente delegativa.
	 */
	public boolean topicHasItems( String title ){
		if ( title == null ) throw new IllegalArgumentException();
		return getTopic( title ).givesItem();
	}
	
	/**
	 * Devuelve, y de forma exclusivamente delegativa los items para una pregunta.
	 */
	public ItemRepository getTopicItems( int i ){
		return getTopic( i ).getItems();
	}
	
	public ItemRepository getTopicItems( String title ){
		if ( title == null ) throw new IllegalArgumentException();
		return getTopic( title ).getItems();
	}
	
	/**
	 * Comprueba si existe un tema habilitado en la posición i
	 */
	public boolean hasTopic( int i ){
		Iterator<Topic> it = v.iterator();
		int count = 0;
		while ( it.hasNext() ) if ( it.next().isEnabled() ) count++;
		// This uses the same counting as getTopic(int): valid positions run from 0 to count-1 over
		// enabled topics.
		if ( i >= 0 && i < count ) return true;
		else return false;	
	}

	/**
	 * Comprueba si existe un tema con el título s
	 * Arroja IllegalArgumentException si recibe el parámetro como nulo.
	 * 
	 * @param s
	 */
	public boolean hasTopic( String s ){
		if ( s == null ) throw new IllegalArgumentException();
		
		Iterator<Topic> i = v.iterator();
		Topic t = null;
		
		if ( size() > 0 ){
			// As in hasTopic(int), only an enabled topic counts, so a disabled one is not read.
			t = i.next();
			while ( !t.getTitle().equalsIgnoreCase( s ) && i.hasNext() ) t = i.next();
			return t.getTitle().equalsIgnoreCase( s ) && t.isEnabled();
		}
		else return false;
	}
	
	/**
	 * Enlista los títulos de todos los temas habilitados
	 *
	 * @return Vector<String>
	 */
	public Vector<String> getTitles(){
		Iterator<Topic> i = this.v.iterator();
		Vector<String> v = new Vector<String>();
		
		while ( i.hasNext() ){
			Topic t = i.next();
			if ( t.isEnabled() ){
				// Unwatched titles get the suffix, so "Door" becomes "Door *NEW*". The listed text
				// then no longer matches the topic's title in getTopic(String).
				if ( !t.wasWatched() )	v.add( (t.getTitle() + " *NEW*") );
				else v.add( t.getTitle() );
			}
		}
		return v;
	}
}
