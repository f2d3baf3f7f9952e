package es.ucm.fdi.hysteria.game.scene;

import es.ucm.fdi.hysteria.exception.NoImageException;
import es.ucm.fdi.hysteria.exception.TopicNonExistantException;
import es.ucm.fdi.hysteria.game.Item;
import es.ucm.fdi.hysteria.game.ItemRepository;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * 
 * Clase que desciende directamente de <i>Object</i>.
 * Encapsula información sobre los temas y el flujo de actividades (reacciones) que un actor mantiene con respecto al jugador.
 *
 */
public class Scene implements Cloneable, Serializable {
	private static final long serialVersionUID = -3707171021181113217L;
		
	protected boolean _enabled;
	protected Intro _intro;
	protected TopicManager _topics;
	protected ReactionManager _reactions;
	
	protected Vector<Scene> _relatedToEnable;
	protected Vector<Scene> _relatedToDisable;
	
	protected String _image;
	
	/**
	 * Se recibe el texto introductorio y el mensaje por defecto para el comportamiento del ReactionManager ante ítems para los cuales no fueron "preparadas" acciones.
	 * Arroja IllegalArgumentException si recibe cualquiera de los parámetros como nulo.
	 * 
	 * @param introText
	 * @param reactionDefault
	 */
	public Scene( String introText, String reactionDefault ){
		if ( introText == null || reactionDefault == null ) throw new IllegalArgumentException();
		
		// New scenes start disabled unless a constructor taking enabled says otherwise. Topics and
		// reactions start empty.
		_enabled = false;
		_topics = new TopicManager();
		_relatedToEnable = new Vector<Scene>();
		_relatedToDisable = new Vector<Scene>();
		_intro = new Intro( introText );
		_reactions = new ReactionManager( reactionDefault );
		// hasImage() and getImage() rely on null meaning "no image". The image constructors reject
		// null to keep that meaning.
		_image = null;
	}
	
	/**
	 * Se encarga de la construcción del objeto con una imagen
	 * Arroja IllegalArgumentException si recibe cualquiera de los parámetros como nulo.
	 * 
	 * @param introText
	 * @param reactionDefault
	 * @param image
	 */
	public Scene( String introText, String reactionDefault, String image ){
		this( introText, reactionDefault );
		if ( image == null ) throw new IllegalArgumentException();
		_image = image;
	}
	
	/**
	 * Se encarga de la construcción del objeto con interruptor enabled
	 * Arroja IllegalArgumentException si recibe cualquiera de los parámetros como nulo.
	 * 
	 * @param introText
	 * @param reactionDefault
	 * @param enabled
	 */
	public Scene( String introText, String reactionDefault, boolean enabled ){
		this( introText, reactionDefault );
		_enabled = enabled;
	}
	
	/**
	 * Se encarga de la construcción del objeto con una imagen con interruptor enabled
	 * Arroja IllegalArgumentException si recibe cualquiera de los parámetros como nulo.
	 * 
	 * @param introText
	 * @param reactionDefault
	 * @param enabled
	 * @param image
	 */
	public Scene( String introText, String reactionDefault, boolean enabled, String image ){
		this( introText, reactionDefault, enabled );
		if ( image == null ) throw new IllegalArgumentException();
		_image = image;
	}

	
	/**
	 * Añade un tema exclusivamente de forma delegativa a <i>TopicManager</i>
	 * Arroja IllegalArgumentException si recibe el parámetro como nulo
	 * 
	 * @param t
	 */
	public void addTopic( Topic t ){
		if ( t == null ) throw new IllegalArgumentException();
		_topics.addTopic( t );
	}
	
	/**
	 * Desencadena correspondencia con otra escena. <i>enable</i> decide si a ésta se le asigna <i>enabled = true</i> o <i>enabled = false</i>
	 * Deberá recibir una <i>Scene</i> válida
	 * Arroja IllegalArgumentException si recibe el primer parámetro como nulo.
	 * 
	 * @param s
	 * @param enable
	 */
	public boolean addRelated( Scene s, boolean enable ){
		if ( s == null ) throw new IllegalArgumentException();
		// Returns false when s is already in the chosen list. A scene may be in both lists, and
		// checkFinished then leaves it disabled because disabling runs second.
		if ( enable ){ if ( s != null && !_relatedToEnable.contains( s ) ){ _relatedToEnable.add( s ); return true; } else return false; }
		else{ if ( s != null &&  !_relatedToDisable.contains( s ) ){ _relatedToDisable.add( s ); return true; } else return false; }
	}
	
	/**
	 * Añade una reacción de forma exclusivamente delegativa a <i>ReactionManager</i>
	 * Si nos envían la reacción como nula arrojará <i>IllegalArgumentExcpetion</i>
	 * 
	 * @param r
	 */
	public void addReaction( Reaction r ){
		if ( r == null ) throw new IllegalArgumentException();
		_reactions.addReaction( r );
	}

	/**
	 * Devuelve su variable _enabled
	 */
	public boolean isEnabled(){
		return _enabled;
	}
	
	/**
	 * Setea la variable _enabled. 
	 * Podrá ponerse en false para dar de baja a la <i>Scene</i> del juego; en ese caso comprueba antes si ha finalizado.
	 * 
	 * @param enabled
	 */
	public void setEnabled( boolean enabled ){
		// Disabling first runs checkFinished, so a finished scene still propagates to its related
		// scenes when switched off from outside. _enabled ends false either way. Related scenes
		// are disabled through this same method, so finishing can cascade along a chain of scenes.
		// Enabling runs no check.
		if ( enabled == false ) checkFinished();
		_enabled = enabled;
	}

	/**
	 * Consulta y arroja de forma exclusivamente delegativa si el texto introductorio ha sido o no visto
	 */
	public boolean introWatched(){
		// A missing intro counts as watched.
		if ( _intro != null && !_intro.wasWatched() ) return false;
		else return true;
	}
	
	/**
	 * Exclusivamente delegativo. Consulta y arroja el texto introductorio de la escena de forma exclusivamente delegativa a <i>Intro</i>.
	 */
	public String reportIntro(){
		// This marks the intro as watched as a side effect.
		return _intro.getText();
	}
	
	/**
	 * Devuelve los títulos de los topics habilitados, marcando los no vistos como nuevos
	 */		
	public Vector<String> getTitles(){
		return _topics.getTitles();
	}
	
	/**
	 * Devuelve el texto del tópic al que se haga referencia contenido en <i>TopicManager</i> y comprueba si la <i>Scene</i> ha finalizado.
	 * Al consultarlo se habilitan o deshabilitan los relacionados al Topic consultado.
	 * 
	 * @param i
	 */
	public String getText( int i ){
		// i counts only enabled topics, as in TopicManager.getTopic(int), so call hasTopic(i)
		// first. Reporting toggles the topic's related topics before the finish check, so reading
		// a final topic finishes the scene on this same call.
		String s = _topics.getTopic( i ).reportText();
		checkFinished();
		return s;
	}
	
	/**
	 * Devuelve el texto del tópic al que se haga referencia contenido en <i>TopicManager</i> y comprueba si la <i>Scene</i> ha finalizado.
	 * Al consultarlo se habilitan o deshabilitan los relacionados al Topic consultado.
	 * Arroja <i>IllegalArgumentException</i> si recibe el parámetro como nulo.
	 * 
	 * @param title
	 */
	public String getText( String title ){
		if ( title == null ) throw new IllegalArgumentException();
		// The title lookup also matches disabled topics. For those, reportText throws
		// SceneNotActiveException.
		String s = _topics.getTopic( title ).reportText();
		checkFinished();
		return s;
	}
	
	/**
	 * Devuelve de forma exclusivamente delegativa a <i>TopicManager</i> si dicho tópic tiene o no un ítem asociado
	 * 
	 * @param i
	 */
	public boolean hasItems( int i ){
		// This guards topicHasItems, which expects the topic to exist.
		if ( _topics.hasTopic( i ) ) return _topics.topicHasItems( i );
		else return false;
	}
	
	public boolean hasItems( String title ){
		if ( title == null ) throw new IllegalArgumentException();
		if ( _topics.hasTopic( title ) ) return _topics.topicHasItems( title );
		else return false;
	}
	
	/**
	 * Devuelve los ítems de forma exclusivamente delegativa a <i>TopicManager</i>
	 * Arroja <i>TopicNonExistantException</i> si el tópic no existe
	 * 
	 * @param i
	 */
	public ItemRepository getTopicItems( int i ){
		if ( _topics.hasTopic( i ) ) return _topics.getTopicItems( i );
		else throw new TopicNonExistantException();
	}	
	
	public ItemRepository getTopicItems( String title ){
		if ( title == null ) throw new IllegalArgumentException();
		if ( _topics.hasTopic( title ) ) return _topics.getTopicItems( title );
		else throw new TopicNonExistantException();
	}
	
	/**
	 * Comprueba y en caso positivo, finaliza la <i>Scene</i>. Desencadena en su caso el enable/disable de las escenas relacionadas
	 * 
	 */
	protected boolean checkFinished(){
		// The scene is finished as soon as any final topic has been watched, and that stays true.
		// Every later call therefore re-applies the related enable and disable and clears _enabled
		// again. Enabling runs before disabling, so a scene in both lists ends disabled.
		if ( _topics.isFinished() ){
			if ( _relatedToEnable.size() > 0 ){
				Iterator<Scene> iter = _relatedToEnable.iterator();
				while( iter.hasNext() ) iter.next().setEnabled( true );
			}
			if ( _relatedToDisable.size() > 0 ){
				Iterator<Scene> iter = _relatedToDisable.iterator();
				while( iter.hasNext() ) iter.next().setEnabled( false );
			}
			_enabled = false;
			return true;
		}
		else return false;
	}
	
	/**
	 * Comprueba de forma exclusivamente delegativa si existe el tópic habilitado indicado.
	 * 
	 * @param i
	 */
	public boolean hasTopic( int i ){
		return _topics.hasTopic( i );	
	}
	
	/**
	 * Comprueba de forma exclusivamente delegativa si existe un tópic con ese título.
	 * Si nos pasan s null arrojará IllegalArgumentException
	 * 
	 * @param s
	 */
	public boolean hasTopic( String s ){
		if ( s == null ) throw new IllegalArgumentException();
		return _topics.hasTopic( s );	
	}
	
	/**
	 * Devuelve el mensaje al presentar el ítem a su poseedor, de forma exclusivamente delegativa a la ReactionManager
	 * Si el ítem a pasar es nulo, <i>IllegalArgumentExcpetion</i> será arrojada
	 * 
	 * @param i
	 */
	public String presentItem( Item i ){
		if ( i == null ) throw new IllegalArgumentException();
		return _reactions.getReaction( i );
	}

	/**
	 * Devuelve _true_ si debe extinguir el ítem a su poseedor, de forma exclusivamente delegativa a la ReactionManager
	 * Si el ítem a pasar es nulo, <i>IllegalArgumentExcpetion</i> será arrojada
	 * 
	 * @param i
	 */
	public boolean presentItemExtinguish( Item i ){
		if ( i == null ) throw new IllegalArgumentException();
		return _reactions.getReactionExtinguish( i );
	}
	
	/**
	 * Devuelve verdadero o falso de acuerdo a si tiene o no asociada una imagen la escena
	 */
	public boolean hasImage(){
		if ( _image != null ) return true;
		else return false; 
	}
	
	/**
	 * Si tiene asociada imagen devuelve su dirección en el disco. En caso de que no tuviera una imagen, arrojará <i>NoImageException</i>
	 */
	public String getImage(){
		// Test hasImage() first to avoid NoImageException.
		if ( !hasImage() ) throw new NoImageException();
		return _image;
	}

}
