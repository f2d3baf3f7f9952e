package es.ucm.fdi.lps.p3.command;

import es.ucm.fdi.lps.p3.Game;
import es.ucm.fdi.lps.p3.Item;

import java.util.Properties;
import java.util.Set;

/**
 * Lists the inventory when given only the keyword, or shows the description of one inventory item
 * when a name follows. Nothing in the game is changed. undo is the inherited one, which always
 * reports success for a parsed and executed command.
 */
public class ExamineCommand extends Command 
{

	/**
	 * 'config' property used to store the set of words allowed as keyword for the examine command of the user.
	 */
	private static final String KEYWORD_EXAMINECOMMAND = "keyword.examineCommand";
	/**
	 * Default value for the 'KEYWORD_EXAMINECOMMAND' property.
	 */
	private static final String KEYWORD_EXAMINECOMMAND_DEFAULTVALUE = "examine";
	/**
	 * 'config' property used to store the set of words allowed as abbreviated keyword for the examine command of the user.
	 */
	private static final String KEYWORD_EXAMINECOMMAND_ABBREV = "keyword.examineCommand.abbrev";
	/**
	 * Default value for the 'KEYWORD_EXAMINECOMMAND_ABBREV' property.
	 */
	private static final String KEYWORD_EXAMINECOMMAND_ABBREV_DEFAULTVALUE = "x";
	/**
	 * 'config' property used to store the set of words allowed as keyword for the inventory command of the user.
	 */
	private static final String KEYWORD_EXAMINECOMMAND_ALT = "keyword.examineCommand.alt";
	/**
	 * Default value for the 'KEYWORD_EXAMINECOMMAND_ALT' property.
	 */
	private static final String KEYWORD_EXAMINECOMMAND_ALT_DEFAULTVALUE = "inventory";
	/**
	 * 'config' property used to store the text shown explaining how to use the command.
	 */
	private static final String MESSAGE_EXAMINECOMMAND_HELP = "message.examineCommand.help";
	/**
	 * Default value for the 'MESSAGE_EXAMINECOMMAND_HELP' property.
	 */
	private static final String MESSAGE_EXAMINECOMMAND_HELP_DEFAULTVALUE = "(examine|x|inventory) [<item name>]";
	/**
	 * 'config' property used to store the text shown when the inventory contains items.
	 */
	private static final String MESSAGE_EXAMINECOMMAND_INVENTORYWITHITEMS = "message.examineCommand.inventoryWithItems";
	/**
	 * Default value for the 'MESSAGE_EXAMINECOMMAND_INVENTORYWITHITEMS' property.
	 */
	private static final String MESSAGE_EXAMINECOMMAND_INVENTORYWITHITEMS_DEFAULTVALUE = "The inventory contains the following items: ";
	/**
	 * 'config' property used to store the text shown when the inventory contains no items.
	 */
	private static final String MESSAGE_EXAMINECOMMAND_INVENTORYWITHOUTITEMS = "message.examineCommand.inventoryWithoutItems";
	/**
	 * Default value for the 'MESSAGE_EXAMINECOMMAND_INVENTORYWITHOUTITEMS' property.
	 */
	private static final String MESSAGE_EXAMINECOMMAND_INVENTORYWITHOUTITEMS_DEFAULTVALUE = "The inventory has no items.";
	/**
	 * 'config' property used to store the text shown when the item doesn't belong to the inventory.
	 */
	private static final String MESSAGE_EXAMINECOMMAND_ITEMNAMENOTININVENTORY = "message.examineCommand.itemNameNotInInventory";
	/**
	 * Default value for the 'MESSAGE_EXAMINECOMMAND_ITEMNAMENOTININVENTORY' property.
	 */
	private static final String MESSAGE_EXAMINECOMMAND_ITEMNAMENOTININVENTORY_DEFAULTVALUE = "The inventory has no item with that name.";
	/**
	 * 'config' property used to store the text shown that the inventory contains two or more instances of the item.
	 */
	private static final String MESSAGE_EXAMINECOMMAND_ITEMNAMEREPEATEDININVENTORY = "message.examineCommand.itemNameRepeatedInInventory";
	/**
	 * Default value for the 'MESSAGE_EXAMINECOMMAND_ITEMNAMEREPEATEDININVENTORY' property.
	 */
	private static final String MESSAGE_EXAMINECOMMAND_ITEMNAMEREPEATEDININVENTORY_DEFAULTVALUE = "The inventory has several items with that name.";

	/**
	 * Whether to look inside the inventory or to examine an item.
	 */
	private boolean examineInventory;
	/**
	 * If an item is to be examined, the name of the item to examine.
	 */
	private String itemName;

	/**
	 * Constructs the command associated to the specified 'game'.
	 * 
	 * @param game The game associated to the command.
	 */
	public ExamineCommand(Game game)
	{

		/* Initialize the atributes of the class Command. */
		super(game);
		
		/* Redefine the configuration. */
		this.config.setProperty(ExamineCommand.KEYWORD_EXAMINECOMMAND, ExamineCommand.KEYWORD_EXAMINECOMMAND_DEFAULTVALUE);
		this.config.setProperty(ExamineCommand.KEYWORD_EXAMINECOMMAND_ABBREV, ExamineCommand.KEYWORD_EXAMINECOMMAND_ABBREV_DEFAULTVALUE);
		this.config.setProperty(ExamineCommand.KEYWORD_EXAMINECOMMAND_ALT, ExamineCommand.KEYWORD_EXAMINECOMMAND_ALT_DEFAULTVALUE);
		this.config.setProperty(ExamineCommand.MESSAGE_EXAMINECOMMAND_HELP, ExamineCommand.MESSAGE_EXAMINECOMMAND_HELP_DEFAULTVALUE);
		this.config.setProperty(ExamineCommand.MESSAGE_EXAMINECOMMAND_HELP, ExamineCommand.MESSAGE_EXAMINECOMMAND_HELP_DEFAULTVALUE);
		this.config.setProperty(ExamineCommand.MESSAGE_EXAMINECOMMAND_INVENTORYWITHITEMS, ExamineCommand.MESSAGE_EXAMINECOMMAND_INVENTORYWITHITEMS_DEFAULTVALUE);
		this.config.setProperty(ExamineCommand.MESSAGE_EXAMINECOMMAND_INVENTORYWITHOUTITEMS, ExamineCommand.MESSAGE_EXAMINECOMMAND_INVENTORYWITHOUTITEMS_DEFAULTVALUE);
		this.config.setProperty(ExamineCommand.MESSAGE_EXAMINECOMMAND_ITEMNAMENOTININVENTORY, ExamineCommand.MESSAGE_EXAMINECOMMAND_ITEMNAMENOTININVENTORY_DEFAULTVALUE);
		this.config.setProperty(ExamineCommand.MESSAGE_EXAMINECOMMAND_ITEMNAMEREPEATEDININVENTORY, ExamineCommand.MESSAGE_EXAMINECOMMAND_ITEMNAMEREPEATEDININVENTORY_DEFAULTVALUE);
	}

	/**
	 * Constructs the command associated to the specified 'game' and with the configuration of the 'config' structure.<br>
	 * <br>
	 * The command is associated to the values provided for its internal 'config' properties.
	 * 
	 * @param game The game associated to the command.
	 * @param config Configuration properties for the command.
	 */
	public ExamineCommand(Game game, Properties config)
	{

		/* Call the contructor already available. */
		this(game);

		/* Update the configuration. */
		if (config == null) throw new IllegalArgumentException("The argument 'config' cannot be null.");
		// Checked after this(game), because the constructor call must come first; setConfig then
		// merges over the defaults.
		this.setConfig(config);
	}

	/**
	 * Executes the command and generates a text as a result.
	 * 
	 * @return {@code true} if the command has been successfully executed.
	 */
	@Override
	public boolean execute()
	{

		/* Check if the command has been parsed and must be executed. */
		super.execute();

		/* Initialize the text. */
		this.hasResult = true;

		/* Show the text depending on the examined object. */
		if (this.examineInventory == true)
		{

			// super.execute() above checks parsing and writes a failure result. hasResult is
			// forced true because every branch below replaces that result.
			Set<Item> items = this.game.reportAllInventoryItems();
			if (items.size() >= 1)
			{

				/* Start the list of items. */
				this.result = this.config.getProperty(ExamineCommand.MESSAGE_EXAMINECOMMAND_INVENTORYWITHITEMS);
				// Example with showItemValues true: "The inventory contains the following items:
				// lamp (5), key (2)." The order follows the iteration order of the returned set.
				boolean isFirstItem = true;

				/* Print each item preceeded by ", " (if it exists) and add the value of the item (if active). */
				for (Item item : items)
				{

					if (isFirstItem)
					{

						isFirstItem = false;
					} else
					{

						this.result += ", ";
					}
					this.result += item.getName();
					// No default is set for this key. Unless setConfig supplies it, getProperty
					// returns null, parseBoolean gives false and values are not shown.
					if (Boolean.parseBoolean(this.config.getProperty("flag.showItemValues")))
					{
						this.result += " (" + item.getValue() + ")";
					}
				}
				this.result += ".";
				return true;
			} else
			{

				// An empty inventory still reports success, because control falls through to the
				// final return true.
				this.result = this.config.getProperty(ExamineCommand.MESSAGE_EXAMINECOMMAND_INVENTORYWITHOUTITEMS);
			}
		} else
		{

			/* Check if the specified item name is in the inventory. */
			Set<Item> items = this.game.getItemsFromInventory(this.itemName);
			// Exactly one match is required. There is no disambiguation flag as in DropCommand, so
			// two items sharing a name cannot be examined.
			if (items.size() != 1)
			{

				if (items.size() == 0)
				{

					this.result = this.config.getProperty(ExamineCommand.MESSAGE_EXAMINECOMMAND_ITEMNAMENOTININVENTORY);
					return false;
				} else
				{

					this.result = this.config.getProperty(ExamineCommand.MESSAGE_EXAMINECOMMAND_ITEMNAMEREPEATEDININVENTORY);
					return false;
				}
			}

			/* Retrieve the description of the object. */
			this.result = items.iterator().next().getDescription();
		}
		return true;
	}
	
	/**
	 * Returns a text explaining how to write the command.
	 * 
	 * @return Text with the explanation on how to use the command.
	 */
	@Override
	public String getHelp()
	{

		return this.config.getProperty(ExamineCommand.MESSAGE_EXAMINECOMMAND_HELP);
	}

	/**
	 * Analyzes the {@code line}, checks whether it is for this command and sets the name of the item.<br>
	 * <br>
	 * Whether the item exists is tested in the 'execute' method.
	 * 
	 * @param line Line of text to parse with the command. Its sintaxis is '&lt;name&gt;word<sub>1</sub>...word<i><sub>n</sub></i>', with 'n'&ge;0.
	 * @return {@code true} if the command can be executed. Otherwise, an error message will be shown.
	 */
	@Override
	public boolean parse(String line) 
	{

		/* Divide the command in tokens. */
		String result[] = line.split(" ");

		// Reset so that a line not starting with a keyword leaves the command unparsed.
		this.parsed = false;
		boolean keywordParsed = false;
		boolean firstItemWordParsed = false;
		for (int count = 0; count < result.length; count++)
		{

			/* Ignores blank spaces. */
			if (!result[count].equals(""))
			{

				/* Checks the first word. */
				if (!keywordParsed)
				{
					
					/* Fails if the first word is not the keyword. */
					if (result[count].equalsIgnoreCase(this.config.getProperty(ExamineCommand.KEYWORD_EXAMINECOMMAND)) || result[count].equalsIgnoreCase(this.config.getProperty(ExamineCommand.KEYWORD_EXAMINECOMMAND_ABBREV)) || result[count].equalsIgnoreCase(this.config.getProperty(ExamineCommand.KEYWORD_EXAMINECOMMAND_ALT)))
					{

						// The keyword alone is a complete command meaning the inventory.
						// examineInventory is reset here so that a reused object does not keep an
						// earlier item choice.
						keywordParsed = true;
						this.examineInventory = true;
						this.parsed = true;
					} else
					{

						break;
					}
				} else
				{

					if (!firstItemWordParsed)
					{

						/* A word after the keyword means an item is examined instead of the inventory. */
						this.itemName = result[count];
						// Any word after the keyword switches to examining an item. The name is
						// joined with single spaces, and runs of spaces collapse as in
						// DropCommand.
						this.examineInventory = false;
						firstItemWordParsed = true;
					} else
					{

						this.itemName += (" " + result[count]);
					}
				}
			}
		}
		return this.parsed;
	}
	
	/**
	 * Only the item form includes a name, e.g. "ExamineCommand[old lamp]". The inventory form
	 * prints the bare class name, which also appears in the inherited failure and undo messages.
	 */
	@Override
	public String toString()
	{

		if (this.examineInventory == true)
		{
			return this.getClass().getSimpleName();
		} else if (this.itemName != null)
		{
			return this.getClass().getSimpleName() + "[" + this.itemName + "]";
		} else
		{
			return this.getClass().getSimpleName();
		}
	}
}
