package es.ucm.fdi.hysteria.game.scene;

import es.ucm.fdi.hysteria.exception.SceneNotActiveException;
import es.ucm.fdi.hysteria.game.Item;
import es.ucm.fdi.hysteria.game.ItemRepository;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Clase que desciende directamente de <i>Object</i>. Es utilizado por <i>Scene</i>.
 * Encapsula un tema de una escena (pregunta al actor), con los temas relacionados que habilita o deshabilita y un ItemRepository de los ítems que proporciona.
 * 
 * @see Scene
 * @see TopicManager
 * @see ItemRepository
 */
public class Topic implements Cloneable, Serializable {
	private static final long serialVersionUID = -3886275083535488112L;

	protected boolean _enabled;
	protected boolean _watched;
	protected boolean _final;
	
	protected String _title;
	protected String _text;
	
	Vector<Topic> _relatedToEnable;
	Vector<Topic> _relatedToDisable;
	
	ItemRepository _items;
	
	/**
	 * Recibe respectivamente el título y el texto del tema, ambos como String.
	 * Arroja IllegalArgumentException si recibe cualquiera de los parámetros como nulo.
	 * 
	 * @param title
	 * @param text
	 */
	public Topic( String title, String text ){
		// All flags start false. A topic built with the two- or three-argument constructor cannot
		// report its text until something enables it.
		if ( title == null || text == null ) throw new IllegalArgumentException();
		_title = title;
		_text = text;
		_watched = false;
		_enabled = false;
		_final = false;
		_relatedToEnable = new Vector<Topic>();
		_relatedToDisable = new Vector<Topic>();
		_items = new ItemRepository();
	}

	/**
	 * Recibe respectivamente el título, el texto del tema y el tag ___final___.
	 * Arroja IllegalArgumentException si recibe el título o el texto como nulo.
	 * 
	 * @param title
	 * @param text
	 * @param end
	 */
	public Topic( String title, String text, boolean end ){
		this( title, text );
		_final = end;
	}

	/**
	 * Recibe respectivamente el título, el texto del tema, el tag __final__ y __enabled__.
	 * Arroja IllegalArgumentException si recibe el título o el texto como nulo.
	 * 
	 * @param title
	 * @param text
	 * @param end
	 * @param enabled
	 */
	public Topic( String title, String text, boolean end, boolean enabled ){
		this( title, text, end );
		_enabled = enabled;
	}

	/**
	 * Devuelve su título.
	 */
	public String getTitle(){
		return _title;
	}
	
	/**
	 * Arroja SceneNotActiveException en caso de recibir disparo estando el tópic enabled en false.
	 * Devuelve además el texto del tema y habilita o deshabilita los relacionados.
	 */
	public String reportText(){
		// Only enabled topics can be read. _watched is set before related topics are toggled.
		// Enabling runs before disabling, so a topic in both lists ends disabled. A topic that
		// lists itself for disabling switches itself off after being read.
		if ( !_enabled ) throw new SceneNotActiveException();
		_watched = true;
		if ( _relatedToEnable.size() > 0 ){
			Iterator<Topic> i = _relatedToEnable.iterator();
			while( i.hasNext() ) i.next().setEnabled( true );
		}
		if ( _relatedToDisable.size() > 0 ){
			Iterator<Topic> i = _relatedToDisable.iterator();
			while( i.hasNext() ) i.next().setEnabled( false );
		}
		return _text;
	}

	/**
	 * Devuelve:
	 * <ul>
	 * 	<li><i>true</i> cuando su texto ya ha sido reportado</li>
	 * <li><i>false</i> en caso contrario</li>
	 * </ul> 
	 */
	public boolean wasWatched(){
		return _watched;
	}
	
	/**
	 * Devuelve:
	 * <ul>
	 * 	<li><i>true</i> cuando el reporte de texto está habilitado</li>
	 * <li><i>false</i> en caso contrario</li>
	 * </ul> 
	 */

	public boolean isEnabled(){
		return _enabled;
	}
	
	/**
	 * Devuelve:
	 * <ul>
	 * 	<li><i>true</i> cuando es "final"</li>
	 * <li><i>false</i> en caso contrario</li>
	 * </ul> 
	 */
	public boolean isFinal(){
		return _final;
	}
	
	/**
	 * Cambia el estado de _enabled.
	 * 
	 * @param enabled
	 */
	public void setEnabled( boolean enabled ){
		// _watched is not touched, so a re-enabled topic keeps its watched state and gets no *NEW*
		// mark.
		_enabled = enabled;
	}
	
	/**
	 * Recibe otro <i>Topic</i> y booleano.
	 * Acorde a éste segundo arreglará setearle <i>_enabled=true</i> o <i>_enabled=false</i>
	 * 
	 * Si recibe un tópico nulo arrojará <i>IllegalArgumentException</i>
	 * 
	 * @param topic
	 * @param enable
	 */
	public boolean addRelated( Topic topic, boolean enable ){
		if ( topic == null ) throw new IllegalArgumentException();
		if ( enable ){
			// Returns false for a duplicate in the chosen list. The same topic may still be added
			// to both lists.
			if ( topic != null && !_relatedToEnable.contains( topic ) ){ _relatedToEnable.add( topic ); return true; } else return false;
		}
		else{ 
			if ( topic != null && !_relatedToDisable.contains( topic ) ){ _relatedToDisable.add( topic ); return true; } else return false; }
		}
	

	/**
	 * Establece la relación tópico-item de forma exclusivamente delegativa a <i>ItemRepository</i>
	 * 
	 * Si el ítem que se quiere añadir es nulo arrojará <i>IllegalArgumentException</i>
	 * 
	 * @param i
	 */
	public void addItem( Item i ){
		if ( i == null ) throw new IllegalArgumentException();
		_items.addItem( i );
	}

	/**
	 * Devuelve "true" si el tópico proporciona items, y de forma exclusivamente delegativa.
	 */
	public boolean givesItem(){
		// This is true as soon as at least one item has been added.
		return !_items.isEmpty();
	}
	
	/**
	 * Devuelve en su caso el ítem mantenido de forma exclusivamente delegativa a <i>ItemRepository</i>.
	 */
	public ItemRepository getItems(){
		// This is the topic's own repository, not a copy.
		return _items;
	}
	
	/**
	 * Devuelve una réplica del objeto como tipo genérico <i>Object</i>
	 * 
	 * @see ItemRepository
	 */
	@Override
	public Object clone(){
		try{
			// This is a shallow copy. The clone shares the related-topic lists and the item
			// repository with the original, so relations or items added through either copy affect
			// both. Only the flags are kept per copy.
			Topic t = (Topic)super.clone();
			t._enabled = this._enabled;
			t._watched = this._watched;
			return t;
		} catch ( CloneNotSupportedException e ){
			e.printStackTrace();
			throw new Error();
		}
	}

}
