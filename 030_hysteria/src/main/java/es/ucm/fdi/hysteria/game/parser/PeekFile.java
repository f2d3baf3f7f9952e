package es.ucm.fdi.hysteria.game.parser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;

/**
 * Clase que desciende directamente de la clase <i>Object</i>. Se utiliza para determinar, mediante un breve peek al IN, si se está en formato xml o txt.
 */

public class PeekFile {
	public static final int ERROR = -1;
	public static final int IS_TXT = 0;
	public static final int IS_XML = 1;
	public static final int IS_SAV = 2;
	
	/**
	 * These fields are static and shared by every PeekFile. Constructing a new one replaces the
	 * type and directory seen through older instances.
	 */
	private static int _type;
	private static String _directoryPath;

	/**
	 * Llama al método peek()
	 */
	public PeekFile( String gameDefinitionPath ){
		// The type stays ERROR only if the file cannot be opened or read. Any readable first token
		// gives one of the other types.
		_type = ERROR;
		
		try {
			peek( gameDefinitionPath );
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void peek( String gameDefinitionPath ) throws IOException{
		
		File f = new File( gameDefinitionPath ); 
		_directoryPath = f.getAbsoluteFile().getParent();
		BufferedReader br = new BufferedReader( new InputStreamReader( new FileInputStream( gameDefinitionPath ), "UTF-8" ) );
		StreamTokenizer st = new StreamTokenizer( br );
		try {
		
        st.eolIsSignificant( false );
        st.commentChar( '#' );
        st.parseNumbers();
        // '<' and '?' become word characters so that "<?xml" is read as a single word token rather
        // than as separate ordinary characters.
        st.wordChars( '<', '<' );
        st.wordChars( '?', '?' );  

        // Only the first token is inspected. Lines starting with '#' before it are skipped as
        // comments.
        st.nextToken(); 
		} finally {
			br.close();
		}
        
        if ( st.ttype == StreamTokenizer.TT_WORD && ( st.sval.equalsIgnoreCase("<?xml") || st.sval.equalsIgnoreCase("<?") || st.sval.equalsIgnoreCase("\ufeff<?xml") ) ) _type = IS_XML;
		else if ( st.ttype == StreamTokenizer.TT_WORD && st.sval.equalsIgnoreCase("game") ) _type = IS_TXT;
		else _type = IS_SAV;
	}
	
	/**
	 * Devuelve el directorio en el que reside el archivo
	 */
	public String getDirectoryPath(){
		// The separator is appended so that a file name can be concatenated directly.
		return _directoryPath + File.separator;
	}
	
	/**
	 * Devuelve el número mágico asociado al tipo de archivo reconocido
	 */
	public int getType(){
		return _type;
	}
	
	/**
	 * Devuelve true si el IN contiene un archivo de dialecto TXT
	 */
	public boolean isTxt(){
		if ( _type == IS_TXT ) return true;
		else return false;
	}
	
	/**
	 * Devuelve true si el IN contiene un archivo de dialecto XML
	 */
	public boolean isXML(){
		if ( _type == IS_XML ) return true;
		else return false;	
	}
	
	/**
	 * Devuelve true si el IN contiene un archivo de guardado
	 */
	public boolean isSav(){
		if ( _type == IS_SAV ) return true;
		else return false;	
	}
}
