/*
 * Shows an adventure game in a fixed-size Swing window with three columns: a scrollable list of
 * item buttons on the left, an image panel in the centre showing the scene and its event text, and
 * direction and command buttons on the right. Button clicks reach three inner listener classes,
 * which set one-shot mode flags or pass commands to the Controller. The Controller then calls back
 * into updateView, updateExits, updateItems and the show* dialogs. Text to display is queued in
 * _events and moved onto the current image panel by showEvents. Images and panels come from two
 * caches keyed by file paths read from the _config properties. initGUI must run before any
 * loadGame, because loading paints into the panels it builds.
 */
package es.ucm.fdi.hysteria.gui;

import es.ucm.fdi.hysteria.console.Parser;
import es.ucm.fdi.hysteria.exception.InvalidGameDefinitionException;
import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.game.Game.Direction;
import es.ucm.fdi.hysteria.game.GameConfig;
import es.ucm.fdi.hysteria.game.Item;
import es.ucm.fdi.hysteria.game.MP3Player;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * This GUI requires a Game definition, and creates a window displaying game
 * elements.
 */

public class NewGUI extends JFrame implements GUIHandler {

	/**
	 * Auto-generated UID
	 */
	private static final long serialVersionUID = -4623453349532892382L;

	// ACCESSORY ATRIBUTES.

	static final String UNIT_WEIGHT = "unit.weight";
	/**
	 * These keys, and the one above, are property names looked up in _config rather than the texts
	 * shown. The unit keys supply the words used in examineItem and in the location label when
	 * item values are shown.
	 */
	static final String UNIT_WEIGHT_AB = "unit.weight.ab";
	static final String UNIT_POINTS = "unit.points";
	static final String UNIT_POINTS_AB = "unit.points.ab";
	/**
	 * The flag keys are read with getProperty and compared with "true", ignoring case. The active
	 * configuration must define each of them, because the value is used directly with no null
	 * check.
	 */
	public static final String FLAG_SHOWITEMVALUES = "flag.showItemValues";
	public static final String FLAG_SHOWITEMWEIGHTS = "flag.showItemWeights";
	public static final String FLAG_PLAYMUSIC = "flag.playMusic";
	/**
	 * Fallback image paths: the default item picture is used for items without their own image.
	 * The location and character pictures replace the real ones when the location has no image or
	 * is dark.
	 */
	static final String PIC_DEFAULT_ITEM = "pic.default.item";
	static final String PIC_DEFAULT_LOCATION = "pic.default.location";
	static final String PIC_DEFAULT_CHARACTER = "pic.default.character";
	/**
	 * Icons for the toggle button at the top of each item list: the floor picture heads the
	 * location list and the inventory picture heads the inventory list.
	 */
	static final String PIC_FLOORITEMS = "pic.floorItems";
	static final String PIC_INVENTORYITEMS = "pic.inventoryItems";
	/*
	 * Note: B=enabled D=disabled O=open C=closed Normal=normal Push=pressed
	 */
	/*
	 * B-Normal B-Push D-Normal D-Push O-Normal O-Push C-Normal C-Push
	 */
	static final String PIC_BUTTON_NW_ENABLED = "pic.button.NW.enabled";
	/**
	 * Each of the twelve directions has eight keys: four states chosen by updateExits, each with a
	 * pressed variant used while the button is held down. DISABLED means no exit, ENABLED means an
	 * exit with no obstacle, CLOSED means a locked obstacle and OPEN means an unlocked one.
	 */
	static final String PIC_BUTTON_NW_DISABLED = "pic.button.NW.disabled";
	static final String PIC_BUTTON_NW_OPEN = "pic.button.NW.open";
	static final String PIC_BUTTON_NW_CLOSED = "pic.button.NW.closed";
	static final String PIC_BUTTON_NW_ENABLED_PRESSED = "pic.button.NW.enabled.pressed";
	static final String PIC_BUTTON_NW_DISABLED_PRESSED = "pic.button.NW.disabled.pressed";
	static final String PIC_BUTTON_NW_OPEN_PRESSED = "pic.button.NW.open.pressed";
	static final String PIC_BUTTON_NW_CLOSED_PRESSED = "pic.button.NW.closed.pressed";
	static final String PIC_BUTTON_N_ENABLED = "pic.button.N.enabled";
	static final String PIC_BUTTON_N_DISABLED = "pic.button.N.disabled";
	static final String PIC_BUTTON_N_OPEN = "pic.button.N.open";
	static final String PIC_BUTTON_N_CLOSED = "pic.button.N.closed";
	static final String PIC_BUTTON_N_ENABLED_PRESSED = "pic.button.N.enabled.pressed";
	static final String PIC_BUTTON_N_DISABLED_PRESSED = "pic.button.N.disabled.pressed";
	static final String PIC_BUTTON_N_OPEN_PRESSED = "pic.button.N.open.pressed";
	static final String PIC_BUTTON_N_CLOSED_PRESSED = "pic.button.N.closed.pressed";
	static final String PIC_BUTTON_NE_ENABLED = "pic.button.NE.enabled";
	static final String PIC_BUTTON_NE_DISABLED = "pic.button.NE.disabled";
	static final String PIC_BUTTON_NE_OPEN = "pic.button.NE.open";
	static final String PIC_BUTTON_NE_CLOSED = "pic.button.NE.closed";
	static final String PIC_BUTTON_NE_ENABLED_PRESSED = "pic.button.NE.enabled.pressed";
	static final String PIC_BUTTON_NE_DISABLED_PRESSED = "pic.button.NE.disabled.pressed";
	static final String PIC_BUTTON_NE_OPEN_PRESSED = "pic.button.NE.open.pressed";
	static final String PIC_BUTTON_NE_CLOSED_PRESSED = "pic.button.NE.closed.pressed";
	static final String PIC_BUTTON_W_ENABLED = "pic.button.W.enabled";
	static final String PIC_BUTTON_W_DISABLED = "pic.button.W.disabled";
	static final String PIC_BUTTON_W_OPEN = "pic.button.W.open";
	static final String PIC_BUTTON_W_CLOSED = "pic.button.W.closed";
	static final String PIC_BUTTON_W_ENABLED_PRESSED = "pic.button.W.enabled.pressed";
	static final String PIC_BUTTON_W_DISABLED_PRESSED = "pic.button.W.disabled.pressed";
	static final String PIC_BUTTON_W_OPEN_PRESSED = "pic.button.W.open.pressed";
	static final String PIC_BUTTON_W_CLOSED_PRESSED = "pic.button.W.closed.pressed";
	static final String PIC_BUTTON_E_ENABLED = "pic.button.E.enabled";
	static final String PIC_BUTTON_E_DISABLED = "pic.button.E.disabled";
	static final String PIC_BUTTON_E_OPEN = "pic.button.E.open";
	static final String PIC_BUTTON_E_CLOSED = "pic.button.E.closed";
	static final String PIC_BUTTON_E_ENABLED_PRESSED = "pic.button.E.enabled.pressed";
	static final String PIC_BUTTON_E_DISABLED_PRESSED = "pic.button.E.disabled.pressed";
	static final String PIC_BUTTON_E_OPEN_PRESSED = "pic.button.E.open.pressed";
	static final String PIC_BUTTON_E_CLOSED_PRESSED = "pic.button.E.closed.pressed";
	static final String PIC_BUTTON_SW_ENABLED = "pic.button.SW.enabled";
	static final String PIC_BUTTON_SW_DISABLED = "pic.button.SW.disabled";
	static final String PIC_BUTTON_SW_OPEN = "pic.button.SW.open";
	static final String PIC_BUTTON_SW_CLOSED = "pic.button.SW.closed";
	static final String PIC_BUTTON_SW_ENABLED_PRESSED = "pic.button.SW.enabled.pressed";
	static final String PIC_BUTTON_SW_DISABLED_PRESSED = "pic.button.SW.disabled.pressed";
	static final String PIC_BUTTON_SW_OPEN_PRESSED = "pic.button.SW.open.pressed";
	static final String PIC_BUTTON_SW_CLOSED_PRESSED = "pic.button.SW.closed.pressed";
	static final String PIC_BUTTON_S_ENABLED = "pic.button.S.enabled";
	static final String PIC_BUTTON_S_DISABLED = "pic.button.S.disabled";
	static final String PIC_BUTTON_S_OPEN = "pic.button.S.open";
	static final String PIC_BUTTON_S_CLOSED = "pic.button.S.closed";
	static final String PIC_BUTTON_S_ENABLED_PRESSED = "pic.button.S.enabled.pressed";
	static final String PIC_BUTTON_S_DISABLED_PRESSED = "pic.button.S.disabled.pressed";
	static final String PIC_BUTTON_S_OPEN_PRESSED = "pic.button.S.open.pressed";
	static final String PIC_BUTTON_S_CLOSED_PRESSED = "pic.button.S.closed.pressed";
	static final String PIC_BUTTON_SE_ENABLED = "pic.button.SE.enabled";
	static final String PIC_BUTTON_SE_DISABLED = "pic.button.SE.disabled";
	static final String PIC_BUTTON_SE_OPEN = "pic.button.SE.open";
	static final String PIC_BUTTON_SE_CLOSED = "pic.button.SE.closed";
	static final String PIC_BUTTON_SE_ENABLED_PRESSED = "pic.button.SE.enabled.pressed";
	static final String PIC_BUTTON_SE_DISABLED_PRESSED = "pic.button.SE.disabled.pressed";
	static final String PIC_BUTTON_SE_OPEN_PRESSED = "pic.button.SE.open.pressed";
	static final String PIC_BUTTON_SE_CLOSED_PRESSED = "pic.button.SE.closed.pressed";
	static final String PIC_BUTTON_IN_ENABLED = "pic.button.IN.enabled";
	static final String PIC_BUTTON_IN_DISABLED = "pic.button.IN.disabled";
	static final String PIC_BUTTON_IN_OPEN = "pic.button.IN.open";
	static final String PIC_BUTTON_IN_CLOSED = "pic.button.IN.closed";
	static final String PIC_BUTTON_IN_ENABLED_PRESSED = "pic.button.IN.enabled.pressed";
	static final String PIC_BUTTON_IN_DISABLED_PRESSED = "pic.button.IN.disabled.pressed";
	static final String PIC_BUTTON_IN_OPEN_PRESSED = "pic.button.IN.open.pressed";
	static final String PIC_BUTTON_IN_CLOSED_PRESSED = "pic.button.IN.closed.pressed";
	static final String PIC_BUTTON_OUT_ENABLED = "pic.button.OUT.enabled";
	static final String PIC_BUTTON_OUT_DISABLED = "pic.button.OUT.disabled";
	static final String PIC_BUTTON_OUT_OPEN = "pic.button.OUT.open";
	static final String PIC_BUTTON_OUT_CLOSED = "pic.button.OUT.closed";
	static final String PIC_BUTTON_OUT_ENABLED_PRESSED = "pic.button.OUT.enabled.pressed";
	static final String PIC_BUTTON_OUT_DISABLED_PRESSED = "pic.button.OUT.disabled.pressed";
	static final String PIC_BUTTON_OUT_OPEN_PRESSED = "pic.button.OUT.open.pressed";
	static final String PIC_BUTTON_OUT_CLOSED_PRESSED = "pic.button.OUT.closed.pressed";
	static final String PIC_BUTTON_UP_ENABLED = "pic.button.UP.enabled";
	static final String PIC_BUTTON_UP_DISABLED = "pic.button.UP.disabled";
	static final String PIC_BUTTON_UP_OPEN = "pic.button.UP.open";
	static final String PIC_BUTTON_UP_CLOSED = "pic.button.UP.closed";
	static final String PIC_BUTTON_UP_ENABLED_PRESSED = "pic.button.UP.enabled.pressed";
	static final String PIC_BUTTON_UP_DISABLED_PRESSED = "pic.button.UP.disabled.pressed";
	static final String PIC_BUTTON_UP_OPEN_PRESSED = "pic.button.UP.open.pressed";
	static final String PIC_BUTTON_UP_CLOSED_PRESSED = "pic.button.UP.closed.pressed";
	static final String PIC_BUTTON_DOWN_ENABLED = "pic.button.DOWN.enabled";
	static final String PIC_BUTTON_DOWN_DISABLED = "pic.button.DOWN.disabled";
	static final String PIC_BUTTON_DOWN_OPEN = "pic.button.DOWN.open";
	static final String PIC_BUTTON_DOWN_CLOSED = "pic.button.DOWN.closed";
	static final String PIC_BUTTON_DOWN_ENABLED_PRESSED = "pic.button.DOWN.enabled.pressed";
	static final String PIC_BUTTON_DOWN_DISABLED_PRESSED = "pic.button.DOWN.disabled.pressed";
	static final String PIC_BUTTON_DOWN_OPEN_PRESSED = "pic.button.DOWN.open.pressed";
	static final String PIC_BUTTON_DOWN_CLOSED_PRESSED = "pic.button.DOWN.closed.pressed";

	// GUI ATRIBUTES

	/**
	 * Plays the theme when displaying a game with it
	 */
	MP3Player _player;

	/**
	 * Links the view with the rules engine
	 */
	Controller _controller;

	/**
	 * <code>true</code> to display items at location. <code>false</code> to
	 * display items at inventory.
	 */
	boolean _showLocationItems;

	/**
	 * <code>true</code> to show the textual description of the events.
	 */
	boolean _showTextWindow;

	/*
	 * Panels: Different groups are divided into panels of different levels
	 */
	JPanel _panelLvl0;
	/**
	 * _panelLvl0 lays these three columns out side by side, and each column stacks its own
	 * children vertically.
	 */
	JPanel _panelLvl1Left;
	JPanel _panelLvl1Center;
	JPanel _panelLvl1Right;

	JPanel _panelLvl2Up;
	JPanel _panelLvl2Down;

	/**
	 * Both lists are emptied and rebuilt on every updateItems call. Only one of them at a time
	 * sits inside the left scroll pane, chosen by _showLocationItems.
	 */
	JPanel _panelItemsLocation;
	JPanel _panelItemsInventory;

	/**
	 * Right column, top to bottom: a 3x3 compass with GO in the middle, a 2x2 grid for In, Out, Up
	 * and Down, and a 12-row column of command buttons.
	 */
	JPanel _panelActionUp;
	JPanel _panelActionMed;
	JPanel _panelActionDown;

	/**
	 * Replaced by a new scroll pane on every showRelevantItems call. The field must always refer
	 * to the pane currently inside _panelLvl1Left, so that the next call can remove it.
	 */
	JScrollPane _panelLvl1LeftBis;

	/**
	 * The panel that keeps the image information. Serves as background for the
	 * elements that are added to the panel.
	 */
	JImagePanelWithText _lastImagePanel;

	/*
	 * Elements of the JFrame
	 */
	JLabel _labelName;
	/**
	 * Receives the location description from updateView, and the text produced by USE, USE WITH
	 * and SHOW from ItemListener.
	 */
	JTextArea _textAreaDesc;

	// Movement buttons
	JButton _buttonGo;
	/**
	 * The icons and tooltips of these buttons are set by updateExits. Their enabled state is not
	 * changed in this class, so any direction can be clicked and the Controller decides the
	 * outcome.
	 */
	JButton _buttonNorth;
	JButton _buttonNorthEast;
	JButton _buttonEast;
	JButton _buttonSouthEast;
	JButton _buttonSouth;
	JButton _buttonSouthWest;
	JButton _buttonWest;
	JButton _buttonNorthWest;
	JButton _buttonIn;
	JButton _buttonOut;
	JButton _buttonUp;
	JButton _buttonDown;

	// Item Interaction buttons
	JButton _buttonTake;
	JButton _buttonDrop;
	JButton _buttonOpen;
	JButton _buttonClose;
	JButton _buttonUndo;
	JButton _buttonRedo;
	JButton _buttonHelp;
	JButton _buttonOptions;
	JButton _buttonUse;
	JButton _buttonUseWith;
	JButton _buttonTalk;
	JButton _buttonShow;

	/**
	 * Options window: a new one is built when none exists or the previous one is hidden; otherwise
	 * the open one is brought forward.
	 */
	OptionsFrame opt;

	/**
	 * Cache that holds every loaded image
	 */
	Cache<String, ImageIcon> _imageIconCache;

	/**
	 * Cache that holds the image panels used when displaying a game
	 */
	Cache<String, JImagePanelWithText> _jImagePanelCache;

	/**
	 * Keeps a history of the textual descriptions of the different events
	 */
	Deque<String> _events;

	/*
	 * Flags for the different options.
	 */
	boolean _take;
	/**
	 * Every command sets its own flag only after initFlags has cleared all the others, so at most
	 * one mode is active. _item marks that an inventory item was chosen as the key for a pending
	 * OPEN or CLOSE.
	 */
	boolean _drop;
	boolean _close;
	boolean _open;
	boolean _look;
	boolean _help;
	boolean _item;
	boolean _use;
	boolean _useWith;
	boolean _talk;
	boolean _show;

	/*
	 * Dimension constants
	 */
	final Dimension _dimensionLvl0 = new Dimension(1066, 600);
	/**
	 * The widths add up: 133 + 800 + 133 = 1066 for the whole row. Three 44-pixel direction
	 * buttons fill the 132-pixel compass, and two 66-pixel buttons fill each row of the 2x2 grid.
	 */
	final Dimension _dimensionLvl1Left = new Dimension(133, 600);
	final Dimension _dimensionLvl1LeftBis = new Dimension(133, 600);
	final Dimension _dimensionLvl1Center = new Dimension(800, 600);
	final Dimension _dimensionLvl1Right = new Dimension(133, 600);
	final Dimension _dimensionLvl2Up = new Dimension(800, 12);
	final Dimension _dimensionLvl2Center = new Dimension(800, 600);
	final Dimension _dimensionLvl2Down = new Dimension(800, 200);
	final Dimension _dimensionLvl3Up = new Dimension(520, 12);
	final Dimension _dimensionLvl3Down = new Dimension(520, 68);
	final Dimension _dimensionTopicButton = new Dimension(702, 26);
	final Dimension _dimensionItems = new Dimension(116, 116);
	final Dimension _dimensionDirections = new Dimension(44, 44);
	final Dimension _dimensionInOut = new Dimension(66, 66);
	final Dimension _dimensionCommands = new Dimension(30, 132);

	/**
	 * The properties used in this execution
	 */
	Properties _config;

	/**
	 * The last selected item
	 */
	Item _lastItem;

	/**
	 * The last selected item when using "USE WITH"
	 */
	Item _itemToUseWith;

	/**
	 * The last selected dir
	 */
	Game.Direction _lastDir;

	/**
	 * <code>ActionListener</code> tailored to the direction buttons
	 */
	private class DirectionListener implements ActionListener {
		/**
		 * The direction this listener acts on, fixed when its button is built, and the view passed
		 * to Controller calls so that the results are reported back here.
		 */
		private Game.Direction _dir;
		private GUIHandler _owner;

		public DirectionListener(GUIHandler owner, Game.Direction dir) {
			_owner = owner;
			_dir = dir;
		}

		/**
		 * Clicks are ignored while the image panel reports strings left. Otherwise help mode takes
		 * precedence, then OPEN, then CLOSE, and with no mode set the click moves the player.
		 */
		public void actionPerformed(ActionEvent e) {
			if (!_lastImagePanel.areStringsLeft()) {
				// Stored before the Controller call so that error dialogs raised during it, such
				// as showNoObstacleError, can name the direction.
				_lastDir = _dir;
				if (_help) {
					showHelp("HELP-DIR");
				} else if (_open) {
					// _item is set only after OPEN or CLOSE followed by an inventory item click,
					// so _lastItem is then the chosen key. For example, OPEN, then a key, then
					// North gives commandOpenWith(NORTH, key).
					if (_item) {
						_controller.commandOpenWith(_owner, _dir, _lastItem);
					} else {
						_controller.commandOpen(_owner, _dir);
					}
				} else if (_close) {
					if (_item) {
						_controller.commandCloseWith(_owner, _dir, _lastItem);
					} else {
						_controller.commandClose(_owner, _dir);
					}
				} else {
					// Moving turns the text window back on, whatever TALK left it at.
					_showTextWindow = true;
					_controller.commandGo(_owner, _dir);
				}
				// Every path clears the modes, so OPEN, CLOSE or HELP applies to one direction
				// click only.
				initFlags();
			}
		}
	}

	/**
	 * <code>ActionListener</code> tailored to the command buttons
	 */
	private class CommandListener implements ActionListener {

		/**
		 * The command word, compared ignoring case. USE-WITH is hyphenated so that the help topic
		 * built from it, HELP-USE-WITH, matches showHelp.
		 */
		private String _s;
		private GUIHandler _owner;

		public CommandListener(GUIHandler owner, String s) {
			_owner = owner;
			_s = s;
		}

		public void actionPerformed(ActionEvent e) {
			// Same guard as the direction buttons. In help mode any command button shows "HELP-"
			// plus its word: clicking HELP twice gives HELP-HELP.
			if (!_lastImagePanel.areStringsLeft()) {
				if (_help) {
					showHelp("HELP-" + _s);
					initFlags();
				} else if (_s.equalsIgnoreCase("TAKE")) {
					// Mode commands clear every flag first and then set their own. The mode waits
					// for the next item or direction click, which performs the command.
					initFlags();
					_take = true;
				} else if (_s.equalsIgnoreCase("DROP")) {
					initFlags();
					_drop = true;
					// Only DROP also marks its button as selected.
					_buttonDrop.setSelected(true);
				} else if (_s.equalsIgnoreCase("OPEN")) {
					initFlags();
					_open = true;
				} else if (_s.equalsIgnoreCase("CLOSE")) {
					initFlags();
					_close = true;
				} else if (_s.equalsIgnoreCase("UNDO")) {
					// UNDO and REDO act at once through the Controller; failures come back as
					// showUndoError or showRedoError.
					_controller.commandUndo(_owner);
					initFlags();
				} else if (_s.equalsIgnoreCase("REDO")) {
					_controller.commandRedo(_owner);
					initFlags();
				} else if (_s.equalsIgnoreCase("USE")) {
					initFlags();
					_use = true;
				} else if (_s.equalsIgnoreCase("USE-WITH")) {
					initFlags();
					_useWith = true;
				} else if (_s.equalsIgnoreCase("TALK")) {
					// TALK toggles the text window, leaves any active mode in place and offers the
					// scene's topics; the one chosen is talked about, without its " *NEW*" marker.
					_showTextWindow = !_showTextWindow;
					// Topics come from the Controller. The dialog preselects the first one and
					// returns null when cancelled, in which case nothing is said.
					Vector<String> topics = _controller.getTopics();
					if (topics.isEmpty()) {
						showErrorNoAvailableTopics();
					} else {
						String topic = (String) JOptionPane.showInputDialog(NewGUI.this, "Topics:",
								"Talk", JOptionPane.QUESTION_MESSAGE, null, topics.toArray(), topics.get(0));
						if (topic != null) {
							if (topic.endsWith(" *NEW*"))
								topic = topic.substring(0, topic.length() - " *NEW*".length());
							_controller.commandTalk(topic);
						}
					}
				} else if (_s.equalsIgnoreCase("SHOW")) {
					initFlags();
					_show = true;
				} else if (_s.equalsIgnoreCase("OPTIONS")) {
					initFlags();
					// When no options window exists or the last one has been hidden, a new one is
					// built over this window's content pane. A visible one is only brought forward
					// and given focus.
					if (opt == null || !opt.isVisible()) {
						opt = new OptionsFrame(_controller,
								NewGUI.this.getContentPane());
						opt.setVisible(true);
					} else {
						opt.setVisible(true);
						opt.requestFocus();
					}
				} else if (_s.equalsIgnoreCase("HELP")) {
					initFlags();
					// Help mode: the next click on any button explains that button instead of
					// performing its action.
					_help = true;
				}
			}
		}
	}

	/**
	 * <code>ActionListener</code> tailored to the item buttons.
	 */
	private class ItemListener implements ActionListener {

		/**
		 * _isLocationItem is fixed by fillWithItems: true for buttons in the location list and
		 * false for inventory buttons. It decides which commands are allowed on the item.
		 */
		private GUIHandler _owner;
		private Item _it;
		private boolean _isLocationItem;

		public ItemListener(GUIHandler owner, Item i, boolean isInLocation) {
			_owner = owner;
			_it = i;
			_isLocationItem = isInLocation;
		}

		public void actionPerformed(ActionEvent e) {
			// Clicks are ignored while text is still pending. _lastItem is updated first so that
			// error dialogs can name the item. The active mode is then checked in order: help,
			// take, drop, open, close, use, use-with, show, and otherwise examine.
			if (!_lastImagePanel.areStringsLeft()) {
				_lastItem = _it;
				if (_help) {
					showHelp("HELP-ITEM");
					initFlags();
				} else if (_take) {
					if (_isLocationItem) {
						// TAKE accepts only location items. The mode ends after one click, whether
						// or not the take succeeds.
						_controller.commandTake(_owner, _it);
					} else {
						showTakeError();
					}
					initFlags();
				} else if (_drop) {
					// After a successful drop the flags are not cleared, so DROP stays active and
					// the next inventory click drops another item. A location item shows an error
					// and ends the mode.
					if (!_isLocationItem) {
						_controller.commandDrop(_it);
					} else {
						showDropError();
						initFlags();
					}
				} else if (_open) {
					// An inventory item chosen after OPEN becomes the key and leaves OPEN active.
					// The next direction click then calls commandOpenWith. A location item shows
					// an error without clearing the mode.
					if (!_isLocationItem) {
						_item = true;
					} else {
						showNotUsableKeyError();
					}
				} else if (_close) {
					// Same as OPEN, but a location item also clears all modes after the error.
					if (!_isLocationItem) {
						_item = true;
					} else {
						showNotUsableKeyError();
						initFlags();
					}
				} else if (_use) {
					if (!_isLocationItem) {
						// The Controller's events are appended to the text area and queued for the
						// image panel, then cleared so they are not shown again. The queued copy
						// appears at the next showEvents call.
						_controller.commandUse(_owner, _it);
						if (_controller.hasEvents()) {
							_textAreaDesc.append(_controller.getEvents());
							_events.addLast(_controller.getEvents());
							_controller.clearEvents();
						}
					} else {
						showUseError();
					}
					initFlags();
				} else if (_useWith) {
					if (!_isLocationItem) {
						// USE WITH takes two inventory clicks. The first stores the item and keeps
						// the mode. The second calls commandUseWith(first, second) and resets
						// everything. For example, USE WITH, rope, hook gives commandUseWith(rope,
						// hook).
						if (_itemToUseWith != null) {
							_controller
									.commandUseWith(_owner, _itemToUseWith, _it);
							if (_controller.hasEvents()) {
								// A line separator is added before this text, unlike in the USE
								// branch, so it starts on a fresh line of the text area.
								_textAreaDesc.append(System
										.getProperty("line.separator")
										+ _controller.getEvents());
								_events.addLast(_controller.getEvents());
								_controller.clearEvents();
							}
							initFlags();
						} else {
							_itemToUseWith = _it;
						}
					} else {
						showUseWithError();
					}
				} else if (_show) {
					if (!_isLocationItem) {
						// SHOW presents an inventory item to the active scene. A location item
						// shows an error, and the mode stays active for another try.
						_controller.commandPresent(_owner, _it);
						if (_controller.hasEvents()) {
							_textAreaDesc.append(System
									.getProperty("line.separator")
									+ _controller.getEvents());
							_events.addLast(_controller.getEvents());
							_controller.clearEvents();
						}
						initFlags();
					} else {
						showShowingItemInLocationError();
					}
				} else {
					// With no mode set, clicking an inventory item examines it through
					// examineItem. Clicking a location item only shows an error.
					if (!_isLocationItem) {
						examineItem(_it.getName(), _it.getDescription(),
								_it.getValue(), _it.getWeight());
					} else {
						showExamineError();
					}
					initFlags();
				}
			}
		}

	}

	/**
	 * Constructor
	 * @throws IOException 
	 * @throws InvalidGameDefinitionException 
	 * @throws IllegalArgumentException 
	 * @throws ClassNotFoundException 
	 */
	public NewGUI() throws IllegalArgumentException,
		InvalidGameDefinitionException, IOException, ClassNotFoundException {
		// Builds the window first. The queue must exist before loadGame, which replaces it anyway.
		initGUI();
		_events = new LinkedList<String>();

		// Loads Loader screen
		Loader loader = new Loader();
		loader.setVisible(true);

		// Busy-wait until the loader is closed
		while (loader.isShowing()) {
		}

		// Without a chosen game the process ends. With a configuration, loadGame installs it
		// through GameConfig before building the Controller.
		if (loader.hasGame()) {
			if (loader.hasConfig()) {
				loadGame(loader.getGame(), loader.getConfig());
			} else {
				loadGame(loader.getGame());
			}
		} else {
			System.exit(0);
		}

	}

	/**
	 * Constructor
	 */
	public NewGUI(Game theGame) {
		// Uses the default configuration from GameConfig.getConfig, set in initGUI.
		initGUI();
		_events = new LinkedList<String>();
		loadGame(theGame);
	}

	/**
	 * Constructor
	 */
	public NewGUI(Game theGame, Properties theConfig) {
		// The two-argument loadGame creates _events itself, so this constructor does not need to.
		initGUI();
		loadGame(theGame, theConfig);
	}

	/**
	 * Builds a view attached to an existing controller
	 */
	public NewGUI(Controller cont) {
		// Attaches to an existing Controller without loading or painting a game. The listeners
		// read _lastImagePanel, which only paintSceneImage sets, so a scene must be painted
		// through updateView, updateExits or updateItems before the buttons are used.
		initGUI();
		_events = new LinkedList<String>();
		_controller = cont;
		cont.addGUI(this);
	}

	/**
	 * Builds the window components
	 */
	private void initGUI() {
		// Provisional title; updateView appends the game's title.
		this.setTitle(Game.reportVersionInfo());
		// Closing this window ends the whole application.
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// The factory turns a key, an image file path, into an ImageIcon. The cache hands out
		// icons by that path, so buttons that share a picture use the same icon.
		_imageIconCache = new Cache<String, ImageIcon>(
				new Cache.Factory<ImageIcon>() {
					public ImageIcon create(Object key) {
						return new ImageIcon((String) key);
					}
				});
		// Image panels are cached by their background image path, so revisiting a location with
		// the same picture returns the same panel object.
		_jImagePanelCache = new Cache<String, JImagePanelWithText>(
				new Cache.Factory<JImagePanelWithText>() {
					public JImagePanelWithText create(Object key) {
						return new JImagePanelWithText((String) key);
					}
				});
		// Start with the location's items in the left list and with the text window on.
		_showLocationItems = true;
		_showTextWindow = true;
		// Default properties; loadGame with a configuration replaces this reference, and every
		// later lookup uses the new one.
		_config = GameConfig.getConfig();
		_player = new MP3Player();

		// Initiate text zone
		_labelName = new JLabel();
		_labelName.setHorizontalAlignment(SwingConstants.CENTER);
		_labelName.setVerticalAlignment(SwingConstants.CENTER);
		_textAreaDesc = new JTextArea();
		_textAreaDesc.setEditable(false);
		_textAreaDesc.setLineWrap(true);
		_textAreaDesc.setWrapStyleWord(true);

		// Order matters: fillPanels adds the buttons built by buildButtons into the panels built
		// by buildPanels.
		buildButtons();
		buildPanels();
		fillPanels();

		this.setResizable(false);
		// pack sizes the frame from the preferred sizes, chiefly the 1066x600 row panel. Disabling
		// resizing keeps those fixed dimensions. setLocationRelativeTo(null) centres the window on
		// the screen.
		this.pack();
		// No mode is active at start.
		initFlags();
		this.setLocationRelativeTo(null);
	}

	/**
	 * Creates a controller for the game and displays it
	 * @param theGame The game that is loaded
	 */
	public void loadGame(Game theGame) {
		// The Controller receives this view so it can call back. A fresh queue discards text left
		// from any earlier game before the first paint.
		_controller = new Controller(theGame, this);
		_events = new LinkedList<String>();
		updateView(theGame);
	}

	/**
	 * Applies the configuration, creates a controller for the game and
	 * displays it
	 * @param theGame The game that is loaded
	 * @param theConfig The configuration file used
	 */
	public void loadGame(Game theGame, Properties theConfig) {
		// The custom configuration is installed in GameConfig before the Controller is built, and
		// _config then points to it for every picture, flag and unit lookup in this class.
		GameConfig.loadCustomConfig(theConfig);
		_events = new LinkedList<String>();
		_config = theConfig;
		_controller = new Controller(theGame, theConfig, this);
		updateView(theGame);
	}

	/**
	 * Compass buttons are 44 pixels square and In/Out/Up/Down buttons are 66. The command buttons
	 * ask for 30x132, but their GridLayout gives every cell the same size: 468 / 12 rows = 39
	 * pixels high and 132 wide.
	 */
	private void buildButtons() {

		_buttonNorth = new JButton();
		_buttonNorth.setPreferredSize(_dimensionDirections);
		_buttonNorthEast = new JButton();
		_buttonNorthEast.setPreferredSize(_dimensionDirections);
		_buttonNorthWest = new JButton();
		_buttonNorthWest.setPreferredSize(_dimensionDirections);
		_buttonEast = new JButton();
		_buttonEast.setPreferredSize(_dimensionDirections);
		_buttonGo = new JButton("GO");
		_buttonGo.setPreferredSize(_dimensionDirections);
		_buttonWest = new JButton();
		_buttonWest.setPreferredSize(_dimensionDirections);
		_buttonSouthEast = new JButton();
		_buttonSouthEast.setPreferredSize(_dimensionDirections);
		_buttonSouth = new JButton();
		_buttonSouth.setPreferredSize(_dimensionDirections);
		_buttonSouthWest = new JButton();
		_buttonSouthWest.setPreferredSize(_dimensionDirections);
		_buttonIn = new JButton();
		_buttonIn.setPreferredSize(_dimensionInOut);
		_buttonOut = new JButton();
		_buttonOut.setPreferredSize(_dimensionInOut);
		_buttonUp = new JButton();
		_buttonUp.setPreferredSize(_dimensionInOut);
		_buttonDown = new JButton();
		_buttonDown.setPreferredSize(_dimensionInOut);
		_buttonTake = new JButton("TAKE");
		_buttonTake.setPreferredSize(_dimensionCommands);
		_buttonDrop = new JButton("DROP");
		_buttonDrop.setPreferredSize(_dimensionCommands);
		_buttonOpen = new JButton("OPEN");
		_buttonOpen.setPreferredSize(_dimensionCommands);
		_buttonClose = new JButton("CLOSE");
		_buttonClose.setPreferredSize(_dimensionCommands);
		_buttonUndo = new JButton("UNDO");
		_buttonUndo.setPreferredSize(_dimensionCommands);
		_buttonRedo = new JButton("REDO");
		_buttonRedo.setPreferredSize(_dimensionCommands);
		_buttonHelp = new JButton("HELP");
		_buttonHelp.setPreferredSize(_dimensionCommands);
		_buttonOptions = new JButton("OPTIONS");
		_buttonOptions.setPreferredSize(_dimensionCommands);
		_buttonUse = new JButton("USE");
		_buttonUse.setPreferredSize(_dimensionCommands);
		_buttonUseWith = new JButton("USE WITH");
		_buttonUseWith.setPreferredSize(_dimensionCommands);
		_buttonTalk = new JButton("TALK");
		_buttonTalk.setPreferredSize(_dimensionCommands);
		_buttonShow = new JButton("SHOW");
		_buttonShow.setPreferredSize(_dimensionCommands);

		// GO is the only text-labelled compass button and has its own colours. The other eight get
		// their icons from updateExits.
		_buttonGo.setBackground(Color.gray);
		_buttonGo.setForeground(Color.white);

		// Each direction button gets its own listener bound to one Game.Direction, so one listener
		// class serves all twelve buttons.
		_buttonNorth.addActionListener((new DirectionListener(this,
				Game.Direction.NORTH)));
		_buttonNorthEast.addActionListener((new DirectionListener(this,
				Game.Direction.NORTHEAST)));
		_buttonNorthWest.addActionListener((new DirectionListener(this,
				Game.Direction.NORTHWEST)));
		_buttonSouth.addActionListener((new DirectionListener(this,
				Game.Direction.SOUTH)));
		_buttonSouthEast.addActionListener((new DirectionListener(this,
				Game.Direction.SOUTHEAST)));
		_buttonSouthWest.addActionListener((new DirectionListener(this,
				Game.Direction.SOUTHWEST)));
		_buttonEast.addActionListener((new DirectionListener(this,
				Game.Direction.EAST)));
		_buttonWest.addActionListener((new DirectionListener(this,
				Game.Direction.WEST)));
		_buttonIn.addActionListener((new DirectionListener(this,
				Game.Direction.IN)));
		_buttonOut.addActionListener((new DirectionListener(this,
				Game.Direction.OUT)));
		_buttonUp.addActionListener((new DirectionListener(this,
				Game.Direction.UP)));
		_buttonDown.addActionListener((new DirectionListener(this,
				Game.Direction.DOWN)));

		// The strings passed here are the words CommandListener compares; they also form the help
		// topic "HELP-" plus the word.
		_buttonTake.addActionListener(new CommandListener(this, "TAKE"));
		_buttonDrop.addActionListener(new CommandListener(this, "DROP"));
		_buttonOpen.addActionListener(new CommandListener(this, "OPEN"));
		_buttonClose.addActionListener(new CommandListener(this, "CLOSE"));
		_buttonUndo.addActionListener(new CommandListener(this, "UNDO"));
		_buttonRedo.addActionListener(new CommandListener(this, "REDO"));
		_buttonHelp.addActionListener(new CommandListener(this, "HELP"));
		_buttonOptions.addActionListener(new CommandListener(this, "OPTIONS"));
		_buttonUse.addActionListener(new CommandListener(this, "USE"));
		_buttonUseWith.addActionListener(new CommandListener(this, "USE-WITH"));
		_buttonTalk.addActionListener(new CommandListener(this, "TALK"));
		_buttonShow.addActionListener(new CommandListener(this, "SHOW"));
	}

	/**
	 * LINE_AXIS places Left, Center and Right in a horizontal row; the columns use PAGE_AXIS to
	 * stack their contents vertically.
	 */
	private void buildPanels() {
		_panelLvl0 = new JPanel();
		_panelLvl0.setLayout(new BoxLayout(_panelLvl0, BoxLayout.LINE_AXIS));

		_panelLvl1Left = new JPanel();
		_panelLvl1Left.setPreferredSize(_dimensionLvl1Left);
		_panelLvl1Left.setLayout(new BoxLayout(_panelLvl1Left, BoxLayout.PAGE_AXIS));
		// _panelItemsLocation is not created until a few lines below, so this first scroll pane
		// has no view. showRelevantItems later replaces it with a pane wrapping the real item
		// list.
		_panelLvl1LeftBis = new JScrollPane(_panelItemsLocation,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		_panelLvl1LeftBis.setPreferredSize(_dimensionLvl1LeftBis);
		_panelLvl1Center = new JPanel();
		_panelLvl1Center.setPreferredSize(_dimensionLvl1Center);
		_panelLvl1Center.setLayout(new BoxLayout(_panelLvl1Center,
				BoxLayout.PAGE_AXIS));
		_panelLvl1Right = new JPanel();
		_panelLvl1Right.setPreferredSize(_dimensionLvl1Right);
		_panelLvl1Right.setLayout(new BoxLayout(_panelLvl1Right, BoxLayout.PAGE_AXIS));

		_panelItemsLocation = new JPanel(new GridBagLayout());
		_panelItemsInventory = new JPanel(new GridBagLayout());
		_panelActionUp = new JPanel(new GridBagLayout());
		// 132 = 3 x 44, the width and height of three compass buttons.
		_panelActionUp.setPreferredSize(new Dimension(132, 132));
		_panelActionMed = new JPanel(new GridLayout(2, 2));
		_panelActionMed.setPreferredSize(new Dimension(132, 132));
		// One row per command button: twelve buttons, twelve rows.
		_panelActionDown = new JPanel(new GridLayout(12, 1));
		_panelActionDown.setPreferredSize(new Dimension(132,468));

		_panelLvl1Right.add(_panelActionUp);
		_panelLvl1Right.add(_panelActionMed);
		_panelLvl1Right.add(_panelActionDown);

		_panelLvl1Left.add(_panelLvl1LeftBis);

		_panelLvl0.add(_panelLvl1Left);
		_panelLvl0.add(_panelLvl1Center);
		_panelLvl0.add(_panelLvl1Right);

		_panelLvl0.setPreferredSize(_dimensionLvl0);
		// The whole layout hangs from one panel in the frame's content pane.
		getContentPane().add(_panelLvl0);
	}

	/**
	 * Adds the elements to the visible panels
	 */
	private void fillPanels() {
		// One constraints object is reused. GridBagLayout keeps its own copy on each add, so
		// changing gridx and gridy afterwards does not move buttons already placed. Rows are
		// north, middle and south; columns are west, centre and east.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		_panelActionUp.add(_buttonNorthWest, c);
		c.gridx = 1;
		_panelActionUp.add(_buttonNorth, c);
		c.gridx = 2;
		_panelActionUp.add(_buttonNorthEast, c);
		c.gridx = 0;
		c.gridy = 1;
		_panelActionUp.add(_buttonWest, c);
		c.gridx = 1;
		_panelActionUp.add(_buttonGo, c);
		c.gridx = 2;
		_panelActionUp.add(_buttonEast, c);
		c.gridx = 0;
		c.gridy = 2;
		_panelActionUp.add(_buttonSouthWest, c);
		c.gridx = 1;
		_panelActionUp.add(_buttonSouth, c);
		c.gridx = 2;
		_panelActionUp.add(_buttonSouthEast, c);

		// GridLayout fills row by row: In and Out on top, Up and Down below.
		_panelActionMed.add(_buttonIn);
		_panelActionMed.add(_buttonOut);
		_panelActionMed.add(_buttonUp);
		_panelActionMed.add(_buttonDown);

		// Top-to-bottom order of the command column.
		_panelActionDown.add(_buttonTake);
		_panelActionDown.add(_buttonDrop);
		_panelActionDown.add(_buttonOpen);
		_panelActionDown.add(_buttonClose);
		_panelActionDown.add(_buttonUse);
		_panelActionDown.add(_buttonUseWith);
		_panelActionDown.add(_buttonTalk);
		_panelActionDown.add(_buttonShow);
		_panelActionDown.add(_buttonUndo);
		_panelActionDown.add(_buttonRedo);
		_panelActionDown.add(_buttonHelp);
		_panelActionDown.add(_buttonOptions);
	}

	/**
	 * Displays important info on the topic selected
	 * @param topic The topic selected by the user
	 */
	protected void showHelp(String topic) {
		// Topics are "HELP-" plus a command word from CommandListener, or HELP-DIR and HELP-ITEM
		// from the other two listeners. A topic that matches no branch shows nothing.
		if (topic.equals("HELP-TAKE")) {
			JOptionPane
					.showMessageDialog(
							this,
							"TAKE: Click here and afterwards, click an item to put it in your inventory.",
							"Help: Take", JOptionPane.INFORMATION_MESSAGE);
		} else if (topic.equals("HELP-DROP")) {
			JOptionPane
					.showMessageDialog(
							this,
							"DROP: Click here and afterwards, click an item to put it out of your inventory.",
							"Help: Drop", JOptionPane.INFORMATION_MESSAGE);
		} else if (topic.equals("HELP-DIR")) {
			JOptionPane
					.showMessageDialog(
							this,
							"DIRECTIONS: Click here to try to move in that direction.",
							"Help: Directions", JOptionPane.INFORMATION_MESSAGE);
		} else if (topic.equals("HELP-UNDO")) {
			JOptionPane
					.showMessageDialog(
							this,
							"UNDO: Click here to undo your last action (If applicable).",
							"Help: Undo", JOptionPane.INFORMATION_MESSAGE);
		} else if (topic.equals("HELP-REDO")) {
			JOptionPane
					.showMessageDialog(
							this,
							"REDO: Click here to redo your last action (If applicable).",
							"Help: Redo", JOptionPane.INFORMATION_MESSAGE);
		} else if (topic.equals("HELP-HELP")) {
			JOptionPane
					.showMessageDialog(
							this,
							"HELP: Are you really asking me what is the meaning of this button?.",
							"Help: Help", JOptionPane.INFORMATION_MESSAGE);
		} else if (topic.equals("HELP-OPTIONS")) {
			JOptionPane.showMessageDialog(this, "OPTIONS: .", "Help: Options",
					JOptionPane.INFORMATION_MESSAGE);
		} else if (topic.equals("HELP-OPEN")) {
			JOptionPane
					.showMessageDialog(
							this,
							"OPEN: Click here and afterwards, click a direction to try to open the obstacle in that way."
									+ System.getProperty("line.separator")
									+ "Click here and afterwards an item in your inventory and a direction to try to open the obstacle with that item.",
							"Help: Open", JOptionPane.INFORMATION_MESSAGE);
		} else if (topic.equals("HELP-CLOSE")) {
			JOptionPane
					.showMessageDialog(
							this,
							"CLOSE: Click here and afterwards, click a direction to try to close the obstacle in that way."
									+ System.getProperty("line.separator")
									+ "Click here and afterwards an item in your inventory and a direction to try to close the obstacle with that item.",
							"Help: Close", JOptionPane.INFORMATION_MESSAGE);
		} else if (topic.equals("HELP-USE")) {
			JOptionPane
					.showMessageDialog(
							this,
							"USE: Click here and afterwards, click an item in your inventory to try and use it. If the item is usable, it will produce new items..",
							"Help: Use", JOptionPane.INFORMATION_MESSAGE);
		} else if (topic.equals("HELP-USE-WITH")) {
			JOptionPane
					.showMessageDialog(
							this,
							"USE WITH: Click here and afterwards, click two items in your inventory to try to combine them together. If the operation is successful, you'll produce new items.",
							"Help: Use With", JOptionPane.INFORMATION_MESSAGE);
		} else if (topic.equals("HELP-TALK")) {
			JOptionPane
					.showMessageDialog(
							this,
							"TALK: Click here to display available topics. To talk with the character, just click on that topic. Warning: The characters may give you items after selecting a topic.",
							"Help: Talk", JOptionPane.INFORMATION_MESSAGE);
		} else if (topic.equals("HELP-SHOW")) {
			JOptionPane
					.showMessageDialog(
							this,
							"SHOW: Click here and afterwards, click an item to show it to the character. Warning: The character may keep the item you are showing!.",
							"Help: Show", JOptionPane.INFORMATION_MESSAGE);
		} else if (topic.equals("HELP-ITEM")) {
			JOptionPane
					.showMessageDialog(
							this,
							"This is an item. You can do a lot of things with it."
									+ System.getProperty("line.separator")
									+ "· If the item is in your inventory, and you click it, its description will be displayed"
									+ System.getProperty("line.separator")
									+ "· If you click other commands before clicking this, you can interact with the items in that way.",
							"Help: Item", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Each result is prefixed with one of the random intro lines, queued and drawn at once on the
	 * current image panel. The text window is then switched on.
	 */
	public void showPresentResult(String text) {
		_events.addLast(getRandomIntro() + ":" + Parser.LINE_SEPARATOR + text);
		showEvents();
		_showTextWindow = true;
	}

	/**
	 * Same path as showPresentResult, for conversation answers.
	 */
	public void showTalkResult(String text) {
		_events.addLast(getRandomIntro() + ":" + Parser.LINE_SEPARATOR + text);
		showEvents();
		_showTextWindow = true;
	}

	/**
	 * Returns a random introduction text
	 * @return A text with an introductory sentence
	 */
	protected String getRandomIntro() {
		String[] intros = {
				"Right after you stop talking, you receive an answer",
				"Your partner thinks about it and answers",
				"After a brief silence, you receive an answer" };
		// A random value in [0, 100) is truncated and taken modulo 3. For example, 0.57 gives 57,
		// and 57 % 3 = 0 selects the first intro. Index 0 gets 34 of the 100 values; indices 1 and
		// 2 get 33 each.
		return intros[((int) (Math.random() * 100) % 3)];
	}

	/**
	 * Repaints the window when the location or scene has changed. Should be
	 * called before actually changing the lists of the elements.
	 * @param game Current Game
	 */
	private void paintSceneImage(Game game) {
		// The location's own background is used only when it has an image and is lit; otherwise
		// the default location picture is used. The scene foreground is the real one when lit, the
		// default character when dark, and cleared when there is no scene.
		_panelLvl1Center.removeAll();
		if (game.hasImage() && game.locationIsLighted()) {
			_lastImagePanel = _jImagePanelCache.getFromCache(game
					.getImagePath());
		} else {
			_lastImagePanel = _jImagePanelCache.getFromCache(_config
					.getProperty(PIC_DEFAULT_LOCATION));
		}

		if (game.hasSceneImage()) {
			if (game.locationIsLighted()) {
				_lastImagePanel.loadForeground(game.getSceneImagePath());
			} else {
				_lastImagePanel.loadForeground(_config
						.getProperty(PIC_DEFAULT_CHARACTER));
			}
		} else {
			_lastImagePanel.clearForeground();
		}
		// Queued text is drained only after _lastImagePanel points to the new panel, so it lands
		// on the picture being shown.
		showEvents();
		// Scales the background to the 800x600 centre column before the panel is added.
		_lastImagePanel.resizeBackground(_dimensionLvl1Center);

		_panelLvl1Center.add(_lastImagePanel);
		// After removeAll and add, Swing needs validate to lay out the new child and repaint to
		// draw it.
		_panelLvl1Center.validate();
		_panelLvl1Center.repaint();
	}

	/**
	 * Checks and shows events that may not have been shown yet.
	 */
	private void showEvents() {
		// First in, first out: each entry is appended to the panel's text in the order it was
		// queued, and the queue ends up empty.
		while (_events.size() > 0) {
			_lastImagePanel.appendText(_events.getFirst());
			_events.removeFirst();
			_lastImagePanel.repaint();
		}
	}

	/**
	 * Called by the loaders and the Controller after a change of location. It refreshes the title,
	 * name and description, queues the description and pending game events, repaints, and then
	 * refreshes exits, items and music.
	 */
	public void updateView(Game game) {
		this.setTitle(Game.reportVersionInfo() + " - "
				+ _controller.getGameTitle());
		_labelName.setText(game.reportLocationName());
		_textAreaDesc.setText(game.reportLocationDescription());
		_events.addLast(game.reportLocationDescription());
		// Game events are queued and cleared only while the game is running. Once it has ended,
		// updateItems shows them in the Game Over dialog instead.
		if (game.hasEvents() && !game.hasEnded()) {
			_events.addLast(game.reportEvents());
			game.clearEvents();
		}
		paintSceneImage(game);

		// TALK and SHOW need an active scene to have someone to talk to or show things to.
		if (game.hasActiveScene()) {
			_buttonShow.setEnabled(true);
			_buttonTalk.setEnabled(true);
		} else {
			_buttonShow.setEnabled(false);
			_buttonTalk.setEnabled(false);
		}

		// Both calls repaint the scene again. The queue is already empty by then, so the text is
		// appended only once.
		updateExits(game);
		updateItems(game);

		// Render music
		if (_config.getProperty(FLAG_PLAYMUSIC).equalsIgnoreCase("true")
				&& game.hasMusic()) {
			_player.start(true, game.getMusicPath());
		} else {
			_player.stop();
		}
	}

	/**
	 * Rebuilds both item lists from the game, so every button gets a fresh ItemListener bound to
	 * the current items.
	 */
	public void updateItems(Game game) {
		paintSceneImage(game);
		_panelItemsInventory.removeAll();
		_panelItemsLocation.removeAll();
		fillWithItems(_panelItemsLocation, true, _imageIconCache
				.getFromCache(_config.getProperty(PIC_FLOORITEMS)), game
				.getAllLocationItems().iterator());
		fillWithItems(_panelItemsInventory, false, _imageIconCache
				.getFromCache(_config.getProperty(PIC_INVENTORYITEMS)), game
				.getAllInventoryItems().iterator());

		// Item values
		if (_config.getProperty(FLAG_SHOWITEMVALUES).equalsIgnoreCase("true")) {
			// For example, location "Hall", points unit "points" and an inventory value of 25 give
			// the label "HALL - POINTS: 25".
			_labelName.setText(game.reportLocationName().toUpperCase() + " - "
					+ _config.getProperty(UNIT_POINTS).toUpperCase() + ": "
					+ game.reportInventoryValue());
		}

		// Puts the rebuilt list that matches _showLocationItems back into the scroll pane.
		showRelevantItems();

		// Check game ending
		if (game.hasEnded()) {
			JOptionPane.showMessageDialog(this, "Game Over: " + game.reportEvents(),
					"Game Over", JOptionPane.INFORMATION_MESSAGE);
			System.exit(0);
		}
	}

	/**
	 * Row 0 holds the toggle button, and items follow in rows 1, 2 and so on, all anchored to the
	 * top of their cells. The last button is then re-added with vertical weight 1, so it takes the
	 * spare height. With three items the rows are 0 to 3 and the weight goes to row 3. With no
	 * items the toggle itself is re-added at row 0.
	 */
	private void fillWithItems(JPanel panel, boolean isLocationItem,
			ImageIcon imageIcon, Iterator<Item> iterator) {
		JButton aux;
		Item it;
		GridBagConstraints c = new GridBagConstraints();
		// Switch items
		c.gridy = 0;
		c.gridx = 0;
		c.anchor = GridBagConstraints.NORTH;
		aux = new JButton(imageIcon);

		if (isLocationItem) {
			aux.setToolTipText("Click here to show your inventory items");
		} else {
			aux.setToolTipText("Click here to show items avaiable at location");
		}

		aux.setPreferredSize(_dimensionItems);
		aux.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				// Both toggle buttons flip the same flag, so clicking either one switches to the
				// other list.
				_showLocationItems = !_showLocationItems;
				showRelevantItems();
			}

		});
		panel.add(aux, c);

		// Items
		while (iterator.hasNext()) {
			it = iterator.next();
			// An item without its own image shows its name under the default item picture.
			if (it.getImagePath() != null) {
				aux = new JButton(_imageIconCache.getFromCache(it
						.getImagePath()));
			} else {
				aux = new JButton(it.getName(), _imageIconCache
						.getFromCache(_config.getProperty(PIC_DEFAULT_ITEM)));
				aux.setVerticalTextPosition(SwingConstants.BOTTOM);
				aux.setHorizontalTextPosition(SwingConstants.CENTER);
			}

			aux.setToolTipText(it.getName());
			aux.setPreferredSize(_dimensionItems);

			// isLocationItem tells the listener which list the item came from, which decides
			// whether TAKE, DROP and the other commands accept it.
			aux.addActionListener(new ItemListener(this, it, isLocationItem));
			c.gridy++;
			panel.add(aux, c);
		}
		// Re-add the last button with vertical weight so the list stays at the top
		panel.remove(aux);
		c.weighty = 1;
		panel.add(aux, c);
	}

	/**
	 * Shows the items that are relevant to this actions. Call to
	 * <code>_panelItemsLocation</code> or
	 * <code>_panelItemsInventory</code> as required
	 */
	protected void showRelevantItems() {
		// The current scroll pane is removed and a new one wraps the chosen list. TAKE is enabled
		// only with the location list and DROP only with the inventory, matching the checks in
		// ItemListener.
		_panelLvl1Left.remove(_panelLvl1LeftBis);
		if (_showLocationItems) {
			_panelLvl1LeftBis = new JScrollPane(_panelItemsLocation,
					JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			_buttonTake.setEnabled(true);
			_buttonDrop.setEnabled(false);
		} else {
			_panelLvl1LeftBis = new JScrollPane(_panelItemsInventory,
					JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			_buttonTake.setEnabled(false);
			_buttonDrop.setEnabled(true);
		}
		_panelLvl1LeftBis.setPreferredSize(_dimensionLvl1LeftBis);
		_panelLvl1Left.add(_panelLvl1LeftBis);
		// Re-lays out the left column so the new scroll pane takes the old one's place.
		_panelLvl1Left.validate();
	}

	/**
	 * For each of the twelve directions it picks one of four states: no connected location is
	 * DISABLED, a connection without an obstacle is ENABLED, a locked obstacle is CLOSED and an
	 * unlocked one is OPEN. It then sets the matching normal and pressed icons and a tooltip.
	 */
	public void updateExits(Game game) {
		paintSceneImage(game);

		String aux = null;
		String aux2 = null;

		// North
		if (game.hasConnectedLocation(Game.Direction.NORTH)) {
			if (game.hasObstacle(Game.Direction.NORTH)) {
				if (game.isLockedObstacle(Direction.NORTH)) {
					/* CLOSED */
					aux = _config.getProperty(PIC_BUTTON_N_CLOSED);
					aux2 = _config.getProperty(PIC_BUTTON_N_CLOSED_PRESSED);
					_buttonNorth.setToolTipText("North - CLOSED");
				} else {
					/* OPEN */
					aux = _config.getProperty(PIC_BUTTON_N_OPEN);
					aux2 = _config.getProperty(PIC_BUTTON_N_OPEN_PRESSED);
					_buttonNorth.setToolTipText("North - OPEN");
				}
			} else {
				/* ENABLED */
				aux = _config.getProperty(PIC_BUTTON_N_ENABLED);
				aux2 = _config.getProperty(PIC_BUTTON_N_ENABLED_PRESSED);
				_buttonNorth.setToolTipText("North");
			}
		} else {
			/* DISABLED */
			aux = _config.getProperty(PIC_BUTTON_N_DISABLED);
			aux2 = _config.getProperty(PIC_BUTTON_N_DISABLED_PRESSED);
			_buttonNorth.setToolTipText("There is no way North");
		}
		// The chosen property values are image paths; both icons are fetched from the image cache
		// by those paths.
		_buttonNorth.setIcon(_imageIconCache.getFromCache(aux));
		_buttonNorth.setPressedIcon(_imageIconCache.getFromCache(aux2));

		// North-East
		if (game.hasConnectedLocation(Game.Direction.NORTHEAST)) {
			if (game.hasObstacle(Game.Direction.NORTHEAST)) {
				if (game.isLockedObstacle(Direction.NORTHEAST)) {
					/* CLOSED */
					aux = _config.getProperty(PIC_BUTTON_NE_CLOSED);
					aux2 = _config.getProperty(PIC_BUTTON_NE_CLOSED_PRESSED);
					_buttonNorthEast.setToolTipText("North-East - CLOSED");
				} else {
					/* OPEN */
					aux = _config.getProperty(PIC_BUTTON_NE_OPEN);
					aux2 = _config.getProperty(PIC_BUTTON_NE_OPEN_PRESSED);
					_buttonNorthEast.setToolTipText("North-East - OPEN");
				}
			} else {
				/* ENABLED */
				aux = _config.getProperty(PIC_BUTTON_NE_ENABLED);
				aux2 = _config.getProperty(PIC_BUTTON_NE_ENABLED_PRESSED);
				_buttonNorthEast.setToolTipText("North-East");
			}
		} else {
			/* DISABLED */
			aux = _config.getProperty(PIC_BUTTON_NE_DISABLED);
			aux2 = _config.getProperty(PIC_BUTTON_NE_DISABLED_PRESSED);
			_buttonNorthEast.setToolTipText("There is no way North-East");
		}
		_buttonNorthEast.setIcon(_imageIconCache.getFromCache(aux));
		_buttonNorthEast.setPressedIcon(_imageIconCache.getFromCache(aux2));

		// North-West
		if (game.hasConnectedLocation(Game.Direction.NORTHWEST)) {
			if (game.hasObstacle(Game.Direction.NORTHWEST)) {
				if (game.isLockedObstacle(Direction.NORTHWEST)) {
					/* CLOSED */
					aux = _config.getProperty(PIC_BUTTON_NW_CLOSED);
					aux2 = _config.getProperty(PIC_BUTTON_NW_CLOSED_PRESSED);
					_buttonNorthWest.setToolTipText("North-West - CLOSED");
				} else {
					/* OPEN */
					aux = _config.getProperty(PIC_BUTTON_NW_OPEN);
					aux2 = _config.getProperty(PIC_BUTTON_NW_OPEN_PRESSED);
					_buttonNorthWest.setToolTipText("North-West - OPEN");
				}
			} else {
				/* ENABLED */
				aux = _config.getProperty(PIC_BUTTON_NW_ENABLED);
				aux2 = _config.getProperty(PIC_BUTTON_NW_ENABLED_PRESSED);
				_buttonNorthWest.setToolTipText("North-West");
			}
		} else {
			/* DISABLED */
			aux = _config.getProperty(PIC_BUTTON_NW_DISABLED);
			aux2 = _config.getProperty(PIC_BUTTON_NW_DISABLED_PRESSED);
			_buttonNorthWest.setToolTipText("There is no way North-West");
		}
		_buttonNorthWest.setIcon(_imageIconCache.getFromCache(aux));
		_buttonNorthWest.setPressedIcon(_imageIconCache.getFromCache(aux2));

		// East
		if (game.hasConnectedLocation(Game.Direction.EAST)) {
			if (game.hasObstacle(Game.Direction.EAST)) {
				if (game.isLockedObstacle(Direction.EAST)) {
					/* CLOSED */
					aux = _config.getProperty(PIC_BUTTON_E_CLOSED);
					aux2 = _config.getProperty(PIC_BUTTON_E_CLOSED_PRESSED);
					_buttonEast.setToolTipText("East - CLOSED");
				} else {
					/* OPEN */
					aux = _config.getProperty(PIC_BUTTON_E_OPEN);
					aux2 = _config.getProperty(PIC_BUTTON_E_OPEN_PRESSED);
					_buttonEast.setToolTipText("East - OPEN");
				}
			} else {
				/* ENABLED */
				aux = _config.getProperty(PIC_BUTTON_E_ENABLED);
				aux2 = _config.getProperty(PIC_BUTTON_E_ENABLED_PRESSED);
				_buttonEast.setToolTipText("East");
			}
		} else {
			/* DISABLED */
			aux = _config.getProperty(PIC_BUTTON_E_DISABLED);
			aux2 = _config.getProperty(PIC_BUTTON_E_DISABLED_PRESSED);
			_buttonEast.setToolTipText("There is no way East");
		}
		_buttonEast.setIcon(_imageIconCache.getFromCache(aux));
		_buttonEast.setPressedIcon(_imageIconCache.getFromCache(aux2));

		// West
		if (game.hasConnectedLocation(Game.Direction.WEST)) {
			if (game.hasObstacle(Game.Direction.WEST)) {
				if (game.isLockedObstacle(Direction.WEST)) {
					/* CLOSED */
					aux = _config.getProperty(PIC_BUTTON_W_CLOSED);
					aux2 = _config.getProperty(PIC_BUTTON_W_CLOSED_PRESSED);
					_buttonWest.setToolTipText("West - CLOSED");
				} else {
					/* OPEN */
					aux = _config.getProperty(PIC_BUTTON_W_OPEN);
					aux2 = _config.getProperty(PIC_BUTTON_W_OPEN_PRESSED);
					_buttonWest.setToolTipText("West - OPEN");
				}
			} else {
				/* ENABLED */
				aux = _config.getProperty(PIC_BUTTON_W_ENABLED);
				aux2 = _config.getProperty(PIC_BUTTON_W_ENABLED_PRESSED);
				_buttonWest.setToolTipText("West");
			}
		} else {
			/* DISABLED */
			aux = _config.getProperty(PIC_BUTTON_W_DISABLED);
			aux2 = _config.getProperty(PIC_BUTTON_W_DISABLED_PRESSED);
			_buttonWest.setToolTipText("There is no way West");
		}
		_buttonWest.setIcon(_imageIconCache.getFromCache(aux));
		_buttonWest.setPressedIcon(_imageIconCache.getFromCache(aux2));

		// South-East
		if (game.hasConnectedLocation(Game.Direction.SOUTHEAST)) {
			if (game.hasObstacle(Game.Direction.SOUTHEAST)) {
				if (game.isLockedObstacle(Direction.SOUTHEAST)) {
					/* CLOSED */
					aux = _config.getProperty(PIC_BUTTON_SE_CLOSED);
					aux2 = _config.getProperty(PIC_BUTTON_SE_CLOSED_PRESSED);
					_buttonSouthEast.setToolTipText("South-East - CLOSED");
				} else {
					/* OPEN */
					aux = _config.getProperty(PIC_BUTTON_SE_OPEN);
					aux2 = _config.getProperty(PIC_BUTTON_SE_OPEN_PRESSED);
					_buttonSouthEast.setToolTipText("South-East - OPEN");
				}
			} else {
				/* ENABLED */
				aux = _config.getProperty(PIC_BUTTON_SE_ENABLED);
				aux2 = _config.getProperty(PIC_BUTTON_SE_ENABLED_PRESSED);
				_buttonSouthEast.setToolTipText("South-East");
			}
		} else {
			/* DISABLED */
			aux = _config.getProperty(PIC_BUTTON_SE_DISABLED);
			aux2 = _config.getProperty(PIC_BUTTON_SE_DISABLED_PRESSED);
			_buttonSouthEast.setToolTipText("There is no way South-East");
		}
		_buttonSouthEast.setIcon(_imageIconCache.getFromCache(aux));
		_buttonSouthEast.setPressedIcon(_imageIconCache.getFromCache(aux2));

		// South-West
		if (game.hasConnectedLocation(Game.Direction.SOUTHWEST)) {
			if (game.hasObstacle(Game.Direction.SOUTHWEST)) {
				if (game.isLockedObstacle(Direction.SOUTHWEST)) {
					/* CLOSED */
					aux = _config.getProperty(PIC_BUTTON_SW_CLOSED);
					aux2 = _config.getProperty(PIC_BUTTON_SW_CLOSED_PRESSED);
					_buttonSouthWest.setToolTipText("South-West - CLOSED");
				} else {
					/* OPEN */
					aux = _config.getProperty(PIC_BUTTON_SW_OPEN);
					aux2 = _config.getProperty(PIC_BUTTON_SW_OPEN_PRESSED);
					_buttonSouthWest.setToolTipText("South-West - OPEN");
				}
			} else {
				/* ENABLED */
				aux = _config.getProperty(PIC_BUTTON_SW_ENABLED);
				aux2 = _config.getProperty(PIC_BUTTON_SW_ENABLED_PRESSED);
				_buttonSouthWest.setToolTipText("South-West");
			}
		} else {
			/* DISABLED */
			aux = _config.getProperty(PIC_BUTTON_SW_DISABLED);
			aux2 = _config.getProperty(PIC_BUTTON_SW_DISABLED_PRESSED);
			_buttonSouthWest.setToolTipText("There is no way South-West");
		}
		_buttonSouthWest.setIcon(_imageIconCache.getFromCache(aux));
		_buttonSouthWest.setPressedIcon(_imageIconCache.getFromCache(aux2));

		// South
		if (game.hasConnectedLocation(Game.Direction.SOUTH)) {
			if (game.hasObstacle(Game.Direction.SOUTH)) {
				if (game.isLockedObstacle(Direction.SOUTH)) {
					/* CLOSED */
					aux = _config.getProperty(PIC_BUTTON_S_CLOSED);
					aux2 = _config.getProperty(PIC_BUTTON_S_CLOSED_PRESSED);
					_buttonSouth.setToolTipText("South - CLOSED");
				} else {
					/* OPEN */
					aux = _config.getProperty(PIC_BUTTON_S_OPEN);
					aux2 = _config.getProperty(PIC_BUTTON_S_OPEN_PRESSED);
					_buttonSouth.setToolTipText("South - OPEN");
				}
			} else {
				/* ENABLED */
				aux = _config.getProperty(PIC_BUTTON_S_ENABLED);
				aux2 = _config.getProperty(PIC_BUTTON_S_ENABLED_PRESSED);
				_buttonSouth.setToolTipText("South");
			}
		} else {
			/* DISABLED */
			aux = _config.getProperty(PIC_BUTTON_S_DISABLED);
			aux2 = _config.getProperty(PIC_BUTTON_S_DISABLED_PRESSED);
			_buttonSouth.setToolTipText("There is no way South");
		}
		_buttonSouth.setIcon(_imageIconCache.getFromCache(aux));
		_buttonSouth.setPressedIcon(_imageIconCache.getFromCache(aux2));

		// In
		if (game.hasConnectedLocation(Game.Direction.IN)) {
			if (game.hasObstacle(Game.Direction.IN)) {
				if (game.isLockedObstacle(Direction.IN)) {
					/* CLOSED */
					aux = _config.getProperty(PIC_BUTTON_IN_CLOSED);
					aux2 = _config.getProperty(PIC_BUTTON_IN_CLOSED_PRESSED);
					_buttonIn.setToolTipText("In - CLOSED");
				} else {
					/* OPEN */
					aux = _config.getProperty(PIC_BUTTON_IN_OPEN);
					aux2 = _config.getProperty(PIC_BUTTON_IN_OPEN_PRESSED);
					_buttonIn.setToolTipText("In - OPEN");
				}
			} else {
				/* ENABLED */
				aux = _config.getProperty(PIC_BUTTON_IN_ENABLED);
				aux2 = _config.getProperty(PIC_BUTTON_IN_ENABLED_PRESSED);
				_buttonIn.setToolTipText("In");
			}
		} else {
			/* DISABLED */
			aux = _config.getProperty(PIC_BUTTON_IN_DISABLED);
			aux2 = _config.getProperty(PIC_BUTTON_IN_DISABLED_PRESSED);
			_buttonIn.setToolTipText("There is no way In");
		}
		// In, Out, Up and Down use the larger 66-pixel buttons, but their state choice is the same
		// as for the compass directions.
		_buttonIn.setIcon(_imageIconCache.getFromCache(aux));
		_buttonIn.setPressedIcon(_imageIconCache.getFromCache(aux2));

		// Out
		if (game.hasConnectedLocation(Game.Direction.OUT)) {
			if (game.hasObstacle(Game.Direction.OUT)) {
				if (game.isLockedObstacle(Direction.OUT)) {
					/* CLOSED */
					aux = _config.getProperty(PIC_BUTTON_OUT_CLOSED);
					aux2 = _config.getProperty(PIC_BUTTON_OUT_CLOSED_PRESSED);
					_buttonOut.setToolTipText("Out - CLOSED");
				} else {
					/* OPEN */
					aux = _config.getProperty(PIC_BUTTON_OUT_OPEN);
					aux2 = _config.getProperty(PIC_BUTTON_OUT_OPEN_PRESSED);
					_buttonOut.setToolTipText("Out - OPEN");
				}
			} else {
				/* ENABLED */
				aux = _config.getProperty(PIC_BUTTON_OUT_ENABLED);
				aux2 = _config.getProperty(PIC_BUTTON_OUT_ENABLED_PRESSED);
				_buttonOut.setToolTipText("Out");
			}
		} else {
			/* DISABLED */
			aux = _config.getProperty(PIC_BUTTON_OUT_DISABLED);
			aux2 = _config.getProperty(PIC_BUTTON_OUT_DISABLED_PRESSED);
			_buttonOut.setToolTipText("There is no way Out");
		}
		_buttonOut.setIcon(_imageIconCache.getFromCache(aux));
		_buttonOut.setPressedIcon(_imageIconCache.getFromCache(aux2));

		// Up
		if (game.hasConnectedLocation(Game.Direction.UP)) {
			if (game.hasObstacle(Game.Direction.UP)) {
				if (game.isLockedObstacle(Direction.UP)) {
					/* CLOSED */
					aux = _config.getProperty(PIC_BUTTON_UP_CLOSED);
					aux2 = _config.getProperty(PIC_BUTTON_UP_CLOSED_PRESSED);
					_buttonUp.setToolTipText("Up - CLOSED");
				} else {
					/* OPEN */
					aux = _config.getProperty(PIC_BUTTON_UP_OPEN);
					aux2 = _config.getProperty(PIC_BUTTON_UP_OPEN_PRESSED);
					_buttonUp.setToolTipText("Up - OPEN");
				}
			} else {
				/* ENABLED */
				aux = _config.getProperty(PIC_BUTTON_UP_ENABLED);
				aux2 = _config.getProperty(PIC_BUTTON_UP_ENABLED_PRESSED);
				_buttonUp.setToolTipText("Up");
			}
		} else {
			/* DISABLED */
			aux = _config.getProperty(PIC_BUTTON_UP_DISABLED);
			aux2 = _config.getProperty(PIC_BUTTON_UP_DISABLED_PRESSED);
			_buttonUp.setToolTipText("There is no way Up");
		}
		_buttonUp.setIcon(_imageIconCache.getFromCache(aux));
		_buttonUp.setPressedIcon(_imageIconCache.getFromCache(aux2));

		// Down
		if (game.hasConnectedLocation(Game.Direction.DOWN)) {
			if (game.hasObstacle(Game.Direction.DOWN)) {
				if (game.isLockedObstacle(Direction.DOWN)) {
					/* CLOSED */
					aux = _config.getProperty(PIC_BUTTON_DOWN_CLOSED);
					aux2 = _config.getProperty(PIC_BUTTON_DOWN_CLOSED_PRESSED);
					_buttonDown.setToolTipText("Down - CLOSED");
				} else {
					/* OPEN */
					aux = _config.getProperty(PIC_BUTTON_DOWN_OPEN);
					aux2 = _config.getProperty(PIC_BUTTON_DOWN_OPEN_PRESSED);
					_buttonDown.setToolTipText("Down - OPEN");
				}
			} else {
				/* ENABLED */
				aux = _config.getProperty(PIC_BUTTON_DOWN_ENABLED);
				aux2 = _config.getProperty(PIC_BUTTON_DOWN_ENABLED_PRESSED);
				_buttonDown.setToolTipText("Down");
			}
		} else {
			/* DISABLED */
			aux = _config.getProperty(PIC_BUTTON_DOWN_DISABLED);
			aux2 = _config.getProperty(PIC_BUTTON_DOWN_DISABLED_PRESSED);
			_buttonDown.setToolTipText("There is no way Down");
		}
		_buttonDown.setIcon(_imageIconCache.getFromCache(aux));
		_buttonDown.setPressedIcon(_imageIconCache.getFromCache(aux2));

		// Re-lays out the left column, which paintSceneImage at the start of this method does not
		// touch.
		_panelLvl1Left.validate();
	}

	/**
	 * Sets every option flag to false and forgets the item selected for
	 * "USE WITH".
	 */
	private void initFlags() {
		// Leaves every command mode off and forgets a half-finished USE WITH. Listeners call it
		// after each completed action, and initGUI calls it once at start.
		_show = false;
		_talk = false;
		_useWith = false;
		_use = false;
		_item = false;
		_help = false;
		_close = false;
		_open = false;
		_drop = false;
		_take = false;
		_itemToUseWith = null;
	}

	/**
	 * Builds the text from the item's name and description, adding the value and weight lines only
	 * when their flags are "true". For example, a lamp worth 5 weighing 1.5 gives "It's worth 5
	 * points." and "It weights 1.5 kg." if those are the configured units.
	 */
	public void examineItem(String name, String description, int value,
			float weight) {
		StringBuffer sb = new StringBuffer();

		sb.append("Examining " + name + ": " + Parser.LINE_SEPARATOR
				+ description + Parser.LINE_SEPARATOR);

		if (_config.getProperty(NewGUI.FLAG_SHOWITEMVALUES).equalsIgnoreCase(
				"true")) {
			sb
					.append("It's worth " + value + " "
							+ _config.getProperty(UNIT_POINTS) + "."
							+ Parser.LINE_SEPARATOR);
		}

		if (_config.getProperty(NewGUI.FLAG_SHOWITEMWEIGHTS).equalsIgnoreCase(
				"true")) {
			sb.append("It weights " + weight + " "
					+ _config.getProperty(UNIT_WEIGHT) + "."
					+ Parser.LINE_SEPARATOR);
		}
		// Queued and drawn at once on the current image panel.
		_events.addLast(sb.toString());
		showEvents();
	}

	/**
	 * This and several later dialogs read _lastDir or _lastItem, which the listeners set just
	 * before calling the Controller. _lastDir stays null until a direction button has been
	 * clicked.
	 */
	public void showAlreadyClosedError() {
		JOptionPane.showMessageDialog(this, "Error: Obstacle in direction "
				+ _lastDir.toString() + " is already closed.", "Error",
				JOptionPane.ERROR_MESSAGE);
	}

	public void showAlreadyOpenError() {
		JOptionPane.showMessageDialog(this, "Error: Obstacle in direction "
				+ _lastDir.toString() + " is already open.", "Error",
				JOptionPane.ERROR_MESSAGE);

	}

	public void showDropError() {
		JOptionPane.showMessageDialog(this,
				"Error: You can only drop items that are included in your inventory.",
				"Error", JOptionPane.ERROR_MESSAGE);

	}

	public void showExamineError() {
		JOptionPane
				.showMessageDialog(this,
						"Error: You may only examine items in your inventory.",
						"Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * The text comes from the caller. It is shown as information rather than as an error.
	 */
	public void showLockedObstacleError(String obstacleInfo) {
		JOptionPane.showMessageDialog(this, "Exit closed: "
				+ obstacleInfo, "Exit closed", JOptionPane.INFORMATION_MESSAGE);
	}

	public void showNoObstacleError() {
		JOptionPane.showMessageDialog(this,
				"Error: There is no obstacle in direction "
						+ _lastDir.toString(), "Error",
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * _lastItem is joined into the message through the Item's string form.
	 */
	public void showNotAppropiateKeyError() {
		JOptionPane.showMessageDialog(this, "Error: That " + _lastItem
				+ " won't open this obstacle.", "Error",
				JOptionPane.ERROR_MESSAGE);
	}

	public void showNotComplexObstacleError() {
		JOptionPane.showMessageDialog(this,
				"Error: You don't need a key to interact with the obstacle at direction "
						+ _lastDir.toString(), "Error",
				JOptionPane.ERROR_MESSAGE);
	}

	public void showNotConnectedLocationError() {
		JOptionPane.showMessageDialog(this,
				"Error: There is no way in direction " + _lastDir.toString(),
				"Error", JOptionPane.ERROR_MESSAGE);
	}

	public void showNotSimpleObstacleError() {
		JOptionPane
				.showMessageDialog(this,
						"Error: You need a key to interact with the obstacle at direction "
								+ _lastDir.toString(), "Error",
						JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Reached when a location item is clicked while OPEN or CLOSE is active.
	 */
	public void showNotUsableKeyError() {
		JOptionPane.showMessageDialog(this,
				"Error: You cannot use an item in the floor to open or close an obstacle.", "Error",
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Names the item last clicked, which the TAKE branch sets before calling commandTake.
	 */
	public void showOverweightError() {
		JOptionPane
				.showMessageDialog(this,
						"Error: You cannot hold any more weight. You must drop something in order to take this "
								+ _lastItem + ".", "Error",
						JOptionPane.ERROR_MESSAGE);
	}

	public void showRedoError() {
		JOptionPane.showMessageDialog(this,
				"Error: There is nothing to be redone.", "Error",
				JOptionPane.ERROR_MESSAGE);
	}

	public void showTakeError() {
		JOptionPane.showMessageDialog(this,
				"Error: You can only take items that aren't included in your inventory.", "Error",
				JOptionPane.ERROR_MESSAGE);
	}

	public void showUndoError() {
		JOptionPane.showMessageDialog(this,
				"Error: There is nothing to be undone.", "Error",
				JOptionPane.ERROR_MESSAGE);

	}

	public void showUseError() {
		JOptionPane.showMessageDialog(this, "Error: You cannot use that item.",
				"Error", JOptionPane.ERROR_MESSAGE);
	}

	public void showUseWithError() {
		JOptionPane.showMessageDialog(this,
				"Error: You cannot use those items together.", "Error",
				JOptionPane.ERROR_MESSAGE);
	}

	public void showShowError() {
		JOptionPane.showMessageDialog(this,
				"Error: There is no one to show that.", "Error",
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Reached when a location item is clicked while SHOW is active.
	 */
	public void showShowingItemInLocationError() {
		JOptionPane.showMessageDialog(this,
				"Error: You cannot show an item that isn't in your inventory.", "Error",
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Shown by TALK when the Controller offers no topics.
	 */
	public void showErrorNoAvailableTopics() {
		JOptionPane.showMessageDialog(this,
				"Error: There are no available topics.", "Error",
				JOptionPane.ERROR_MESSAGE);
	}

	@Override
	public void showNetworkError(String message) {
		// Reports the caller's message in an error dialog titled Network Error.
		JOptionPane.showMessageDialog(this,
		    "Network error: " + message, "Network Error", JOptionPane.ERROR_MESSAGE);
		
	}
}
