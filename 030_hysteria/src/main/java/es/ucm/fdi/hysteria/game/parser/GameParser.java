package es.ucm.fdi.hysteria.game.parser;

import es.ucm.fdi.hysteria.exception.InvalidGameDefinitionException;
import es.ucm.fdi.hysteria.exception.UnparsedGameDefinitionException;
import es.ucm.fdi.hysteria.game.ItemRepository;
import es.ucm.fdi.hysteria.game.Location;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * 
 * Clase que desciende directamente de la clase <i>Object</i>. Actúa como puente hacia <i>XMLParser</i>/<i>TextParser</i>
 * 
 */
public class GameParser {
	/**
	 * Both parsers receive the game path. Only the one selected by _txt is ever asked to parse or
	 * to answer the getters.
	 */
	private XMLParser xml;
	private TextParser txt;
	
	private boolean _txt; //Decide si xml o txt.
	private InputStream _in;
	private String _gamePath; //path del juego (se necesita aquí porque el textParser deberá encontrar las imágenes en la misma dir que el xml, o más exacto: donde estaba el txt en sus días).
	
	/**
	 * Recibe el InputStream de un archivo y el path del juego que está siendo cargado
	 */	
	public GameParser( InputStream in, String path ){
		_in = in;
		_gamePath = path;
		 
		//Creamos ambos parsers (generalmente solamente utilizará uno).
		xml = new XMLParser( _gamePath );
		txt = new TextParser( _gamePath );
		// XML is the default, so a text definition is read only after setTXT() has been called.
		_txt = false;
	}
	
	/**
	 * Se le indica que se coordinará, si es posible, con el Parser de Texto.
	 */
	public void setTXT(){
		// Choose the format before parse(). The getters read the same flag, so switching after
		// parsing makes them query the parser that never read the stream.
		_txt = true;
	}
	
	/**
	 * Se le indica que se coordinará, si es posible, con el Parser de XML.
	 */
	public void setXML(){
		_txt = false;
	}
	
	/**
	 * Se solicita al parser elegido que lleve a cabo la lectura, validación y parseo del IS recibido en el constructor
	 * @throws IOException 
	 * @throws InvalidGameDefinitionException 
	 */	
	public void parse() throws InvalidGameDefinitionException, IOException {
		// Only SAXException is translated here. IOException and InvalidGameDefinitionException
		// from either parser pass through unchanged.
		try{
            if ( _txt ) txt.parse( _in );
            else xml.parse( _in );
		}catch(SAXException e){
			// The message keeps the SAX text and appends the line number the parser reported, so
			// the failing line of the definition can be found.
			throw new InvalidGameDefinitionException("Error parsing XML: " + e.getMessage() + " Line " + ((SAXParseException)e).getLineNumber());
		}
	}

	/**
	 * Devuelve la Location inicial del juego tras llevado a cabo el parseo 
	 * @throws UnparsedGameDefinitionException 
	 * @throws InvalidGameDefinitionException 
	 */	
	public Location getInitialLocation() throws UnparsedGameDefinitionException, InvalidGameDefinitionException {
		// Each getter dispatches on the same _txt flag as parse(), so the answer comes from
		// whichever parser did the reading.
		if ( _txt ) return txt.getInitialLocation();
		else return xml.getInitialLocation();
	}

	/**
	 * Devuelve el título del juego tras llevado a cabo el parseo
	 * @throws UnparsedGameDefinitionException 
	 * @throws InvalidGameDefinitionException 
	 */	
	public String getTitle() throws UnparsedGameDefinitionException, InvalidGameDefinitionException {
		if ( _txt ) return txt.getTitle();
		else return xml.getTitle();
	
	}
	/**
	 * Devuelve el autor del juego tras llevado a cabo el parseo
	 * @throws UnparsedGameDefinitionException 
	 * @throws InvalidGameDefinitionException 
	 */	
	public String getAuthor() throws UnparsedGameDefinitionException, InvalidGameDefinitionException {
		if ( _txt ) return txt.getAuthor();
		else return xml.getAuthor();
	
	}

	/**
	 * Devuelve la descripción del juego tras llevado a cabo el parseo
	 * @throws UnparsedGameDefinitionException 
	 * @throws InvalidGameDefinitionException 
	 */	
	public String getDesc() throws UnparsedGameDefinitionException, InvalidGameDefinitionException {
		if ( _txt ) return txt.getDesc();
		else return xml.getDesc();
	
	}
	
	/**
	 * Devuelve el inventario inicial del juego tras llevado a cabo el parseo
	 * @throws UnparsedGameDefinitionException 
	 * @throws InvalidGameDefinitionException 
	 */	
	public ItemRepository getInitialInventory() throws UnparsedGameDefinitionException, InvalidGameDefinitionException {
		if ( _txt ) return txt.getInitialInventory();
		else return xml.getInitialInventory();
	}
	
	/**
	 * Devuelve el número de localizaciones tras llevado a cabo el parseo
	 * @throws UnparsedGameDefinitionException 
	 */	
	public int getTotalLocations() throws UnparsedGameDefinitionException {
		if ( _txt ) return txt.getTotalLocations();
		else return xml.getTotalLocations();	
	}
}
