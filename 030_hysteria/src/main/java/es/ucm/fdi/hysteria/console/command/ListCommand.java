/*
 * Lists the saved games the engine holds, but only while the engine is online. parse accepts a
 * lone keyword. execute then asks the engine whether it is online and walks its vector of
 * UserFileData, writing a header message followed by one line per saved game. Messages and
 * keywords come from the configuration properties.
 */
package es.ucm.fdi.hysteria.console.command;

import es.ucm.fdi.hysteria.console.Engine;
import es.ucm.fdi.hysteria.console.Parser;
import es.ucm.fdi.hysteria.exception.UnexecutedCommandException;
import es.ucm.fdi.hysteria.exception.UnparsedCommandException;
import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.network.UserFileData;

import java.io.IOException;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Esta clase representa el comando LIST del motor, que lista al usuario las partidas que están guardadas.
 * <p>
 * Para listar las partidas el motor tiene que estar online.
 * </p>
 */
public class ListCommand extends Command implements Cloneable, Serializable{

    /** Serial ID del comando */
    private static final long serialVersionUID = 4169716167186037518L;

    // Claves de configuración de las palabras clave y mensajes del comando
    final static String KEYWORD_LISTCOMMAND = "keyword.listCommand";
    final static String KEYWORD_LISTCOMMAND_AB = "keyword.listCommand.abbrev";
    final static String KEYWORD_LISTCOMMAND_ALT = "keyword.listCommand.alt";
    final static String MESSAGE_LISTCOMMAND_HELP = "message.listCommand.help";
    final static String MESSAGE_LISTCOMMAND_SUCCESS = "message.listCommand.success";
    final static String MESSAGE_LISTCOMMAND_FAILURE_OFFLINE = "message.listCommand.failure.offline";
    final static String MESSAGE_LISTCOMMAND_FAILURE_EMPTY = "message.listCommand.failure.empty";

    //Motor del comando
    Engine _engine;

    public ListCommand(Game theGame, Engine theEngine) throws IllegalArgumentException
    {
        super(theGame);
        _engine = theEngine;
    }

    public ListCommand(Game theGame, Engine theEngine, Properties config) throws IllegalArgumentException {
        super(theGame, config);
        _engine = theEngine;
    }

    /**
     * Returns false on every path; _successful carries the outcome instead.
     */
    public boolean execute() throws UnparsedCommandException {
        super.execute();

        try {
            // Si no está online no hay juegos para listar
            if (_engine.isOnline()) {
                // Being online counts as success even when no game is stored; in that case the
                // empty-list message takes the place of the header.
                _successful = true;
                Iterator<UserFileData> i = _engine.getUserFileVector().iterator();
                if(i.hasNext()) {
                    _result = _config.getProperty(MESSAGE_LISTCOMMAND_SUCCESS);
                }
                else {
                    _result = _config.getProperty(MESSAGE_LISTCOMMAND_FAILURE_EMPTY);
                }
                // Una línea por cada archivo guardado
                while (i.hasNext()) {
                    // Each entry adds one line with the filename as ID, then the title, score,
                    // visited percentage and save date, in that order.
                    UserFileData aux = i.next();
                    _result += Parser.LINE_SEPARATOR + "ID: " + aux.getFilename() + ", Game: " + aux.getTitle() +
                               ", Score: " + aux.getScore() + ", % visited: " + aux.getVisitedLocations() +
                               ", Date saved: " + aux.getDate();
                }
            } else {
                // The offline message is appended after a space to whatever _result already holds,
                // rather than replacing it.
                _successful = false;
                _result = _result + " " + _config.getProperty(MESSAGE_LISTCOMMAND_FAILURE_OFFLINE);
            }
        }
        catch (UnparsedCommandException ucex) {
            _result = "You cannot undo an unparsed command!";
        }
        catch (UnexecutedCommandException uex) {
            _result = "You cannot undo an unexecuted command!";
        }
        catch (IOException ioex) {
            // On an I/O or class-loading failure the stack trace is printed and the command is
            // marked unsuccessful; _result keeps any lines written before the failure.
            ioex.printStackTrace();
            _successful = false;
        }
        catch (ClassNotFoundException cnfex) {
            cnfex.printStackTrace();
            _successful = false;
        }

        return false;
    }

    public String getHelp() {
        return _config.getProperty(MESSAGE_LISTCOMMAND_HELP);
    }

    public boolean parse(String line) {

        try {
            // The flags are cleared before matching, so a rejected line leaves the command
            // unparsed.
            _successful = false;
            _executed = false;
            _parsed = false;

            StringTokenizer st = new StringTokenizer(line, " ");
            String s = st.nextToken();

            //Comprueba si es equivalente a cada posible concordancia
            if( s.compareToIgnoreCase( _config.getProperty(KEYWORD_LISTCOMMAND)) != 0 &&
                    s.compareToIgnoreCase( _config.getProperty(KEYWORD_LISTCOMMAND_AB)) != 0 &&
                    s.compareToIgnoreCase(_config.getProperty(KEYWORD_LISTCOMMAND_ALT)) != 0)
                return false;
            else
            {
                // Only the bare keyword is accepted. An empty line makes nextToken throw, and the
                // catch returns false.
                _parsed = ! st.hasMoreTokens(); //Que no hayan más componentes

                return _parsed;
            }
        }
        catch( Throwable t )
        {
            return false;
        }
    }

    public String toString() {
        // The text is fixed because this command carries no arguments.
        return "LIST";
    }

    public Object clone() {
        // Nothing is reassigned after super.clone, so the clone's fields are exactly what
        // super.clone produced.
        ListCommand com = (ListCommand)super.clone();

        return com;
    }

}
