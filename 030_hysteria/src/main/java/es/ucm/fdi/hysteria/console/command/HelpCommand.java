/*
 * Reports how the engine is configured, followed by the help text the parser gathers for its
 * commands. parse must accept the line first: it resets the command's flags and accepts only a
 * lone keyword. execute then joins the flag summary from buildEngineInfo with Parser.reportHelp.
 * Keywords, help text and flag values all come from the configuration properties.
 */
package es.ucm.fdi.hysteria.console.command;

import es.ucm.fdi.hysteria.console.Parser;
import es.ucm.fdi.hysteria.exception.UnparsedCommandException;
import es.ucm.fdi.hysteria.game.Game;

import java.io.Serializable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Esta clase representa el comando HELP del motor, que proporciona ayuda acerca de la utilización del juego.
 */
public class HelpCommand extends Command implements Cloneable, Serializable {

    /** Serial ID del comando */
    private static final long serialVersionUID = 2735628223487184834L;

    // Claves de configuración de las palabras clave y mensajes del comando
    final static String KEYWORD_HELPCOMMAND = "keyword.helpCommand";
    final static String KEYWORD_HELPCOMMAND_AB = "keyword.helpCommand.abbrev";
    final static String KEYWORD_HELPCOMMAND_ALT = "keyword.helpCommand.alt";
    final static String MESSAGE_HELPCOMMAND_HELP = "message.helpCommand.help";

    //Parser del comando
    protected Parser _parser;
    /**
     * Command that toString shows after the keyword; each constructor and every call to parse set
     * it back to null.
     */
    protected Command _com;

    public HelpCommand(Game theGame, Parser theParser) throws IllegalArgumentException {
        super(theGame);
        // A null parser is rejected here because execute calls it without checking.
        if (theParser == null) throw new IllegalArgumentException();
        _parser = theParser;
        _com = null;
    }

    public HelpCommand
            (Game theGame, Parser theParser, Properties config) throws IllegalArgumentException {
        super(theGame, config);
        if (theParser == null) throw new IllegalArgumentException();
        _parser = theParser;
        _com = null;
    }

    /**
     * Always marks the command successful and returns false; the result is the engine summary, a
     * line separator, then the parser's help listing.
     */
    public boolean execute() throws UnparsedCommandException {
        super.execute();

        _successful = true;
        //El resultado es la información de motor más la cadena con todos los comandos.
        _result = buildEngineInfo() + Parser.LINE_SEPARATOR + _parser.reportHelp();

        return false;
    }

    public String getHelp() {
        return _config.getProperty(MESSAGE_HELPCOMMAND_HELP);
    }

    public boolean parse(String line) {
        try {
            // The flags are cleared before matching, so a rejected line never leaves an earlier
            // parse standing.
            _successful = false;
            _executed = false;
            _parsed = false;
            _com = null;

            StringTokenizer st = new StringTokenizer(line, " ");
            String s = st.nextToken();

            // A key missing from the configuration makes compareToIgnoreCase throw, and the catch
            // turns that into false.
            if ((s.compareToIgnoreCase(_config.getProperty(KEYWORD_HELPCOMMAND)) != 0) &&
                    (s.compareToIgnoreCase(_config.getProperty(KEYWORD_HELPCOMMAND_AB)) != 0) &&
                    (s.compareToIgnoreCase(_config.getProperty(KEYWORD_HELPCOMMAND_ALT)) != 0)) {
                return false;
            }

            // Any extra token rejects the line: "help" parses, "help look" does not.
            _parsed = !st.hasMoreTokens();
            return _parsed;
        } catch (Throwable t) {
            // An empty or blank line makes nextToken throw, which ends up here as a plain
            // rejection.
            return false;
        }
    }

    public String toString() {
        if (_com != null) return "HELP " + _com.toString();
        else return "HELP";
    }

    public Object clone() {
        HelpCommand com = (HelpCommand)super.clone();
        // The copy shares this command's parser and _com rather than duplicating them.
        com._parser = _parser;
        com._com = _com;
        return com;
    }

    /**
     * Este método privado construye una cadena con la información de motor.
     *
     * @return La información del motor
     */
    private String buildEngineInfo() {
        String s = "The engine is configured to: ";

        // A flag counts as on only when its value equals "true", ignoring case; otherwise "don't "
        // is prefixed, so flag.playMusic=false gives "don't play music, ". Every flag key must be
        // present, because a missing one returns null and the call throws.
        if (!_config.getProperty("flag.autodescribeFirstLocation")
                .equalsIgnoreCase("true")) s += "don't ";
        s += "auto describe the first location, ";
        if (!_config.getProperty("flag.playMusic")
                .equalsIgnoreCase("true")) s += "don't ";
        s += "play music, ";
        if (!_config.getProperty("flag.showConnections")
                .equalsIgnoreCase("true")) s += "don't ";
        s += "show connections, ";
        if (!_config.getProperty("flag.showConnections.state")
                .equalsIgnoreCase("true")) s += "don't ";
        s += "show connections state, ";
        if (!_config.getProperty("flag.showEngineInfo")
                .equalsIgnoreCase("true")) s += "don't ";
        s += "show engine info, ";
        if (!_config.getProperty("flag.showGameInfo")
                .equalsIgnoreCase("true")) s += "don't ";
        s += "show game info, ";
        if (!_config.getProperty("flag.showItemValues")
                .equalsIgnoreCase("true")) s += "don't ";
        s += "show item values, ";
        if (!_config.getProperty("flag.showItemWeights")
                .equalsIgnoreCase("true")) s += "don't ";
        s += "show item weights, ";
        if (!_config.getProperty("flag.showLocationItems")
                .equalsIgnoreCase("true")) s += "don't ";
        s += "show location items, ";
        // The limits and the weight unit are copied as raw property text, so
        // limit.inventoryCapacity=20 with unit.weight=kg ends the sentence with "store a max of 20
        // kg.".
        s += "store a max of " + _config.getProperty("limit.commandHistorySize") + " successful commands, ";
        s += "and store a max of " + _config.getProperty("limit.inventoryCapacity") +
                " " + _config.getProperty("unit.weight") + ".";

        return s;
    }

}
