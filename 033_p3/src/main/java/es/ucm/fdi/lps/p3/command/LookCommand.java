package es.ucm.fdi.lps.p3.command;

import es.ucm.fdi.lps.p3.Game;
import es.ucm.fdi.lps.p3.Item;

import java.util.Properties;
import java.util.Set;

/**
 * Comando de visualización de localización actual que describe la localización de ésta y
 * muestra los ítems situados en ella (de haber alguno).
 */
public class LookCommand extends Command {	

	/**
	 * The platform line separator is used, so each output line ends the way the host system
	 * expects.
	 */
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");
		
	private static final String KEYWORD_LOOKCOMMAND = "keyword.lookCommand";
	private static final String KEYWORD_LOOKCOMMAND_DEFAULTVALUE = "look";	
	private static final String KEYWORD_LOOKCOMMAND_ABBREV = "keyword.lookCommand.abbrev";
	private static final String KEYWORD_LOOKCOMMAND_ABBREV_DEFAULTVALUE = "l";
	private static final String KEYWORD_LOOKCOMMAND_ALT = "keyword.lookCommand.alt";
	private static final String KEYWORD_LOOKCOMMAND_ALT_DEFAULTVALUE = "search";
	private static final String MESSAGE_LOOKCOMMAND_HELP = "message.lookCommand.help";
	/**
	 * The default help lists the three default keywords as "look|l|search".
	 */
	private static final String MESSAGE_LOOKCOMMAND_HELP_DEFAULTVALUE = KEYWORD_LOOKCOMMAND_DEFAULTVALUE + "|" 
		+ KEYWORD_LOOKCOMMAND_ABBREV_DEFAULTVALUE + "|" + KEYWORD_LOOKCOMMAND_ALT_DEFAULTVALUE;
	

	/**
	 * Construye un comando de visualización de localización actual con valores por defecto.
	 * 
	 * @param game Juego al que pertenece el comando.
	 */
	public LookCommand(Game game) {

		super(game);
		config.setProperty(KEYWORD_LOOKCOMMAND, KEYWORD_LOOKCOMMAND_DEFAULTVALUE);
		config.setProperty(KEYWORD_LOOKCOMMAND_ABBREV, KEYWORD_LOOKCOMMAND_ABBREV_DEFAULTVALUE);
		config.setProperty(KEYWORD_LOOKCOMMAND_ALT, KEYWORD_LOOKCOMMAND_ALT_DEFAULTVALUE);
		config.setProperty(MESSAGE_LOOKCOMMAND_HELP, MESSAGE_LOOKCOMMAND_HELP_DEFAULTVALUE);
	}
	
	/**
	 * Construye un comando de visualización de localización actual 
	 * con los valores de configuración recibidos como parámetro.
	 * 
	 * @param game Juego al que pertenece el comando.
	 * @param	config Objeto con valores de configuración.
	 */
	public LookCommand(Game game, Properties config) {

		// The defaults from this(game) are set before the given config is applied. A null config
		// is rejected only after those defaults exist.
		this(game);
		
		if(config == null) {
			
			throw new IllegalArgumentException("The argument 'config' cannot be null.");			
		}
		
		setConfig(config);
	}

	/**
	 * Muestra el nombre y la descripción de la localización actual y, cuando la visualización
	 * de ítems está habilitada en la configuración, muestra el nombre de todos los ítems
	 * de la localización (de haber alguno).
	 * Además, muestra el valor de los ítems únicamente cuando esta visualización está habilitada 
	 * en la configuración.
	 */
    @Override
	public boolean execute() {

		super.execute();
		
		this.result = game.reportLocationName() + LINE_SEPARATOR;	
		this.result += game.reportLocationDescription() + LINE_SEPARATOR;
		
		// parseBoolean is true only for "true", ignoring case. A missing or different value leaves
		// items unlisted, so the result ends after the description line.
		if(Boolean.parseBoolean(config.getProperty("flag.showLocationItems"))) {			

			Set<Item> items = game.reportAllLocationItems();			

			// This adds a blank line between the description and the item listing.
			this.result += LINE_SEPARATOR;						
			
			if(items.size() >= 1) {
				
				this.result += config.getProperty("message.locationWithItems");
			
				// Items are joined with ", " and the list ends with ".". With values shown, this
				// gives for example "key (5), lamp (2)." The order is the set's iteration order.
				boolean isFirstItem = true;
				
				for(Item item : items) {					

					if(isFirstItem) {

						isFirstItem = false;
					}
					else {

						this.result += ", ";
					}

					this.result += item.getName();
					
					// The value is appended in parentheses after each name, e.g. "key (5)".
					if(Boolean.parseBoolean(config.getProperty("flag.showItemValues"))) {
						
						this.result += " (" + item.getValue() + ")";
					}
				}
				
				this.result += ".";
			}
			else {

				this.result += config.getProperty("message.locationWithoutItems");
			}
		}
		
		// Look always produces a message and always reports success.
		this.hasResult = true;
		
		return true;
	}

	/**
	 * Devuelve la sintaxis de ayuda sobre el comando.
	 */
    @Override
	public String getHelp() {
		
		return config.getProperty(MESSAGE_LOOKCOMMAND_HELP);
	}

	/**
	 * Analiza si el comando que recibe se reconoce como un comando de 
	 * visualización de localización actual en el juego.
	 * 
	 * @param commandWords	Comando introducido por el usuario.
	 * 
	 * @return	Valor booleano 'true' cuando el comando introducido se reconoce como un comando válido,
	 *  			o booleano 'false' de lo contrario.
	 */
    @Override
	public boolean parse(String commandWords) {

		// The input is split on single spaces, and empty tokens from repeated or surrounding
		// spaces are skipped. Exactly one non-empty token is accepted, and it must match one of
		// the three keywords, ignoring case. "  Look " parses, but "look look" and "look x" do
		// not. An empty line leaves no token, so it fails.
		String[] commandWordsArray = commandWords.split(" ");
		this.parsed = false;
		
		for(int i = 0; i < commandWordsArray.length; i++) {
						
			if(!commandWordsArray[i].equals("")) {				

				if(!this.parsed
					&& (commandWordsArray[i].equalsIgnoreCase(config.getProperty(KEYWORD_LOOKCOMMAND))
						|| commandWordsArray[i].equalsIgnoreCase(config.getProperty(KEYWORD_LOOKCOMMAND_ABBREV))
						|| commandWordsArray[i].equalsIgnoreCase(config.getProperty(KEYWORD_LOOKCOMMAND_ALT)))) {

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
