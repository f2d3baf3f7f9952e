package es.ucm.fdi.lps.p3.command;

import es.ucm.fdi.lps.p3.Game;

import java.util.Properties;

/**
 * Comando de deshacimiento (o vuelta atrás) de la anterior acción ejecutada con éxito.
 */
public class UndoCommand extends Command {	

	private static final String KEYWORD_UNDOCOMMAND = "keyword.undoCommand";
	private static final String KEYWORD_UNDOCOMMAND_DEFAULTVALUE = "undo";	
	private static final String KEYWORD_UNDOCOMMAND_ABBREV = "keyword.undoCommand.abbrev";
	private static final String KEYWORD_UNDOCOMMAND_ABBREV_DEFAULTVALUE = "u";
	private static final String KEYWORD_UNDOCOMMAND_ALT = "keyword.undoCommand.alt";
	private static final String KEYWORD_UNDOCOMMAND_ALT_DEFAULTVALUE = "reverse";
	private static final String MESSAGE_UNDOCOMMAND_HELP = "message.undoCommand.help";
	/**
	 * The default help lists the three default keywords as "undo|u|reverse".
	 */
	private static final String MESSAGE_UNDOCOMMAND_HELP_DEFAULTVALUE = KEYWORD_UNDOCOMMAND_DEFAULTVALUE + "|" 
		+ KEYWORD_UNDOCOMMAND_ABBREV_DEFAULTVALUE + "|" + KEYWORD_UNDOCOMMAND_ALT_DEFAULTVALUE;
	private static final String MESSAGE_UNDOCOMMAND_NOEXECUTEDCOMMANDS = "message.undoCommand.noExecutedCommands";
	private static final String MESSAGE_UNDOCOMMAND_NOEXECUTEDCOMMANDS_DEFAULTVALUE = "There is no command that can be undone.";
	

	/**
	 * Construye un comando de deshacimiento (o vuelta atrás) de la anterior acción  
	 * ejecutada con éxito con valores por defecto.
	 * 
	 * @param game Juego al que pertenece el comando.
	 */
	public UndoCommand(Game game) {

		super(game);
		config.setProperty(KEYWORD_UNDOCOMMAND, KEYWORD_UNDOCOMMAND_DEFAULTVALUE);
		config.setProperty(KEYWORD_UNDOCOMMAND_ABBREV, KEYWORD_UNDOCOMMAND_ABBREV_DEFAULTVALUE);
		config.setProperty(KEYWORD_UNDOCOMMAND_ALT, KEYWORD_UNDOCOMMAND_ALT_DEFAULTVALUE);
		config.setProperty(MESSAGE_UNDOCOMMAND_HELP, MESSAGE_UNDOCOMMAND_HELP_DEFAULTVALUE);
		config.setProperty(MESSAGE_UNDOCOMMAND_NOEXECUTEDCOMMANDS, MESSAGE_UNDOCOMMAND_NOEXECUTEDCOMMANDS_DEFAULTVALUE);		
	}
	
	/**
	 * Construye un comando de deshacimiento (o vuelta atrás) de la anterior acción  
	 * ejecutada con éxito con los valores de configuración recibidos como parámetro.
	 * 
	 * @param game Juego al que pertenece el comando.
	 * @param	config Objeto con valores de configuración.
	 */
	public UndoCommand(Game game, Properties config) {

		// The defaults from this(game) are set before the given config is applied. A null config
		// is rejected only after those defaults exist.
		this(game);
		
		if(config == null) {
			
			throw new IllegalArgumentException("The argument 'config' cannot be null.");			
		}
		
		setConfig(config);
	}

	/**
	 * Deshace la última acción ejecutada con éxito, si hay alguna. Si no puede deshacerse,
	 * el comando vuelve a la lista de comandos ejecutados.
	 * 
	 * La ejecución de este comando siempre devuelve 'false'.
	 */
    @Override
	public boolean execute() {

		super.execute();
		
		// Every path below sets a message, so hasResult is set once here.
		this.hasResult = true;
		
		// The count check ensures removeNewestExecutedCommand is called only when at least one
		// executed command exists.
		if(this.game.getNumberOfExecutedCommands() > 0) {
			
			Command executedCommand = this.game.removeNewestExecutedCommand();

			// The message shown is the undone command's own result, on both success and failure.
			if(executedCommand.undo()) {
				
				this.result = executedCommand.getResult();
	
				// This returns false on every path, even after a successful undo.
				return false;
			}
			else {
				
				// A failed undo hands the command back through addExecutedCommand, so the failure
				// does not drop it from the executed commands.
				this.game.addExecutedCommand(executedCommand);
				this.result = executedCommand.getResult();
				
				return false;
			}
		}
		else {
			
			this.result = config.getProperty(MESSAGE_UNDOCOMMAND_NOEXECUTEDCOMMANDS);
			
			return false;
		}
	}

	/**
	 * Devuelve la sintaxis de ayuda sobre el comando.
	 */
    @Override
	public String getHelp() {
		
		return config.getProperty(MESSAGE_UNDOCOMMAND_HELP);
	}

	/**
	 * Analiza si el comando que recibe se reconoce como un comando de 
	 * deshacimiento del último comando ejecutado con éxito.
	 * 
	 * @param	commandWords	Comando introducido por el usuario.
	 * 
	 * @return	Valor booleano 'true' cuando el comando introducido se reconoce como un comando válido,
	 *  			o booleano 'false' de lo contrario.
	 */
    @Override
	public boolean parse(String commandWords) {

		// There must be exactly one non-empty token equal to a keyword, ignoring case and extra
		// spaces. "undo take" fails.
		String[] commandWordsArray = commandWords.split(" ");
		this.parsed = false;
		
		for(int i = 0; i < commandWordsArray.length; i++) {
						
			if(!commandWordsArray[i].equals("")) {				

				if(!this.parsed
					&& (commandWordsArray[i].equalsIgnoreCase(config.getProperty(KEYWORD_UNDOCOMMAND))
						|| commandWordsArray[i].equalsIgnoreCase(config.getProperty(KEYWORD_UNDOCOMMAND_ABBREV))
						|| commandWordsArray[i].equalsIgnoreCase(config.getProperty(KEYWORD_UNDOCOMMAND_ALT)))) {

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
