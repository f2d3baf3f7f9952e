package es.ucm.fdi.hysteria.console.command;

import es.ucm.fdi.hysteria.exception.UnparsedCommandException;
import es.ucm.fdi.hysteria.game.Game;

import java.io.Serializable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Esta clase representa el comando LOOK del juego. El propósito de este comando es mostrar los detalles del emplazamiento
 * actual.
 */
public class LookCommand extends Command implements Cloneable, Serializable {

    /** Serial ID del comando */
    private static final long serialVersionUID = 5391688127172559762L;

    // Claves de configuración de las palabras clave y mensajes del comando
    final static String KEYWORD_LOOKCOMMAND = "keyword.lookCommand";
    final static String KEYWORD_LOOKCOMMAND_AB = "keyword.lookCommand.abbrev";
    final static String KEYWORD_LOOKCOMMAND_ALT = "keyword.lookCommand.alt";
    final static String MESSAGE_LOOKCOMMAND_HELP = "message.lookCommand.help";

    public LookCommand(Game theGame) throws IllegalArgumentException
    { super(theGame); }
    public LookCommand(Game theGame, Properties config) throws IllegalArgumentException
    { super(theGame, config); }

    public boolean execute() throws UnparsedCommandException {
        super.execute();

        _successful = true;
        //El resultado es la información del emplazamiento actual
        _result = _game.reportLocationInfo();

        return false;
    }

    public String getHelp() {
        return _config.getProperty(MESSAGE_LOOKCOMMAND_HELP);
    }

    public boolean parse(String line) {
        try {
            _successful = false;
            _executed = false;
            _parsed = false;

            StringTokenizer st = new StringTokenizer(line, " ");
            String s = st.nextToken();

            //Comprueba si es equivalente a cada posible concordancia
            if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_LOOKCOMMAND)) != 0) &&
                    (s.compareToIgnoreCase(_config.getProperty(KEYWORD_LOOKCOMMAND_AB)) != 0) &&
                    (s.compareToIgnoreCase(_config.getProperty(KEYWORD_LOOKCOMMAND_ALT)) != 0)) {
                return false;
            } else {
                _parsed = !st.hasMoreTokens(); //Que no hayan más componentes
                return _parsed;
            }
        } catch( Throwable t ) {
            return false;
        }
    }

    public String toString() {
       return "LOOK";
    }

    public Object clone() {
        LookCommand com = (LookCommand)super.clone();

        return com;
    }

}
