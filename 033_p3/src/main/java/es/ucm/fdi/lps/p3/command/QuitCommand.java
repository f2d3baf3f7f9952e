package es.ucm.fdi.lps.p3.command;

import es.ucm.fdi.lps.p3.Game;

import java.util.Properties;

/**
 * Comando de finalización del juego.
 */
public class QuitCommand extends Command {	

	private static final String KEYWORD_QUITCOMMAND = "keyword.quitCommand";
	private static final String KEYWORD_QUITCOMMAND_DEFAULTVALUE = "quit";	
	private static final String KEYWORD_QUITCOMMAND_ABBREV = "keyword.quitCommand.abbrev";
	private static final String KEYWORD_QUITCOMMAND_ABBREV_DEFAULTVALUE = "q";
	private static final String KEYWORD_QUITCOMMAND_ALT = "keyword.quitCommand.alt";
	private static final String KEYWORD_QUITCOMMAND_ALT_DEFAULTVALUE = "exit";
	private static final String MESSAGE_QUITCOMMAND_HELP = "message.quitCommand.help";
	/**
	 * The default help lists the three default keywords as "quit|q|exit".
	 */
	private static final String MESSAGE_QUITCOMMAND_HELP_DEFAULTVALUE = KEYWORD_QUITCOMMAND_DEFAULTVALUE + "|" 
		+ KEYWORD_QUITCOMMAND_ABBREV_DEFAULTVALUE + "|" + KEYWORD_QUITCOMMAND_ALT_DEFAULTVALUE;
	

	/**
	 * Construye un comando de finalización del juego con valores por defecto.
	 * 
	 * @param game Juego al que pertenece el comando.
	 */
	public QuitCommand(Game game) {

		super(game);
		config.setProperty(KEYWORD_QUITCOMMAND, KEYWORD_QUITCOMMAND_DEFAULTVALUE);
		config.setProperty(KEYWORD_QUITCOMMAND_ABBREV, KEYWORD_QUITCOMMAND_ABBREV_DEFAULTVALUE);
		config.setProperty(KEYWORD_QUITCOMMAND_ALT, KEYWORD_QUITCOMMAND_ALT_DEFAULTVALUE);
		config.setProperty(MESSAGE_QUITCOMMAND_HELP, MESSAGE_QUITCOMMAND_HELP_DEFAULTVALUE);
	}
	
	/**
	 * Construye un comando de finalización del juego 
	 * con los valores de configuración recibidos como parámetro.
	 * 
	 * @param game Juego al que pertenece el comando.
	 * @param	config Objeto con valores de configuración.
	 */
	public QuitCommand(Game game, Properties config) {

		// The defaults from this(game) are set before the given config is applied. A null config
		// is rejected only after those defaults exist.
		this(game);
		
		if(config == null) {
			
			throw new IllegalArgumentException("The argument 'config' cannot be null.");			
		}
		
		setConfig(config);
	}

	/**
	 * Finaliza el juego.
	 */
    @Override
	public boolean execute() {

		super.execute();
		
		// Quit leaves no message to show, so hasResult is cleared before the game is ended.
		this.hasResult = false;
		this.game.end();

		// This always reports success.
		return true;
	}

	/**
	 * Devuelve la sintaxis de ayuda sobre el comando.
	 */
    @Override
	public String getHelp() {
		
		return config.getProperty(MESSAGE_QUITCOMMAND_HELP);
	}

	/**
	 * Analiza si el comando que recibe se reconoce como un 
	 * comando de finalización del juego.
	 * 
	 * @param commandWords	Comando introducido por el usuario.
	 * 
	 * @return	Valor booleano 'true' cuando el comando introducido se reconoce como un comando válido,
	 * 			o booleano 'false' de lo contrario.
	 */
    @Override
	public boolean parse(String commandWords) {

		// The rules match the other keyword-only commands. There must be exactly one non-empty
		// token equal to a keyword, ignoring case and extra spaces. "quit now" and "q q" fail.
		String[] commandWordsArray = commandWords.split(" ");
		this.parsed = false;
		
		for(int i = 0; i < commandWordsArray.length; i++) {
						
			if(!commandWordsArray[i].equals("")) {				

				if(!this.parsed
					&& (commandWordsArray[i].equalsIgnoreCase(config.getProperty(KEYWORD_QUITCOMMAND))
						|| commandWordsArray[i].equalsIgnoreCase(config.getProperty(KEYWORD_QUITCOMMAND_ABBREV))
						|| commandWordsArray[i].equalsIgnoreCase(config.getProperty(KEYWORD_QUITCOMMAND_ALT)))) {

					this.parsed = true;
				}
				else {

					this.parsed = false;
					break;
				}
			}
		}

		return this.parsed;
	}

	/**
	 * Devuelve el nombre de la clase como cadena de texto.
	 */
    @Override
	public String toString() {
		
		return this.getClass().getSimpleName();
	}
}
