package es.ucm.fdi.lps.p3.command;

import es.ucm.fdi.lps.p3.Game;
import es.ucm.fdi.lps.p3.exception.NoCommandResultException;
import es.ucm.fdi.lps.p3.exception.UnexecutedCommandException;
import es.ucm.fdi.lps.p3.exception.UnparsedCommandException;

import java.util.Properties;

/**
 * Base of all commands, used in the order parse, execute, then optionally undo. hasResult,
 * getResult and undo throw until the earlier steps have run.
 */
public abstract class Command implements Cloneable
{

	/**
	 * 'config' property used to store the text shown when a command cannot be executed.
	 */
	protected static final String MESSAGE_COMMAND_FAILURE = "message.command.failure";
	/**
	 * Default value for the 'MESSAGE_COMMAND_FAILURE' property.
	 */
	private static final String MESSAGE_COMMAND_FAILURE_DEFAULTVALUE = "Execution failure: ";
	/**
	 * 'config' property used to store the text shown when a command is undone.
	 */
	protected static final String MESSAGE_COMMAND_UNDOSUCCESS = "message.command.undoSuccess";
	/**
	 * Default value for the 'MESSAGE_COMMAND_UNDOSUCCESS' property.
	 */
	private static final String MESSAGE_COMMAND_UNDOSUCCESS_DEFAULTVALUE = "Undo success: ";
	/**
	 * The game to which this command will be applied.
	 */
	protected Game game;
	/**
	 * A flag that indicates if the command has been parsed.
	 */
	protected boolean parsed;
	/**
	 * Flag indicating if the command has been executed.
	 */
	protected boolean executed;
	/**
	 * Flag indicating if the command has produced some text.
	 */
	protected boolean hasResult;
	/**
	 * Text produced by the command, if any.
	 */
	protected String result;
	/**
	 * Properties for configuring the command.
	 */
	protected Properties config;

	/**
	 * Constructs the command associated to the specified 'game' and sets its default properties.
	 * 
	 * @param game
	 *            The game associated to the command.
	 */
	public Command(Game game)
	{

		if (game == null)
		{
			throw new IllegalArgumentException("The argument 'game' cannot be null.");
		}
		this.game = game;

		this.parsed = false;
		this.executed = false;

		// Each instance owns its own Properties. Subclass constructors add their defaults after
		// this, so setConfig can later override any of them.
		this.config = new Properties();
		this.config.setProperty(Command.MESSAGE_COMMAND_FAILURE,
				Command.MESSAGE_COMMAND_FAILURE_DEFAULTVALUE);
		this.config.setProperty(Command.MESSAGE_COMMAND_UNDOSUCCESS,
				Command.MESSAGE_COMMAND_UNDOSUCCESS_DEFAULTVALUE);
	}

	/**
	 * Updates the configuration with every property of the given 'Properties' structure.
	 * 
	 * @param config
	 *            New configuration for the command.
	 */
	public void setConfig(Properties config)
	{

		if (config == null)
		{
			throw new IllegalArgumentException("The argument 'config' should not be null.");
		}
		// Merges rather than replaces: keys absent from the argument keep their current value.
		// stringPropertyNames also returns keys held in the argument's defaults, and skips entries
		// whose key or value is not a String.
		for (String propertyName : config.stringPropertyNames())
		{
			this.config.setProperty(propertyName, config.getProperty(propertyName));
		}
	}

	/**
	 * Returns a clone of this command.
	 */
	@Override
	public Command clone()
	{

		try
		{
			
			// Shallow copy: the clone shares game and the same config Properties object with the
			// original, so setConfig on either changes both. The parse state and result fields are
			// copied by value.
			return (Command) super.clone();
		} catch (CloneNotSupportedException ex)
		{
			/* Raise an error if this part of the code could be reached. */
			throw new Error("The command cannot be cloned.");
		}
	}

	/**
	 * Executes the command and generates a text as a result.<br>
	 * <br>
	 * This method can only be executed for parsed commands.
	 * 
	 * @return {@code true} if the command has been successfully executed.
	 */
	public boolean execute()
	{

		if (!this.parsed)
		{
			throw new UnparsedCommandException(
					"This command has not been parsed so it cannot be executed.");
		}
		// Marked executed even though the base execution fails, so undo is allowed after any
		// execute, successful or not. Subclasses call this for the parse check, ignore its return
		// value and then overwrite result.
		this.executed = true;

		this.hasResult = true;
		// Example: the failure prefix plus toString gives "Execution failure: DropCommand[lamp]".
		this.result = this.config.getProperty(Command.MESSAGE_COMMAND_FAILURE) + this.toString();
		return false;
	}

	/**
	 * Returns whether the command has or not a result.
	 * 
	 * @return {@code true} if the command has a result.
	 * @throws UnparsedCommandException
	 *             if the command has not been parsed.
	 * @throws UnexecutedCommandException
	 *             if the command has been parsed but not executed.
	 */
	public boolean hasResult()
	{

		if (!this.parsed)
		{
			throw new UnparsedCommandException(
					"This command has not been parsed so it cannot be undone.");
		} else if (!this.executed)
		{
			throw new UnexecutedCommandException(
					"This command has not been executed so it cannot be undone.");
		}
		return this.hasResult;
	}

	/**
	 * Returns the result of this command, if any. <br>
	 * <br>
	 * This method can only be executed for parsed and executed commands.
	 * 
	 * @return The result of this command, if any.
	 * @throws UnparsedCommandException
	 *             if the command has not been parsed.
	 * @throws UnexecutedCommandException
	 *             if the command has been parsed but not executed.
	 * @throws NoCommandResultException
	 *             if the command has been executed but doesn't have any result.
	 */
	public String getResult()
	{

		if (!this.parsed)
		{
			throw new UnparsedCommandException(
					"This command has not been parsed so it cannot be undone.");
		} else if (!this.executed)
		{
			throw new UnexecutedCommandException(
					"This command has not been executed so it cannot be undone.");
		} else if (!this.hasResult)
		{
			throw new NoCommandResultException("The execution of this command had no result.");
		} else
		{
			return this.result;
		}
	}

	/**
	 * Returns a text explaining how to write the command. <br>
	 * <br>
	 * Note that this method it is connected to the idea of building a parser, not to the user
	 * interface and it does not use any I/O elements.
	 * 
	 * @return Text with the explanation on how to use the command.
	 */
	public abstract String getHelp();

	/**
	 * Analyzes the {@code line}, checks whether it is for this command and sets the internal
	 * parameters of the command.
	 * 
	 * @param line
	 *            Line of text to parse with the command. Its sintaxis is
	 *            'word<sub>1</sub>...word<i><sub>n</sub></i>', with 'n'&ge;0.
	 * @return The result of the parsing. If successful, the command must be executed. Otherwise, an
	 *         error message should be shown.
	 */
	public abstract boolean parse(String line);

	/**
	 * Undoes the command and include a text as result. <br>
	 * <br>
	 * This method is only executed if 'execute' has been executed before (successfully or not, it
	 * does not matter).
	 * 
	 * @return {@code true} if the command has been successfully undone.
	 */
	public boolean undo()
	{

		if (!this.parsed)
		{
			throw new UnparsedCommandException(
					"This command has not been parsed so it cannot be undone.");
		} else if (!this.executed)
		{
			throw new UnexecutedCommandException(
					"This command has not been executed so it cannot be undone.");
		}
		// Subclasses call this for the state checks, then replace result with their own message.
		this.hasResult = true;
		this.result = this.config.getProperty(Command.MESSAGE_COMMAND_UNDOSUCCESS) + this.toString();
		return true;
	}

	/**
	 * Returns a descriptive name of the command, used to always print the same name.
	 */
	@Override
	public abstract String toString();

}
