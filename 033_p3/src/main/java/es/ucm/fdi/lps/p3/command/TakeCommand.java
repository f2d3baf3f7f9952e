package es.ucm.fdi.lps.p3.command;

import es.ucm.fdi.lps.p3.Game;
import es.ucm.fdi.lps.p3.Item;

import java.util.Properties;
import java.util.Set;

/**
 * Comando de desplazamiento de ítems desde la localización actual al inventario.
 */
public class TakeCommand extends Command {	

	private static final String KEYWORD_TAKECOMMAND = "keyword.takeCommand";
	private static final String KEYWORD_TAKECOMMAND_DEFAULTVALUE = "take";	
	private static final String KEYWORD_TAKECOMMAND_ABBREV = "keyword.takeCommand.abbrev";
	private static final String KEYWORD_TAKECOMMAND_ABBREV_DEFAULTVALUE = "t";
	private static final String KEYWORD_TAKECOMMAND_ALT = "keyword.takeCommand.alt";
	private static final String KEYWORD_TAKECOMMAND_ALT_DEFAULTVALUE = "pick";
	private static final String MESSAGE_TAKECOMMAND_HELP = "message.takeCommand.help";
	/**
	 * The default help reads "(take|t|pick) <item name>".
	 */
	private static final String MESSAGE_TAKECOMMAND_HELP_DEFAULTVALUE = "(" + KEYWORD_TAKECOMMAND_DEFAULTVALUE + "|" 
		+ KEYWORD_TAKECOMMAND_ABBREV_DEFAULTVALUE + "|" + KEYWORD_TAKECOMMAND_ALT_DEFAULTVALUE + ") <item name>";
	private static final String MESSAGE_TAKECOMMAND_ITEMNAMENOTINLOCATION = "message.takeCommand.itemNameNotInLocation";
	private static final String MESSAGE_TAKECOMMAND_ITEMNAMENOTINLOCATION_DEFAULTVALUE = "There is no item with that name in this location.";
	private static final String MESSAGE_TAKECOMMAND_ITEMNAMEREPEATEDINLOCATION = "message.takeCommand.itemNameRepeatedInLocation";
	private static final String MESSAGE_TAKECOMMAND_ITEMNAMEREPEATEDINLOCATION_DEFAULTVALUE = "There are several items with that name in this location.";
	private static final String MESSAGE_TAKECOMMAND_ITEMNAMEALREADYININVENTORY = "message.takeCommand.itemNameAlreadyInInventory";
	private static final String MESSAGE_TAKECOMMAND_ITEMNAMEALREADYININVENTORY_DEFAULTVALUE = "There is another item with that name in the inventory.";
	private static final String MESSAGE_TAKECOMMAND_SUCCESS = "message.takeCommand.success";
	private static final String MESSAGE_TAKECOMMAND_SUCCESS_DEFAULTVALUE = "It has been taken.";
	private static final String MESSAGE_TAKECOMMAND_FAILURE = "message.takeCommand.failure";
	private static final String MESSAGE_TAKECOMMAND_FAILURE_DEFAULTVALUE = "That item cannot be taken from this location.";
	private static final String MESSAGE_TAKECOMMAND_UNDOSUCCESS = "message.takeCommand.undoSuccess";
	private static final String MESSAGE_TAKECOMMAND_UNDOSUCCESS_DEFAULTVALUE = "It has returned to this location.";
	private static final String MESSAGE_TAKECOMMAND_UNDOFAILURE = "message.takeCommand.undoFailure";
	private static final String MESSAGE_TAKECOMMAND_UNDOFAILURE_DEFAULTVALUE = "The item cannot return to this location from the inventory.";
	/**
	 * Both flags default to "false". Unless config enables them, a repeated name in the location
	 * or in the inventory makes take fail.
	 */
	private static final String FLAG_TAKECOMMAND_ALLOWFIFODISAMBIGUATIONFORITEMNAMEREPEATEDINLOCATION = "flag.takeCommand.allowFIFODisambiguationForItemNameRepeatedInLocation";
	private static final String FLAG_TAKECOMMAND_ALLOWFIFODISAMBIGUATIONFORITEMNAMEREPEATEDINLOCATION_DEFAULTVALUE = Boolean.FALSE.toString();
	private static final String FLAG_TAKECOMMAND_ALLOWREPETITIONSININVENTORYITEMNAMES = "flag.takeCommand.allowRepetitionsInInventoryItemNames";
	private static final String FLAG_TAKECOMMAND_ALLOWREPETITIONSININVENTORYITEMNAMES_DEFAULTVALUE = Boolean.FALSE.toString();
	
	/**
	 * This is set by parse from every token after the keyword.
	 */
	private String itemName;
	
	/**
	 * This is the item actually moved by execute, kept so undo can move the same object back.
	 */
	private Item item;
	

	/**
	 * Construye un comando de desplazamiento de ítems desde la localización actual al inventario 
	 * con valores por defecto.
	 * 
	 * @param game Juego al que pertenece el comando.
	 */
	public TakeCommand(Game game) {

		super(game);
		config.setProperty(KEYWORD_TAKECOMMAND, KEYWORD_TAKECOMMAND_DEFAULTVALUE);
		config.setProperty(KEYWORD_TAKECOMMAND_ABBREV, KEYWORD_TAKECOMMAND_ABBREV_DEFAULTVALUE);
		config.setProperty(KEYWORD_TAKECOMMAND_ALT, KEYWORD_TAKECOMMAND_ALT_DEFAULTVALUE);
		config.setProperty(MESSAGE_TAKECOMMAND_HELP, MESSAGE_TAKECOMMAND_HELP_DEFAULTVALUE);
		config.setProperty(MESSAGE_TAKECOMMAND_ITEMNAMENOTINLOCATION, MESSAGE_TAKECOMMAND_ITEMNAMENOTINLOCATION_DEFAULTVALUE);
		config.setProperty(MESSAGE_TAKECOMMAND_ITEMNAMEREPEATEDINLOCATION, MESSAGE_TAKECOMMAND_ITEMNAMEREPEATEDINLOCATION_DEFAULTVALUE);
		config.setProperty(MESSAGE_TAKECOMMAND_ITEMNAMEALREADYININVENTORY, MESSAGE_TAKECOMMAND_ITEMNAMEALREADYININVENTORY_DEFAULTVALUE);
		config.setProperty(MESSAGE_TAKECOMMAND_SUCCESS, MESSAGE_TAKECOMMAND_SUCCESS_DEFAULTVALUE);
		config.setProperty(MESSAGE_TAKECOMMAND_FAILURE, MESSAGE_TAKECOMMAND_FAILURE_DEFAULTVALUE);
		config.setProperty(MESSAGE_TAKECOMMAND_UNDOSUCCESS, MESSAGE_TAKECOMMAND_UNDOSUCCESS_DEFAULTVALUE);
		config.setProperty(MESSAGE_TAKECOMMAND_UNDOFAILURE, MESSAGE_TAKECOMMAND_UNDOFAILURE_DEFAULTVALUE);
		config.setProperty(FLAG_TAKECOMMAND_ALLOWFIFODISAMBIGUATIONFORITEMNAMEREPEATEDINLOCATION, FLAG_TAKECOMMAND_ALLOWFIFODISAMBIGUATIONFORITEMNAMEREPEATEDINLOCATION_DEFAULTVALUE);
		config.setProperty(FLAG_TAKECOMMAND_ALLOWREPETITIONSININVENTORYITEMNAMES, FLAG_TAKECOMMAND_ALLOWREPETITIONSININVENTORYITEMNAMES_DEFAULTVALUE);
	}

	/**
	 * Construye un comando de desplazamiento de ítems desde la localización actual al inventario
	 * con los valores de configuración recibidos como parámetro.
	 * 
	 * @param game Juego al que pertenece el comando.
	 * @param	config Objeto con valores de configuración.
	 */
	public TakeCommand(Game game, Properties config) {

		// The defaults from this(game) are set before the given config is applied. A null config
		// is rejected only after those defaults exist.
		this(game);
		
		if(config == null) {
			
			throw new IllegalArgumentException("The argument 'config' cannot be null.");			
		}
		
		setConfig(config);
	}

	/**
	 * Desplaza el ítem, cuyo nombre coincide con el del comando,
	 * desde la localización actual al inventario.
	 * 
	 * La ejecución de este comando fracasará cuando se dé alguna de las condiciones siguientes:
	 * - ningún ítem de la localización actual tiene ese nombre.
	 * - en la localización actual coexisten varios ítems con ese nombre, salvo que la configuración
	 * permita tomar el primero de ellos.
	 * - en el inventario ya hay un ítem con ese nombre, salvo que la configuración permita
	 * nombres repetidos en el inventario.
	 * - el juego no consigue desplazar el ítem.
	 */
    @Override
	public boolean execute() {

		super.execute();
		
		// The location is checked before the inventory. No match fails first, then several matches
		// fail unless FIFO disambiguation is enabled.
		Set<Item> items = game.getItemsFromLocation(itemName);
				
		if(items.size() == 0) {									

			this.hasResult = true;
			this.result = config.getProperty(MESSAGE_TAKECOMMAND_ITEMNAMENOTINLOCATION);
					
			return false;
		}
		else if(items.size() > 1
			&& !Boolean.parseBoolean(config.getProperty(FLAG_TAKECOMMAND_ALLOWFIFODISAMBIGUATIONFORITEMNAMEREPEATEDINLOCATION))) {
			
			this.hasResult = true;
			this.result = config.getProperty(MESSAGE_TAKECOMMAND_ITEMNAMEREPEATEDINLOCATION);
						
			return false;
		}
		else {
			
			// This is reached with exactly one location match, or with several when the FIFO flag
			// is set.
			Set<Item> inventoryItems = game.getItemsFromInventory(itemName);
			
			// An inventory item with the same name blocks the take unless repetitions are allowed.
			if(inventoryItems.size() == 0
				|| Boolean.parseBoolean(config.getProperty(FLAG_TAKECOMMAND_ALLOWREPETITIONSININVENTORYITEMNAMES))) {
			
				// With several matches, the first one in the set's iteration order is taken.
				this.item = items.iterator().next();
				
				if(this.game.moveItemFromLocationToInventory(item)) {

					this.hasResult = true;
					this.result = config.getProperty(MESSAGE_TAKECOMMAND_SUCCESS);
					// executed is set only after a successful move, and every failure path leaves
					// it unchanged.
					this.executed = true;
					
					return true;
				}
				else {

					this.hasResult = true;
					this.result = config.getProperty(MESSAGE_TAKECOMMAND_FAILURE);
					
					return false;
				}
			}
			else {

				this.hasResult = true;
				this.result = config.getProperty(MESSAGE_TAKECOMMAND_ITEMNAMEALREADYININVENTORY);
							
				return false;
			}
		}
	}

	/**
	 * Devuelve la sintaxis de ayuda sobre el comando.
	 */
    @Override
	public String getHelp() {
		
		return config.getProperty(MESSAGE_TAKECOMMAND_HELP);
	}

	/**
	 * Analiza si el comando que recibe se reconoce como un comando de 
	 * desplazamiento de ítems desde la localización actual al inventario en el juego.
	 * 
	 * @param	commandWords	Comando introducido por el usuario.
	 * 
	 * @return	Valor booleano 'true' cuando el comando introducido se reconoce como un comando válido,
	 *  			o booleano 'false' de lo contrario.
	 */
    @Override
	public boolean parse(String commandWords) {

		// The first non-empty token must be a keyword, ignoring case. All later tokens form the
		// item name, joined by single spaces. For example, "take  old   key" gives "old key". A
		// keyword alone fails, so "take" returns false. The name may equal a keyword, so "take
		// take" names "take".
		String[] commandWordsArray = commandWords.split(" ");
		this.parsed = false;
		boolean keywordParsed = false;
		
		for(int i = 0; i < commandWordsArray.length; i++) {
						
			if(!commandWordsArray[i].equals("")) {				
				
				if(!keywordParsed) {					
					
					if(commandWordsArray[i].equalsIgnoreCase(config.getProperty(KEYWORD_TAKECOMMAND))
							|| commandWordsArray[i].equalsIgnoreCase(config.getProperty(KEYWORD_TAKECOMMAND_ABBREV))
							|| commandWordsArray[i].equalsIgnoreCase(config.getProperty(KEYWORD_TAKECOMMAND_ALT))) {

						keywordParsed = true;
					}
					else {

						this.parsed = false;
						break;
					}
				}
				else if(!this.parsed) {
					
					this.itemName = commandWordsArray[i];
					this.parsed = true;
				}
				else {
										
					this.itemName += " " + commandWordsArray[i];
				}
			}
		}

		return this.parsed;
	}
	
	/**
	 * Deshace desplazando el ítem que había sido desplazado al inventario
	 * desde la localización actual.
	 * 
	 * Cuando el ítem no puede ser desplazado desde el inventario hacia su localización actual,
	 * este comando de deshace fallará.
	 */
    @Override
	public boolean undo() {
		
		super.undo();
				
		// This moves back the item chosen by the last successful execute, not a fresh lookup by
		// itemName.
		if(this.game.moveItemFromInventoryToLocation(item)) {

			this.hasResult = true;
			this.result = config.getProperty(MESSAGE_TAKECOMMAND_UNDOSUCCESS);
			
			return true;
		}
		else {

			this.hasResult = true;
			this.result = config.getProperty(MESSAGE_TAKECOMMAND_UNDOFAILURE);
			
			return false;
		}
	}

	/**
	 * Devuelve el nombre de la clase como cadena de texto y, entre corchetes,
	 * el nombre del ítem introducido a continuación de la palabra clave del comando.
	 */
    @Override
	public String toString() {
		
		// itemName stays null until parse reads an item token. Before that the output is
		// "TakeCommand[]"; after "take old key" it is "TakeCommand[old key]".
		if(itemName != null) {
			
			return this.getClass().getSimpleName() + "[" + itemName + "]";
		}
		else {
			
			return this.getClass().getSimpleName() + "[]";
		}
	}
}
