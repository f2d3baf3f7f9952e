package es.ucm.fdi.lps.p3.command;

import es.ucm.fdi.lps.p3.Game;
import es.ucm.fdi.lps.p3.Item;

import java.util.Properties;
import java.util.Set;

/**
 * Moves one item, chosen by name, from the inventory to the current location; undo moves that same
 * item back. Keywords, messages and both flags are read from config when used, so setConfig after
 * construction takes effect.
 */
public class DropCommand extends Command
{

	/**
	 * 'config' property used to store the set of words allowed as keyword for the drop command of
	 * the user.
	 */
	private static final String KEYWORD_DROPCOMMAND = "keyword.dropCommand";
	/**
	 * Default value for the 'KEYWORD_DROPCOMMAND' property.
	 */
	private static final String KEYWORD_DROPCOMMAND_DEFAULTVALUE = "drop";
	/**
	 * 'config' property used to store the set of words allowed as abbreviated keyword for the drop
	 * command.
	 */
	private static final String KEYWORD_DROPCOMMAND_ABBREV = "keyword.dropCommand.abbrev";
	/**
	 * Default value for the 'KEYWORD_DROPCOMMAND_ABBREV' property.
	 */
	private static final String KEYWORD_DROPCOMMAND_ABBREV_DEFAULTVALUE = "d";
	/**
	 * 'config' property used to store the set of words allowed as keyword for the unpick command of
	 * the user.
	 */
	private static final String KEYWORD_DROPCOMMAND_ALT = "keyword.dropCommand.alt";
	/**
	 * Default value for the 'KEYWORD_DROPCOMMAND_ALT' property.
	 */
	private static final String KEYWORD_DROPCOMMAND_ALT_DEFAULTVALUE = "unpick";
	/**
	 * 'config' property used to store the text shown explaining how to use the command.
	 */
	private static final String MESSAGE_DROPCOMMAND_HELP = "message.dropCommand.help";
	/**
	 * Default value for the 'MESSAGE_DROPCOMMAND_HELP' property.
	 */
	private static final String MESSAGE_DROPCOMMAND_HELP_DEFAULTVALUE = "(drop|d|unpick) <item name>";
	/**
	 * 'config' property used to store the text shown that the item name provided is not in the
	 * inventory.
	 */
	private static final String MESSAGE_DROPCOMMAND_ITEMNAMENOTININVENTORY = "message.dropCommand.itemNameNotInInventory";
	/**
	 * Default value for the 'MESSAGE_DROPCOMMAND_ITEMNAMENOTININVENTORY' property.
	 */
	private static final String MESSAGE_DROPCOMMAND_ITEMNAMENOTININVENTORY_DEFAULTVALUE = "There is no item with that name in the inventory.";
	/**
	 * 'config' property used to store the text shown that the item name provided is repeated in the
	 * inventory.
	 */
	private static final String MESSAGE_DROPCOMMAND_ITEMNAMEREPEATEDININVENTORY = "message.dropCommand.itemNameRepeatedInInventory";
	/**
	 * Default value for the 'MESSAGE_DROPCOMMAND_ITEMNAMEREPEATEDININVENTORY' property.
	 */
	private static final String MESSAGE_DROPCOMMAND_ITEMNAMEREPEATEDININVENTORY_DEFAULTVALUE = "There are several items with that name in the inventory.";
	/**
	 * 'config' property used to store the text shown that the item is already in the location.
	 */
	private static final String MESSAGE_DROPCOMMAND_ITEMNAMEALREADYINLOCATION = "message.dropCommand.itemNameAlreadyInLocation";
	/**
	 * Default value for the 'MESSAGE_DROPCOMMAND_ITEMNAMEALREADYINLOCATION' property.
	 */
	private static final String MESSAGE_DROPCOMMAND_ITEMNAMEALREADYINLOCATION_DEFAULTVALUE = "There is another item with that name in this location.";
	/**
	 * 'config' property used to store the text shown that the item could be dropped.
	 */
	private static final String MESSAGE_DROPCOMMAND_SUCCESS = "message.dropCommand.success";
	/**
	 * Default value for the 'MESSAGE_DROPCOMMAND_SUCCESS' property.
	 */
	private static final String MESSAGE_DROPCOMMAND_SUCCESS_DEFAULTVALUE = "It has been dropped.";
	/**
	 * 'config' property used to store the text shown that the item could not be dropped.
	 */
	private static final String MESSAGE_DROPCOMMAND_FAILURE = "message.dropCommand.failure";
	/**
	 * Default value for the 'MESSAGE_DROPCOMMAND_FAILURE' property.
	 */
	private static final String MESSAGE_DROPCOMMAND_FAILURE_DEFAULTVALUE = "That item cannot be dropped in this location.";
	/**
	 * 'config' property used to store the text shown that the undo operation was successfully
	 * executed.
	 */
	private static final String MESSAGE_DROPCOMMAND_UNDOSUCCESS = "message.dropCommand.undoSuccess";
	/**
	 * Default value for the 'MESSAGE_DROPCOMMAND_UNDOSUCCESS' property.
	 */
	private static final String MESSAGE_DROPCOMMAND_UNDOSUCCESS_DEFAULTVALUE = "It has returned to the inventory.";
	/**
	 * 'config' property used to store the text shown that the undo operation was not executed.
	 */
	private static final String MESSAGE_DROPCOMMAND_UNDOFAILURE = "message.dropCommand.undoFailure";
	/**
	 * Default value for the 'MESSAGE_DROPCOMMAND_UNDOFAILURE' property.
	 */
	private static final String MESSAGE_DROPCOMMAND_UNDOFAILURE_DEFAULTVALUE = "The item cannot return to the inventory from this location.";
	/**
	 * 'config' property used to determine whether repeated items should be dropped when using FIFO
	 * disambiguation rule or selecting always an error.
	 */
	private static final String FLAG_DROPCOMMAND_ALLOWFIFODISAMBIGUATIONFORITEMNAMEREPEATEDININVENTORY = "flag.dropCommand.allowFIFODisambiguationForItemNameRepeatedInInventory";
	/**
	 * Default value for the 'FLAG_DROPCOMMAND_ALLOWFIFODISAMBIGUATIONFORITEMNAMEREPEATEDININVENTORY' property.
	 */
	private static final String FLAG_DROPCOMMAND_ALLOWFIFODISAMBIGUATIONFORITEMNAMEREPEATEDININVENTORY_DEFAULTVALUE = Boolean.FALSE.toString();
	/**
	 * 'config' property used to determine whether repeated item names are allowed in the location
	 * when dropping items.
	 */
	private static final String FLAG_DROPCOMMAND_ALLOWREPETITIONSINLOCATIONITEMNAMES = "flag.dropCommand.allowRepetitionsInLocationItemNames";
	/**
	 * Default value for the 'FLAG_DROPCOMMAND_ALLOWREPETITIONSINLOCATIONITEMNAMES' property.
	 */
	private static final String FLAG_DROPCOMMAND_ALLOWREPETITIONSINLOCATIONITEMNAMES_DEFAULTVALUE = Boolean.FALSE.toString();

	/**
	 * The name of the item to drop.
	 */
	private String itemName;
	/**
	 * The item to drop.
	 */
	private Item item;

	/**
	 * Constructs the command associated to the specified 'game'.
	 * 
	 * @param game
	 *            The game associated to the command.
	 */
	public DropCommand(Game game)
	{

		/* Initialize the atributes of the class Command. */
		super(game);

		/* Redefine the configuration. */
		this.config.setProperty(DropCommand.KEYWORD_DROPCOMMAND,
				DropCommand.KEYWORD_DROPCOMMAND_DEFAULTVALUE);
		// Together with the line above, these defaults give every key this class reads a value.
		// setConfig can replace them but never remove them.
		this.config.setProperty(DropCommand.KEYWORD_DROPCOMMAND_ABBREV,
				DropCommand.KEYWORD_DROPCOMMAND_ABBREV_DEFAULTVALUE);
		this.config.setProperty(DropCommand.KEYWORD_DROPCOMMAND_ALT,
				DropCommand.KEYWORD_DROPCOMMAND_ALT_DEFAULTVALUE);
		this.config.setProperty(DropCommand.MESSAGE_DROPCOMMAND_HELP,
				DropCommand.MESSAGE_DROPCOMMAND_HELP_DEFAULTVALUE);
		this.config.setProperty(DropCommand.MESSAGE_DROPCOMMAND_ITEMNAMENOTININVENTORY,
				DropCommand.MESSAGE_DROPCOMMAND_ITEMNAMENOTININVENTORY_DEFAULTVALUE);
		this.config.setProperty(DropCommand.MESSAGE_DROPCOMMAND_ITEMNAMEREPEATEDININVENTORY,
				DropCommand.MESSAGE_DROPCOMMAND_ITEMNAMEREPEATEDININVENTORY_DEFAULTVALUE);
		this.config.setProperty(DropCommand.MESSAGE_DROPCOMMAND_ITEMNAMEALREADYINLOCATION,
				DropCommand.MESSAGE_DROPCOMMAND_ITEMNAMEALREADYINLOCATION_DEFAULTVALUE);
		this.config.setProperty(DropCommand.MESSAGE_DROPCOMMAND_SUCCESS,
				DropCommand.MESSAGE_DROPCOMMAND_SUCCESS_DEFAULTVALUE);
		this.config.setProperty(DropCommand.MESSAGE_DROPCOMMAND_FAILURE,
				DropCommand.MESSAGE_DROPCOMMAND_FAILURE_DEFAULTVALUE);
		this.config.setProperty(DropCommand.MESSAGE_DROPCOMMAND_UNDOSUCCESS,
				DropCommand.MESSAGE_DROPCOMMAND_UNDOSUCCESS_DEFAULTVALUE);
		this.config.setProperty(DropCommand.MESSAGE_DROPCOMMAND_UNDOFAILURE,
				DropCommand.MESSAGE_DROPCOMMAND_UNDOFAILURE_DEFAULTVALUE);
		this.config.setProperty(
				DropCommand.FLAG_DROPCOMMAND_ALLOWFIFODISAMBIGUATIONFORITEMNAMEREPEATEDININVENTORY,
				DropCommand.FLAG_DROPCOMMAND_ALLOWFIFODISAMBIGUATIONFORITEMNAMEREPEATEDININVENTORY_DEFAULTVALUE);
		this.config.setProperty(DropCommand.FLAG_DROPCOMMAND_ALLOWREPETITIONSINLOCATIONITEMNAMES,
				DropCommand.FLAG_DROPCOMMAND_ALLOWREPETITIONSINLOCATIONITEMNAMES_DEFAULTVALUE);
	}

	/**
	 * Constructs the command associated to the specified 'game' and with the configuration of the
	 * 'config' structure.
	 * 
	 * The command is associated to the values provided for its internal 'config' properties.
	 * 
	 * @param game
	 *            The game associated to the command.
	 * @param config
	 *            Configuration properties for the command.
	 */
	public DropCommand(Game game, Properties config)
	{

		/* Call the contructor already available. */
		this(game);

		/* Update the configuration. */
		if (config == null)
		{
			// Checked after this(game), because the constructor call must come first. The defaults
			// are already in place when setConfig merges over them.
			throw new IllegalArgumentException("The argument 'config' cannot be null.");
		}
		this.setConfig(config);
	}

	/**
	 * Executes the command, drops the item and generates a text as a result.
	 * 
	 * @return {@code true} if the item was correctly dropped.
	 */
	@Override
	public boolean execute()
	{

		/* Check if the command has been parsed and must be executed. */
		super.execute();

		/* Check if there is any item with that name in the inventory. */
		Set<Item> inventoryItems = this.game.getItemsFromInventory(this.itemName);
		// super.execute() above throws if unparsed and leaves a generic failure result; every
		// branch below overwrites it. Zero matches fails. More than one fails unless the FIFO flag
		// parses as true; parseBoolean ignores case, and any other value counts as false.
		if (inventoryItems.size() == 0)
		{
			this.hasResult = true;
			this.result = this.config.getProperty(DropCommand.MESSAGE_DROPCOMMAND_ITEMNAMENOTININVENTORY);
			return false;
		} else if (inventoryItems.size() > 1
				&& !Boolean.parseBoolean(this.config
						.getProperty(DropCommand.FLAG_DROPCOMMAND_ALLOWFIFODISAMBIGUATIONFORITEMNAMEREPEATEDININVENTORY)))
		{
			this.hasResult = true;
			this.result = this.config.getProperty(DropCommand.MESSAGE_DROPCOMMAND_ITEMNAMEREPEATEDININVENTORY);
			return false;
		}

		/* Check what items are in the location. */
		Set<Item> locationItems = this.game.getItemsFromLocation(this.itemName);
		// Any item of the same name already in the location blocks the drop unless the repetitions
		// flag is set. All checks run before item is assigned, so a rejected drop moves nothing
		// and leaves item as it was.
		if (locationItems.size() != 0
				&& !Boolean.parseBoolean(this.config
						.getProperty(DropCommand.FLAG_DROPCOMMAND_ALLOWREPETITIONSINLOCATIONITEMNAMES)))
		{
			this.hasResult = true;
			this.result = this.config.getProperty(DropCommand.MESSAGE_DROPCOMMAND_ITEMNAMEALREADYINLOCATION);
			return false;
		}

		/* Use the first item with that name in the inventory. */
		this.item = inventoryItems.iterator().next();
		// With several matches allowed by the FIFO flag, the item taken is whichever the set's
		// iterator yields first. The choice therefore follows the iteration order of the set the
		// game returns. item is kept so undo moves this same object back.
		if (this.game.moveItemFromInventoryToLocation(this.item))
		{
			this.hasResult = true;
			this.result = this.config.getProperty(DropCommand.MESSAGE_DROPCOMMAND_SUCCESS);
			this.executed = true;
			return true;
		} else
		{
			this.hasResult = true;
			this.result = this.config.getProperty(DropCommand.MESSAGE_DROPCOMMAND_FAILURE);
			return false;
		}
	}

	/**
	 * Returns a text explaining how to write the command.
	 * 
	 * @return Text with the explanation on how to use the command.
	 */
	@Override
	public String getHelp()
	{

		return this.config.getProperty(DropCommand.MESSAGE_DROPCOMMAND_HELP);
	}

	/**
	 * Analyzes the {@code line}, checks whether it is for this command and sets the name of the
	 * item. <br>
	 * <br>
	 * Whether the item exists is tested in the 'execute' method.
	 * 
	 * @param line
	 *            Line of text to parse with the command. Its sintaxis is
	 *            '&lt;name&gt;word<sub>1</sub>...word<i><sub>n</sub></i>', with 'n'&ge;0.
	 * @return {@code true} if the command can be executed. Otherwise, an error message will be
	 *         shown.
	 */
	@Override
	public boolean parse(String line)
	{

		/* Divide the command in tokens. */
		String result[] = line.split(" ");

		// Reset so that a line rejected by this call leaves the command unparsed, even if an
		// earlier parse succeeded. line must not be null, since split is called on it.
		this.parsed = false;
		boolean keywordParsed = false;
		// split(" ") yields empty tokens for leading or repeated spaces, which are skipped, and
		// tabs are not separators. Example: "  DROP  old   lamp" gives the keyword "DROP" and the
		// item name "old lamp". The keyword alone returns false, because an item name is required.
		for (int count = 0; count < result.length; count++)
		{

			/* Ignores blank spaces. */
			if (!result[count].equals(""))
			{

				/* Checks the first word. */
				if (!keywordParsed)
				{

					/* Fails if the first word is not the keyword. */
					if (result[count].equalsIgnoreCase(this.config
							.getProperty(DropCommand.KEYWORD_DROPCOMMAND))
							|| result[count].equalsIgnoreCase(this.config
									.getProperty(DropCommand.KEYWORD_DROPCOMMAND_ABBREV))
							|| result[count].equalsIgnoreCase(this.config
									.getProperty(DropCommand.KEYWORD_DROPCOMMAND_ALT)))
					{

						// The match ignores case and accepts the main, abbreviated and alternative
						// keywords.
						keywordParsed = true;
					} else
					{

						// The first non-empty word must be a keyword; otherwise the rest of the
						// line is not read and false is returned.
						break;
					}
				} else if (!this.parsed)
				{

					/* The first word after the keyword starts the item name. */
					this.itemName = result[count];
					this.parsed = true;
				} else
				{

					// Later words are appended with a single space, so runs of spaces collapse in
					// the name.
					this.itemName += (" " + result[count]);
				}
			}
		}
		return this.parsed;
	}

	/**
	 * Moves the dropped item to the inventory.
	 * 
	 * @return {@code true} if the item was moved to the inventory.
	 */
	@Override
	public boolean undo()
	{

		/* Check if the command was executed and must be undone. */
		super.undo();

		/* Move the dropped item back to the inventory. */
		if (this.game.moveItemFromLocationToInventory(this.item))
		{
			// super.undo() above throws unless the command was parsed and executed. It does not
			// check that execute succeeded, so item here is the last item execute chose, assigned
			// even when the move then failed, or null if execute never got that far.
			this.hasResult = true;
			this.result = this.config.getProperty(DropCommand.MESSAGE_DROPCOMMAND_UNDOSUCCESS);
			return true;
		} else
		{
			this.hasResult = true;
			this.result = this.config.getProperty(DropCommand.MESSAGE_DROPCOMMAND_UNDOFAILURE);
			return false;
		}
	}

	/**
	 * Returns a descriptive name of the command, used to always print the same name.
	 */
	@Override
	public String toString()
	{

		// Used by the inherited failure and undo messages, e.g. "DropCommand[old lamp]", or
		// "DropCommand[]" before any item name has been parsed.
		if (this.itemName != null)
		{
			return this.getClass().getSimpleName() + "[" + this.itemName + "]";
		} else
		{
			return this.getClass().getSimpleName() + "[]";
		}
	}
}
