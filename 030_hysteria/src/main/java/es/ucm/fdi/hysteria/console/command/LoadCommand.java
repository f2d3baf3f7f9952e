/*
 * Loads a saved game whose name the player types after the keyword. parse gathers every token
 * after the keyword into _path. execute, which relies on that path, adds the .sav extension and
 * asks the engine to load the game. On success it reports the new location; on failure it appends
 * the reason to the result.
 */
package es.ucm.fdi.hysteria.console.command;

import es.ucm.fdi.hysteria.console.Engine;
import es.ucm.fdi.hysteria.console.Parser;
import es.ucm.fdi.hysteria.exception.UnparsedCommandException;
import es.ucm.fdi.hysteria.game.Game;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Esta clase representa el comando LOAD del motor, que lee el juego guardado con el nombre proporcionado por el usuario.
 */
public class LoadCommand extends Command implements Cloneable, Serializable {

    private static final long serialVersionUID = -4808248200810313301L;

    // Claves de configuración de las palabras clave y mensajes del comando
    final static String KEYWORD_LOADCOMMAND = "keyword.loadCommand";
    final static String KEYWORD_LOADCOMMAND_AB = "keyword.loadCommand.abbrev";
    final static String KEYWORD_LOADCOMMAND_ALT = "keyword.loadCommand.alt";
    final static String MESSAGE_LOADCOMMAND_HELP = "message.loadCommand.help";
    final static String MESSAGE_LOADCOMMAND_SUCCESS = "message.loadCommand.success";
    final static String MESSAGE_LOADCOMMAND_FAILURE = "message.loadCommand.failure";

    //Motor del comando
    protected Engine _engine;
    /**
     * File name taken from the last successful parse; execute may extend it in place.
     */
    protected String _path;

    public LoadCommand(Game theGame, Engine theEngine) throws IllegalArgumentException
    {
        super(theGame);
        _engine = theEngine;
    }

    public LoadCommand(Game theGame, Engine theEngine, Properties config) throws IllegalArgumentException {
        super(theGame, config);
        _engine = theEngine;
    }

    /**
     * Returns false on every path; _successful becomes true only when the engine reports that the
     * load worked.
     */
    public boolean execute() throws UnparsedCommandException {
        super.execute();

        try {
            // Extensión del archivo
            if(!_path.endsWith(".sav")) { _path += ".sav"; }
            // When loadGame returns false, neither _result nor _successful is changed here.
            if (_engine.loadGame(_path)) {
                _result = _config.getProperty(MESSAGE_LOADCOMMAND_SUCCESS)
                        + Parser.LINE_SEPARATOR + Parser.LINE_SEPARATOR + _engine.reportLocationInfo();
                _successful = true;
            }
        }
        catch( FileNotFoundException fnfex )
        {
            // Each failure appends a space, the configured failure message and the exception's own
            // message to the existing result.
            _result += " " + _config.getProperty(MESSAGE_LOADCOMMAND_FAILURE) + fnfex.getMessage();
        }
        catch( IOException ioex )
        {
            _result += " " + _config.getProperty(MESSAGE_LOADCOMMAND_FAILURE) + ioex.getMessage();
        }
        catch( ClassNotFoundException cnfex ){
            _result += " " + _config.getProperty(MESSAGE_LOADCOMMAND_FAILURE) + cnfex.getMessage();
        }

        return false;
    }

    public String getHelp() {
        return _config.getProperty(MESSAGE_LOADCOMMAND_HELP);
    }

    public boolean parse(String line) {

        try {
            // These are reset first, so a line that fails to parse leaves no earlier success or
            // execution flagged.
            _successful = false;
            _executed = false;
            _parsed = false;

            StringTokenizer st = new StringTokenizer(line, " ");
            String s = st.nextToken();

            if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_LOADCOMMAND)) != 0) &&
                    (s.compareToIgnoreCase(_config.getProperty(KEYWORD_LOADCOMMAND_AB)) != 0) &&
                    (s.compareToIgnoreCase(_config.getProperty(KEYWORD_LOADCOMMAND_ALT)) != 0)) {
                return false;
            }

            if( st.hasMoreTokens()) //El nombre puede venir en varios fragmentos; se unen sin espacios
            {
                _parsed = true;
                // For example, "load my save" gives _path "mysave".
                _path = st.nextToken();
                while(st.hasMoreTokens()) {
                    _path += st.nextToken();
                }
            }
            else {
                // The keyword alone, with no name, is rejected.
                _parsed = false;
            }

            return _parsed;
        }
        catch( Throwable t )
        {
            return false;
        }

    }

    public String toString() {
        // The loaded path is not included in this text.
        return "LOAD";
    }

    public Object clone() {
        LoadCommand com = (LoadCommand)super.clone();

        return com;
    }

}
