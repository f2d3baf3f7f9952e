/*
 * Builds and drives a fixed-size Swing window for a text adventure. The window shows a location
 * picture with text laid over it, a scrolling message strip, a compass of direction buttons,
 * command buttons and a row of item buttons. Clicks become calls on a Controller, which reports
 * back through the GUIHandler callbacks such as updateView, updateItems, updateExits and the error
 * dialogs. Commands that need a target work as two-click modes: a command button sets a mode flag,
 * and the next item or direction click reads the flags, issues the matching controller call and
 * usually clears them through initFlags. Text for the player goes both into the text area and into
 * the _events queue, which the next scene repaint drains onto the picture.
 */
package es.ucm.fdi.hysteria.gui;

import es.ucm.fdi.hysteria.console.Parser;
import es.ucm.fdi.hysteria.exception.InvalidGameDefinitionException;
import es.ucm.fdi.hysteria.game.Game;
import es.ucm.fdi.hysteria.game.GameConfig;
import es.ucm.fdi.hysteria.game.Item;
import es.ucm.fdi.hysteria.game.MP3Player;

import java.awt.BorderLayout;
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

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

/**
 * The window is also the GUIHandler the Controller calls back. After construction, every change on
 * screen comes from those callbacks or from the listener classes below, which all share this
 * instance's mode flags and widgets.
 */
public class OldGUI extends JFrame implements GUIHandler {

	private static final long serialVersionUID = -4623453349532892382L;

	// Keys for accessing configuration data

	static final String UNIT_WEIGHT = "unit.weight";

	static final String UNIT_WEIGHT_AB = "unit.weight.ab";

	static final String UNIT_POINTS = "unit.points";

	static final String UNIT_POINTS_AB = "unit.points.ab";

	/**
	 * Flag values are read as strings and count as on only when they equal "true" ignoring case,
	 * as checked in updateView, updateItems and examineItem.
	 */
	public static final String FLAG_SHOWITEMVALUES = "flag.showItemValues";

	public static final String FLAG_SHOWITEMWEIGHTS = "flag.showItemWeights";

	public static final String FLAG_PLAYMUSIC = "flag.playMusic";

	/**
	 * Fallback pictures: the default item picture serves items with no image path. The default
	 * location picture serves scenes with no image or no light, and the default character picture
	 * replaces a scene foreground while the location is dark.
	 */
	static final String PIC_DEFAULT_ITEM = "pic.default.item";

	static final String PIC_DEFAULT_LOCATION = "pic.default.location";

	static final String PIC_DEFAULT_CHARACTER = "pic.default.character";

	/**
	 * Icons for the first button of the location row and of the inventory row; that button
	 * switches between the two rows.
	 */
	static final String PIC_FLOORITEMS = "pic.floorItems";

	static final String PIC_INVENTORYITEMS = "pic.inventoryItems";

	/**
	 * Each of the twelve directions has eight icon keys: four states (enabled, disabled, open,
	 * closed) plus a pressed variant of each. updateExits picks one state and its pressed partner
	 * per direction on every update.
	 */
	static final String PIC_BUTTON_NW_ENABLED = "pic.button.NW.enabled";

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

	// Internal structure of the GUI

	MP3Player _player;

	// CONTROLLER

	Controller _controller;

	// CONTROL FLAGS

	boolean _showLocationItems;

	/**
	 * _showTextWindow chooses what the bottom strip shows: true for the scrolling text area, false
	 * for the list of conversation topics. showRelevantTextWindow rebuilds the strip from it, just
	 * as showRelevantItems uses _showLocationItems to choose the item row under the picture.
	 */
	boolean _showTextWindow;



    // INTERFACE COMPONENTS

	JPanel _panelLvl0;

	/**
	 * Panels nest by level. Level 0 stacks level 1 up (picture and controls) over level 1 down
	 * (text or topics). Level 1 up holds level 2 left (name, picture, items) and level 2 right
	 * (direction and command buttons), and level 2 left stacks level 3 up, centre and down.
	 */
	JPanel _panelLvl1Up;

	JPanel _panelLvl2Left;

	JPanel _panelLvl2Right;

	JPanel _panelLvl3Up;

	JPanel _panelLvl3Center;

	JPanel _panelItemsLocation;

	JPanel _panelItemsInventory;

	JPanel _panelActionUp;

	JPanel _panelActionDown;

	/**
	 * Both scroll panes are replaced by new instances each time showRelevantTextWindow or
	 * showRelevantItems runs, so code must read these fields afresh rather than keep an older
	 * reference.
	 */
	JScrollPane _panelLvl1Down;

	JScrollPane _panelLvl3Down;

	JLabel _labelName;

	JTextArea _textAreaDesc;

	/**
	 * GO sits in the centre of the compass and gets no listener in buildButtons, so clicking it
	 * has no effect.
	 */
	JButton _buttonGo;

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
	 * The options window is reused while it is visible; a hidden or absent one is replaced by a
	 * new instance on the next OPTIONS click.
	 */
	OptionsFrame opt;

	// CACHED ELEMENTS

	Cache<String, ImageIcon> _imageIconCache;

	/**
	 * Picture panels are cached per image path, so repeated visits to a location reuse one panel
	 * object; paintSceneImage resets its foreground on each call.
	 */
	Cache<String, JImagePanelWithText> _jImagePanelCache;

	/**
	 * Queue of text waiting to be laid over the scene picture, oldest first. Producers add at the
	 * tail, and paintSceneImage empties it from the head on its next run.
	 */
	Deque<String> _events;

	// CONTROL FLAGS

	boolean _take;

	/**
	 * Mode flags: at most one command mode is pending at a time, because each command button calls
	 * initFlags before setting its own flag. _help is checked first in every listener, so it
	 * overrides any other flag.
	 */
	boolean _drop;

	boolean _close;

	boolean _open;

	boolean _look;

	boolean _help;

	/**
	 * Set when an inventory item is picked while OPEN or CLOSE is pending; it tells the next
	 * direction click to use the key variant of the command with _lastItem.
	 */
	boolean _item;

	boolean _use;

	boolean _useWith;

	boolean _talk;

	boolean _show;

	// CONSTANTS

	final Dimension dimensionLvl0 = new Dimension(720, 540);

	/**
	 * The sizes fit together: 470 + 70 gives the 540-pixel window height, 520 + 200 gives the
	 * 720-pixel width, and the left column's 12 + 390 + 68 again makes 470.
	 */
	final Dimension dimensionLvl1Up = new Dimension(720, 470);

	final Dimension dimensionLvl1Down = new Dimension(720, 70);

	final Dimension dimensionLvl2Left = new Dimension(520, 470);

	final Dimension dimensionLvl2Right = new Dimension(200, 470);

	final Dimension dimensionLvl3Up = new Dimension(520, 12);

	final Dimension dimensionLvl3Center = new Dimension(520, 390);

	final Dimension dimensionLvl3Down = new Dimension(520, 68);

	final Dimension dimensionTopicButton = new Dimension(702, 26);

	final Dimension dimensionItems = new Dimension(52, 52);

	/**
	 * Direction buttons are 66 pixels square, so three side by side make a 198-pixel compass
	 * inside the 200-pixel right column.
	 */
	final Dimension dimensionDirections = new Dimension(66, 66);

	// VOLATILE ELEMENTS

	Properties _config;

	/**
	 * Most recent item clicked. showNotAppropiateKeyError and showOverweightError print it, and
	 * the key variants of open and close pass it to the controller.
	 */
	Item _lastItem;

	/**
	 * First item chosen in USE WITH mode; the second inventory click pairs it with the clicked
	 * item. initFlags resets it to null.
	 */
	Item _itemToUseWith;

	/**
	 * Most recent direction clicked, read by the error dialogs that name a direction.
	 */
	Game.Direction _lastDir;

	// INTERNAL CLASS: DIRECTION LISTENER

	private class DirectionListener implements ActionListener {

		/**
		 * Direction this listener's button stands for, fixed at construction.
		 */
		private Game.Direction _dir;

		public DirectionListener(Game.Direction dir) {

			_dir = dir;

		}

		@Override
		public void actionPerformed(ActionEvent event) {

			// Stored before any controller call, because error dialogs built from _lastDir may be
			// shown during that call.
			_lastDir = _dir;

			if (_help)
				showHelp("HELP-DIR");
			else if (_open) {
				// With an inventory item picked after OPEN, that item is passed as the key;
				// without one, the plain open is tried. Example: OPEN, then a key in the
				// inventory, then North calls commandOpenWith with NORTH and that key.
				if (_item)
					_controller.commandOpenWith(owner(), _dir, _lastItem);
				else
					_controller.commandOpen(owner(), _dir);
			} else if (_close) {
				if (_item)
					_controller.commandCloseWith(owner(), _dir, _lastItem);
				else
					_controller.commandClose(owner(), _dir);
			} else {

				// A click with no mode pending means movement. The text area is brought back
				// before moving, so messages from the new location appear instead of the topic
				// list.
				_showTextWindow = true;
				showRelevantTextWindow();
				_controller.commandGo(owner(), _dir);

			}

			// Every direction click ends the pending mode, whether or not the command worked.
			initFlags();

		}

	}

	// INTERNAL CLASS: COMMAND LISTENER

	private class CommandListener implements ActionListener {

		/**
		 * Command name, matched ignoring case. It also forms the help topic, so USE-WITH looks up
		 * HELP-USE-WITH.
		 */
		private String _s;

		public CommandListener(String s) {

			_s = s;

		}

		@Override
		public void actionPerformed(ActionEvent event) {

			// In help mode the click asks for help about this button instead of running it, then
			// leaves help mode.
			if (_help) {

				showHelp("HELP-" + _s);
				
				initFlags();
				
			} else if (_s.equalsIgnoreCase("TAKE")) {
				
				// Modes are exclusive: initFlags clears any earlier pending mode and any
				// half-chosen USE WITH item before the new flag is set.
				initFlags();
				_take = true;
				
			} else if (_s.equalsIgnoreCase("DROP")) {
				
				initFlags();
				_drop = true;
				_buttonDrop.setSelected(true);
				
			} else if (_s.equalsIgnoreCase("OPEN")) {
				
				initFlags();
				_open = true;
				
			} else if (_s.equalsIgnoreCase("CLOSE")) {
				
				initFlags();
				_close = true;
				
			} else if (_s.equalsIgnoreCase("UNDO")) {
				
				// Undo and redo act at once and need no second click; the flags are cleared
				// afterwards.
				_controller.commandUndo(owner());
				initFlags();
				
			} else if (_s.equalsIgnoreCase("REDO")) {
				
				_controller.commandRedo(owner());
				initFlags();
				
			} else if (_s.equalsIgnoreCase("USE")) {
				
				initFlags();
				_use = true;
				
			} else if (_s.equalsIgnoreCase("USE-WITH")) {
				
				initFlags();
				_useWith = true;
				
			} else if (_s.equalsIgnoreCase("TALK")) {
				
				// TALK toggles between the text area and the topic list without touching the mode
				// flags, so a pending mode survives it.
				_showTextWindow = !_showTextWindow;
				showRelevantTextWindow();
				
			} else if (_s.equalsIgnoreCase("SHOW")) {
				
				initFlags();
				_show = true;
			
			} else if (_s.equalsIgnoreCase("OPTIONS")) {
				
				initFlags();
				
				// An options window that is already showing is brought to the front; otherwise a
				// new one is built over this window's content pane.
				if(opt != null && opt.isVisible()){
					opt.setVisible(true);
					opt.requestFocus();
				}
				else{
					opt = new OptionsFrame(_controller, getContentPane());
					opt.setVisible(true);
				}
				
			} else if (_s.equalsIgnoreCase("HELP")) {
				
				initFlags();
				// HELP only arms help mode; the next button, direction or item clicked shows its
				// help text.
				_help = true;
				
			}

		}

	}

	// INTERNAL CLASS: ITEM LISTENER

	private class ItemListener implements ActionListener {

		/**
		 * Item this button stands for, and whether the button sits in the location row (true) or
		 * the inventory row (false); most modes accept items from only one of the two rows.
		 */
		private Item _it;

		private boolean _isLocationItem;

		public ItemListener(Item i, boolean isInLocation) {

			_it = i;
			_isLocationItem = isInLocation;

		}

		@Override
		public void actionPerformed(ActionEvent event) {

			// Recorded before any branch, for the key variants of open and close and for error
			// messages that name the item.
			_lastItem = _it;
			if (_help) {
				
				showHelp("HELP-ITEM");
				initFlags();
				
			} else if (_take) {
				
				// TAKE accepts only items on the floor; either way the mode ends after this click.
				if (_isLocationItem)
					_controller.commandTake(owner(), _it);
				else
					showTakeError();
				initFlags();
				
			} else if (_drop) {
				
				// DROP accepts only inventory items. After a successful drop the flags are not
				// cleared, so DROP mode stays on and further inventory clicks keep dropping until
				// another command or a direction click resets it.
				if (!_isLocationItem)
					_controller.commandDrop(_it);
				else {
					showDropError();
					initFlags();
				}
				
			} else if (_open) {
				
				// In OPEN or CLOSE mode an inventory item is only remembered as the key. The mode
				// stays on so that the following direction click can use it.
				if (!_isLocationItem)
					_item = true;
				else
					showNotUsableKeyError();
				
			} else if (_close) {

				if (!_isLocationItem)
					_item = true;
				else {
					showNotUsableKeyError();
					initFlags();
				}
				
			} else if (_use) {
				
				// USE runs on an inventory item and copies any controller events to the text area
				// and the overlay queue before clearing them from the controller.
				if (!_isLocationItem) {
					_controller.commandUse(owner(), _it);
					if (_controller.hasEvents()) {
						_textAreaDesc.append(_controller.getEvents());
						_events.addLast(_controller.getEvents());
						_controller.clearEvents();
					}
				} else
					showUseError();
				initFlags();
				
			} else if (_useWith) {

				if (!_isLocationItem) {
					// USE WITH takes two inventory clicks: the first stores the item, and the
					// second combines the stored item with the clicked one. Clicking the same item
					// twice passes it as both arguments.
					if (_itemToUseWith != null) {
						_controller.commandUseWith(owner(), _itemToUseWith, _it);
						if (_controller.hasEvents()) {
							_textAreaDesc.append(System.getProperty("line.separator") + _controller.getEvents());
							_events.addLast(_controller.getEvents());
							_controller.clearEvents();
						}
						initFlags();
					} else
						_itemToUseWith = _it;
				} else
					showUseWithError();

			} else if (_show) {

				// SHOW presents an inventory item through commandPresent and then ends the mode;
				// floor items are refused with an error.
				if (!_isLocationItem) {
					_controller.commandPresent(owner(), _it);
					if (_controller.hasEvents()) {
						_textAreaDesc.append(System.getProperty("line.separator") + _controller.getEvents());
						_events.addLast(_controller.getEvents());
						_controller.clearEvents();
					}
					initFlags();
				} else
					showShowingItemInLocationError();

			} else {
				
				// With no mode pending, clicking an inventory item examines it, and floor items
				// cannot be examined.
				if (!_isLocationItem)
					examineItem(_it.getName(), _it.getDescription(), _it.getValue(), _it.getWeight());
				else
					showExamineError();
				
				initFlags();
				
			}

		}


	}

	// INTERNAL CLASS: TOPIC LISTENER

	private class TopicListener implements ActionListener {

		/**
		 * Topic text, with any " *NEW*" marker already removed by showRelevantTextWindow.
		 */
		String _topic;

		public TopicListener(String s) {

			_topic = s;

		}

		@Override
		public void actionPerformed(ActionEvent event) {

			// The topic goes straight to the controller, and no mode flags are touched.
			_controller.commandTalk(_topic);
		}

	}

	/**
	 * Gives the listener classes a reference to the window, which the controller commands take as
	 * their first argument.
	 */
	private OldGUI owner() {
		
		return this;
		
	}

	// CONSTRUCTORS

	// From runnable launcher:
	public OldGUI() throws IllegalArgumentException, InvalidGameDefinitionException, IOException, ClassNotFoundException {

		// The window is built before the loader opens. _events is created afterwards but before
		// loadGame, whose updateView writes to it.
		initGUI();
		_events = new LinkedList<String>();

		Loader loader = new Loader();
		loader.setVisible(true);

		// Empty loop that spins until the loader window stops showing, holding this constructor
		// until a game has been picked or the loader is closed.
		while (loader.isShowing()) {
		} // Wait for the loader window to close

		// A game with its own configuration uses the two-argument loadGame, and a game alone gets
		// the default configuration. When no game was chosen, the program ends.
		if (loader.hasGame()) {
			if (loader.hasConfig())
				loadGame(loader.getGame(), loader.getConfig());
			else
				loadGame(loader.getGame());
		} else
			System.exit(0); // No game was loaded. Close application.

	}

	// With a game already loaded
	public OldGUI(Game theGame) {

		// Every constructor uses the same order: widgets first, then the event queue, then the
		// game, because updateView needs both.
		initGUI();
		_events = new LinkedList<String>();
		loadGame(theGame);

	}

	// With a game and a custom configuration
	public OldGUI(Game theGame, Properties theConfig) {

		initGUI();
		_events = new LinkedList<String>();
		loadGame(theGame, theConfig);

	}

	// From controller
	public OldGUI(Controller cont) {

		// Here the controller already exists, so the window only registers with it and draws no
		// game by itself.
		initGUI();
		_events = new LinkedList<String>();
		_controller = cont;
		cont.addGUI(this);

	}

	// INITIALIZATION

	private void initGUI() {

		setTitle("Hysteria Engine v1.1.5");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		// The factory turns a path key into a new ImageIcon; the cache serves later requests for
		// the same path.
		_imageIconCache = new Cache<String, ImageIcon>(new Cache.Factory<ImageIcon>() {
			@Override
			public ImageIcon create(Object key) {
				return new ImageIcon((String) key);
			}
		});
		_jImagePanelCache = new Cache<String, JImagePanelWithText>(new Cache.Factory<JImagePanelWithText>() {
			@Override
			public JImagePanelWithText create(Object key) {
				return new JImagePanelWithText((String) key);
			}
		});
		// Start with the location item row and the text area showing.
		_showLocationItems = true;
		_showTextWindow = true;
		// Default configuration; loadGame with custom properties replaces it.
		_config = GameConfig.getConfig();
		_player = new MP3Player();

		_labelName = new JLabel();
		_labelName.setHorizontalAlignment(JLabel.CENTER);
		_labelName.setVerticalAlignment(JLabel.CENTER);

		_textAreaDesc = new JTextArea();
		_textAreaDesc.setEditable(false);
		_textAreaDesc.setLineWrap(true);
		_textAreaDesc.setWrapStyleWord(true);

		// Buttons must exist before the panels are filled, and the panels must be complete before
		// pack() measures them.
		buildButtons();
		buildPanels();
		fillPanels();

		setResizable(false);
		pack();
		// Flags start cleared, with _itemToUseWith null, before any click.
		initFlags();
		setLocationRelativeTo(null);

	}

	// Loads a game with the default configuration
	public void loadGame(Game theGame) {

		// The controller is given this window so it can call the GUIHandler methods, and the first
		// full draw follows at once.
		_controller = new Controller(theGame, this);
		updateView(theGame);

	}

	// Loads a game together with a custom configuration
	public void loadGame(Game theGame, Properties theConfig) {
		
		// The custom properties are handed to GameConfig first, so _config is read again
		// afterwards, and the controller gets the same properties.
		GameConfig.loadCustomConfig(theConfig);
		_config = GameConfig.getConfig();
		_controller = new Controller(theGame, theConfig, this);
		updateView(theGame);

	}

	/**
	 * Creates all buttons and wires each to a listener that carries its direction or command name.
	 * Direction buttons get no icon here; updateExits sets their icons for each location.
	 */
	private void buildButtons() {

		_buttonNorth = new JButton();
		_buttonNorth.setPreferredSize(dimensionDirections);
		_buttonNorthEast = new JButton();
		_buttonNorthEast.setPreferredSize(dimensionDirections);
		_buttonNorthWest = new JButton();
		_buttonNorthWest.setPreferredSize(dimensionDirections);
		_buttonEast = new JButton();
		_buttonEast.setPreferredSize(dimensionDirections);
		_buttonGo = new JButton("GO");
		_buttonGo.setPreferredSize(dimensionDirections);
		_buttonWest = new JButton();
		_buttonWest.setPreferredSize(dimensionDirections);
		_buttonSouthEast = new JButton();
		_buttonSouthEast.setPreferredSize(dimensionDirections);
		_buttonSouth = new JButton();
		_buttonSouth.setPreferredSize(dimensionDirections);
		_buttonSouthWest = new JButton();
		_buttonSouthWest.setPreferredSize(dimensionDirections);
		_buttonIn = new JButton();
		_buttonOut = new JButton();
		_buttonUp = new JButton();
		_buttonDown = new JButton();
		_buttonTake = new JButton("TAKE");
		_buttonDrop = new JButton("DROP");
		_buttonOpen = new JButton("OPEN");
		_buttonClose = new JButton("CLOSE");

		_buttonUndo = new JButton("UNDO");
		_buttonRedo = new JButton("REDO");
		_buttonHelp = new JButton("HELP");
		_buttonOptions = new JButton("OPTIONS");
		_buttonUse = new JButton("USE");
		_buttonUseWith = new JButton("USE WITH");
		_buttonTalk = new JButton("TALK");
		_buttonShow = new JButton("SHOW");

		_buttonGo.setBackground(Color.gray);
		_buttonGo.setForeground(Color.white);

		_buttonNorth.addActionListener(new DirectionListener(Game.Direction.NORTH));
		_buttonNorthEast.addActionListener(new DirectionListener(Game.Direction.NORTHEAST));
		_buttonNorthWest.addActionListener(new DirectionListener(Game.Direction.NORTHWEST));
		_buttonSouth.addActionListener(new DirectionListener(Game.Direction.SOUTH));
		_buttonSouthEast.addActionListener(new DirectionListener(Game.Direction.SOUTHEAST));
		_buttonSouthWest.addActionListener(new DirectionListener(Game.Direction.SOUTHWEST));
		_buttonEast.addActionListener(new DirectionListener(Game.Direction.EAST));
		_buttonWest.addActionListener(new DirectionListener(Game.Direction.WEST));
		_buttonIn.addActionListener(new DirectionListener(Game.Direction.IN));
		_buttonOut.addActionListener(new DirectionListener(Game.Direction.OUT));
		_buttonUp.addActionListener(new DirectionListener(Game.Direction.UP));
		_buttonDown.addActionListener(new DirectionListener(Game.Direction.DOWN));

		_buttonTake.addActionListener(new CommandListener("TAKE"));
		_buttonDrop.addActionListener(new CommandListener("DROP"));
		_buttonOpen.addActionListener(new CommandListener("OPEN"));
		_buttonClose.addActionListener(new CommandListener("CLOSE"));
		_buttonUndo.addActionListener(new CommandListener("UNDO"));
		_buttonRedo.addActionListener(new CommandListener("REDO"));
		_buttonHelp.addActionListener(new CommandListener("HELP"));
		_buttonOptions.addActionListener(new CommandListener("OPTIONS"));
		_buttonUse.addActionListener(new CommandListener("USE"));
		_buttonUseWith.addActionListener(new CommandListener("USE-WITH"));
		_buttonTalk.addActionListener(new CommandListener("TALK"));
		_buttonShow.addActionListener(new CommandListener("SHOW"));

	}

	/**
	 * Assembles the nested panel tree and adds the top panel to the content pane. The item scroll
	 * pane is rebuilt later by showRelevantItems with the current item row.
	 */
	private void buildPanels() {

		_panelLvl0 = new JPanel();
		_panelLvl0.setLayout(new BoxLayout(_panelLvl0, BoxLayout.PAGE_AXIS));
		_panelLvl1Up = new JPanel();
		_panelLvl1Up.setPreferredSize(dimensionLvl1Up);
		_panelLvl1Up.setLayout(new BoxLayout(_panelLvl1Up, BoxLayout.LINE_AXIS));
		_panelLvl1Down = new JScrollPane(_textAreaDesc, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		_panelLvl1Down.setPreferredSize(dimensionLvl1Down);
		_panelLvl2Left = new JPanel();
		_panelLvl2Left.setPreferredSize(dimensionLvl2Left);
		_panelLvl2Left.setLayout(new BoxLayout(_panelLvl2Left, BoxLayout.PAGE_AXIS));
		_panelLvl2Right = new JPanel(new BorderLayout());
		_panelLvl2Right.setPreferredSize(dimensionLvl2Right);
		_panelLvl2Right.setLayout(new BoxLayout(_panelLvl2Right, BoxLayout.PAGE_AXIS));
		_panelLvl3Up = new JPanel();
		_panelLvl3Up.setPreferredSize(dimensionLvl3Up);
		_panelLvl3Up.setLayout(new BoxLayout(_panelLvl3Up, BoxLayout.LINE_AXIS));
		_panelLvl3Center = new JPanel();
		_panelLvl3Center.setPreferredSize(dimensionLvl3Center);
		_panelLvl3Center.setLayout(new BoxLayout(_panelLvl3Center, BoxLayout.LINE_AXIS));
		_panelLvl3Down = new JScrollPane(_panelItemsLocation, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		_panelLvl3Down.setPreferredSize(dimensionLvl3Down);
		_panelItemsLocation = new JPanel(new GridBagLayout());
		_panelItemsInventory = new JPanel(new GridBagLayout());
		_panelActionUp = new JPanel(new GridBagLayout());
		// Two columns with as many rows as needed; the sixteen buttons added by fillPanels make
		// eight rows.
		_panelActionDown = new JPanel(new GridLayout(0, 2));
		_panelActionDown.setPreferredSize(new Dimension(192, 270));

		_panelLvl2Right.add(_panelActionUp);
		_panelLvl2Right.add(_panelActionDown);
		_panelLvl2Left.add(_panelLvl3Up);
		_panelLvl2Left.add(_panelLvl3Center);
		_panelLvl1Up.add(_panelLvl2Left);
		_panelLvl1Up.add(_panelLvl2Right);
		_panelLvl1Down.setBorder(BorderFactory.createLineBorder(Color.black));
		_panelLvl0.add(_panelLvl1Up);
		_panelLvl0.add(_panelLvl1Down);
		_panelLvl0.setPreferredSize(dimensionLvl0);
		getContentPane().add(_panelLvl0);

	}

	/**
	 * Places the name label in the top strip and the eight compass buttons around GO in a 3x3
	 * grid. The remaining buttons go two per row below.
	 */
	private void fillPanels() {

		_panelLvl3Up.add(_labelName);
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.CENTER;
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
		_panelActionDown.add(_buttonIn);
		_panelActionDown.add(_buttonOut);
		_panelActionDown.add(_buttonUp);
		_panelActionDown.add(_buttonDown);
		_panelActionDown.add(_buttonTake);
		_panelActionDown.add(_buttonDrop);
		_panelActionDown.add(_buttonOpen);
		_panelActionDown.add(_buttonClose);
		_panelActionDown.add(_buttonUndo);
		_panelActionDown.add(_buttonRedo);
		_panelActionDown.add(_buttonHelp);
		_panelActionDown.add(_buttonOptions);
		_panelActionDown.add(_buttonUse);
		_panelActionDown.add(_buttonUseWith);
		_panelActionDown.add(_buttonTalk);
		_panelActionDown.add(_buttonShow);

	}

	// NORMAL EVENT METHODS
	
	// HELP
	
	protected void showHelp(String topic) {

		// Maps a HELP- topic to an information dialog; a topic with no matching branch shows
		// nothing.
		if (topic.equals("HELP-TAKE"))
			JOptionPane.showMessageDialog(this, "TAKE: Click here and afterwards, click an item to put it in your inventory.", "Help: Take", JOptionPane.INFORMATION_MESSAGE);
		else if (topic.equals("HELP-DROP"))
			JOptionPane.showMessageDialog(this, "DROP: Click here and afterwards, click an item to put it out of your inventory.", "Help: Drop", JOptionPane.INFORMATION_MESSAGE);
		else if (topic.equals("HELP-DIR"))
			JOptionPane.showMessageDialog(this, "DIRECTIONS: Click here to try to move in that direction.", "Help: Directions", JOptionPane.INFORMATION_MESSAGE);
		else if (topic.equals("HELP-UNDO"))
			JOptionPane.showMessageDialog(this, "UNDO: Click here to undo your last action (If applicable).", "Help: Undo", JOptionPane.INFORMATION_MESSAGE);
		else if (topic.equals("HELP-REDO"))
			JOptionPane.showMessageDialog(this, "REDO: Click here to redo your last action (If applicable).", "Help: Redo", JOptionPane.INFORMATION_MESSAGE);
		else if (topic.equals("HELP-HELP"))
			JOptionPane.showMessageDialog(this, "HELP: Are you really asking me what is the meaning of this button?.", "Help: Help", JOptionPane.INFORMATION_MESSAGE);
		else if (topic.equals("HELP-OPTIONS"))
			JOptionPane.showMessageDialog(this, "OPTIONS: .", "Help: Options", JOptionPane.INFORMATION_MESSAGE);
		else if (topic.equals("HELP-OPEN"))
			JOptionPane.showMessageDialog(
					this,
					"OPEN: Click here and afterwards, click a direction to try to open the obstacle in that way."
							+ System.getProperty("line.separator")
							+ "Click here and afterwards an item in your inventory and a direction to try to open the obstacle with that item.",
					"Help: Open", JOptionPane.INFORMATION_MESSAGE);
		else if (topic.equals("HELP-CLOSE"))
			JOptionPane.showMessageDialog(
					this,
					"CLOSE: Click here and afterwards, click a direction to try to close the obstacle in that way."
							+ System.getProperty("line.separator")
							+ "Click here and afterwards an item in your inventory and a direction to try to close the obstacle with that item.",
					"Help: Close", JOptionPane.INFORMATION_MESSAGE);
		else if (topic.equals("HELP-USE"))
			JOptionPane.showMessageDialog(this, "USE: Click here and afterwards, click an item in your inventory to try and use it. If the item is usable, it will produce new items..", "Help: Use", JOptionPane.INFORMATION_MESSAGE);
		else if (topic.equals("HELP-USE-WITH"))
			JOptionPane.showMessageDialog(this, "USE WITH: Click here and afterwards, click two items in your inventory to try to combine them together. If the operation is successful, you'll produce new items.", "Help: Use With", JOptionPane.INFORMATION_MESSAGE);
		else if (topic.equals("HELP-TALK"))
			JOptionPane.showMessageDialog(this, "TALK: Click here to display available topics. To talk with the character, just click on that topic. Warning: The characters may give you items after selecting a topic.", "Help: Talk", JOptionPane.INFORMATION_MESSAGE);
		else if (topic.equals("HELP-SHOW"))
			JOptionPane.showMessageDialog(this, "SHOW: Click here and afterwards, click an item to show it to the character. Warning: The character may keep the item you are showing!.", "Help: Show", JOptionPane.INFORMATION_MESSAGE);
		else if (topic.equals("HELP-ITEM"))
			JOptionPane.showMessageDialog(
					this,
					"This is an item. You can do a lot of things with it." + System.getProperty("line.separator")
							+ "\u00b7 If the item is in your inventory, and you click it, its description will be displayed"
							+ System.getProperty("line.separator")
							+ "\u00b7 If you click other commands before clicking this, you can interact with the items in that way.",
					"Help: Item", JOptionPane.INFORMATION_MESSAGE);

	}

	@Override
	public void showPresentResult(String text) {

		// The result goes to the text area after a blank line and a randomly chosen intro, and is
		// queued for the picture overlay. The text strip is forced back on so the answer is
		// visible even if topics were showing.
		_textAreaDesc.append(Parser.LINE_SEPARATOR + Parser.LINE_SEPARATOR + getRandomIntro() + ":"
				+ Parser.LINE_SEPARATOR + text);
		_events.addLast(getRandomIntro() + ":" + Parser.LINE_SEPARATOR + text);
		_showTextWindow = true;
		showRelevantTextWindow();

	}

	@Override
	public void showTalkResult(String text) {

		// Same output path as showPresentResult.
		_textAreaDesc.append(Parser.LINE_SEPARATOR + Parser.LINE_SEPARATOR + getRandomIntro() + ":"
				+ Parser.LINE_SEPARATOR + text);
		_events.addLast(getRandomIntro() + ":" + Parser.LINE_SEPARATOR + text);
		_showTextWindow = true;
		showRelevantTextWindow();

	}

	protected String getRandomIntro() {

		String intros[] = { "Right after you stop talking, you receive an answer",
				"Your partner thinks about it and answers", "After a brief silence, you receive an answer" };

		// Picks one of three intros from the first two decimal digits of a random number. For
		// example, 0.57 gives 57, and 57 % 3 = 0 selects the first intro.
		return intros[(int) (Math.random() * 100) % 3];
	}

	private void paintSceneImage(Game game) {

		// The centre panel is emptied on each call and refilled with one picture panel.
		_panelLvl3Center.removeAll();

		JImagePanelWithText img;

		// Darkness or a missing image falls back to the default location picture.
		if (game.hasImage() && game.locationIsLighted())
			img = _jImagePanelCache.getFromCache(game.getImagePath());
		else
			img = _jImagePanelCache.getFromCache(_config.getProperty(PIC_DEFAULT_LOCATION));

		// A scene foreground shows its own image when the location is lit and the default
		// character picture when it is dark; with no scene, the foreground is cleared.
		if (game.hasSceneImage())
			if (game.locationIsLighted()) {
				img.loadForeground(game.getSceneImagePath());
			} else
				img.loadForeground(_config.getProperty(PIC_DEFAULT_CHARACTER));
		else
			img.clearForeground();

		// Drains all queued text in arrival order into one string, each entry followed by a line
		// separator, and lays it over the picture. The queue is left empty, so a second paint in
		// the same update adds no text.
		if (_events.size() > 0) {
			String s = "";
			while (_events.size() > 0) {
				s += _events.getFirst() + Parser.LINE_SEPARATOR;
				_events.removeFirst();
			}
			img.appendText(s);
		}

		// The background is scaled to the 520x390 centre panel before it is added.
		img.resizeBackground(dimensionLvl3Center);
		_panelLvl3Center.add(img);
		_panelLvl3Center.repaint();

	}

	@Override
	public void updateView(Game game) {

		setTitle(Game.reportVersionInfo() + " - " + _controller.getGameTitle());
		_labelName.setText(game.reportLocationName());
		// setText replaces the text area content, so each update starts the log afresh with the
		// location description, and later messages are appended.
		_textAreaDesc.setText(game.reportLocationDescription());
		_events.addLast(game.reportLocationDescription());

		// Pending game events are shown once and cleared from the game, except after the game has
		// ended. In that case they stay in the game, and updateItems shows them in the game-over
		// dialog.
		if (game.hasEvents() && !game.hasEnded()) {
			_textAreaDesc.append(Parser.LINE_SEPARATOR + Parser.LINE_SEPARATOR + game.reportEvents());
			_events.addLast(game.reportEvents());
			game.clearEvents();
		}

		paintSceneImage(game);

		// SHOW and TALK can be used only while the location has an active scene.
		if (game.hasActiveScene()) {
			_buttonShow.setEnabled(true);
			_buttonTalk.setEnabled(true);
		} else {
			_buttonShow.setEnabled(false);
			_buttonTalk.setEnabled(false);
		}

		// updateExits and updateItems repaint the scene again; the queue is already empty by then,
		// so no text is doubled.
		updateExits(game);
		updateItems(game);
		showRelevantTextWindow();

		// Music plays only when the flag is "true" and the location has music; otherwise any
		// playing track is stopped.
		if (_config.getProperty(FLAG_PLAYMUSIC).equalsIgnoreCase("true") && game.hasMusic())
			_player.start(true, game.getMusicPath());
		else
			_player.stop();

	}

	@Override
	public void updateItems(Game game) {

		// Repaints the scene first, so any queued text appears even when only the items changed.
		paintSceneImage(game);

		// Both rows are rebuilt from the game's current item lists on every call.
		_panelItemsInventory.removeAll();
		_panelItemsLocation.removeAll();
		fillWithItems(_panelItemsLocation, true,
				_imageIconCache.getFromCache(_config.getProperty(PIC_FLOORITEMS)), game.getAllLocationItems()
						.iterator());
		fillWithItems(_panelItemsInventory, false,
				_imageIconCache.getFromCache(_config.getProperty(PIC_INVENTORYITEMS)), game.getAllInventoryItems()
						.iterator());

		// With values shown, the label becomes for example "HALL - POINTS: 30" for location Hall,
		// unit Points and an inventory worth 30, replacing the plain name set in updateView.
		if (_config.getProperty(FLAG_SHOWITEMVALUES).equalsIgnoreCase("true"))
			_labelName.setText(game.reportLocationName().toUpperCase() + " - "
					+ _config.getProperty(UNIT_POINTS).toUpperCase() + ": " + game.reportInventoryValue());

		showRelevantItems();

		// Ending the game closes the program as soon as the dialog is dismissed.
		if (game.hasEnded()) {
			JOptionPane.showMessageDialog(this, "Game Over: " + game.reportEvents(), "Game Over",
					JOptionPane.INFORMATION_MESSAGE);
			System.exit(0);
		}

	}

	/**
	 * Fills one item row. Position 0 holds a button that switches rows, and each item then gets a
	 * button at gridx 1, 2 and so on, showing its own picture or, without one, the default picture
	 * captioned with the item's name.
	 */
	private void fillWithItems(JPanel panel, boolean isLocationItem, ImageIcon imageIcon, Iterator<Item> iterator) {

		GridBagConstraints c = new GridBagConstraints();
		c.gridy = 0;
		c.gridx = 0;
		c.anchor = GridBagConstraints.WEST;
		JButton aux = new JButton(imageIcon);
		if (isLocationItem)
			aux.setToolTipText("Click here to show your inventory items");
		else
			aux.setToolTipText("Click here to show items avaiable at location");
		aux.setPreferredSize(dimensionItems);
		aux.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {

				// Switching rows flips the flag and rebuilds the item strip.
				_showLocationItems = !_showLocationItems;
				showRelevantItems();

			}

		});

		panel.add(aux, c);
		Item it;
		while (iterator.hasNext()) {

			it = iterator.next();

			if (it.getImagePath() != null)
				aux = new JButton(_imageIconCache.getFromCache(it.getImagePath()));
			else {
				aux = new JButton(it.getName(), _imageIconCache.getFromCache(_config.getProperty(PIC_DEFAULT_ITEM)));
				aux.setVerticalTextPosition(SwingConstants.BOTTOM);
				aux.setHorizontalTextPosition(SwingConstants.CENTER);
			}

			aux.setToolTipText(it.getName());
			aux.setPreferredSize(dimensionItems);
			// The listener keeps which row the item came from, so the same item behaves
			// differently as a floor item and as an inventory item.
			aux.addActionListener(new ItemListener(it, isLocationItem));

			c.gridx++;
			panel.add(aux, c);

		}

		// Re-add the last button with horizontal weight so the row stays left-aligned
		panel.remove(aux);
		// Example: with three items the last one sits at gridx 3 and takes all spare width; with
		// no items the row switch button itself gets the weight.
		c.weightx = 1;
		panel.add(aux, c);

	}

	protected void showRelevantTextWindow() {

		// The old strip is removed first and a new one is added at the end, so the strip always
		// stays last in the level 0 box.
		_panelLvl0.remove(_panelLvl1Down);

		if (_showTextWindow)
			_panelLvl1Down = new JScrollPane(_textAreaDesc, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		else {
			// Topics are read from the controller only when the topic list is requested.
			Iterator<String> i = _controller.getTopics().iterator();
			int cont = 1;

			if (i.hasNext()) {
				JPanel aux = new JPanel(new GridBagLayout());
				JButton but = null;

				GridBagConstraints c = new GridBagConstraints();
				c.fill = GridBagConstraints.HORIZONTAL;
				c.anchor = GridBagConstraints.PAGE_START;

				String s;
				while (i.hasNext()) {
					s = i.next();
					c.gridy = cont;
					// Buttons are numbered from 1 and stacked by gridy. Example: topics "Weather
					// *NEW*" and "Family" give "1. Weather *NEW*" and "2. Family", while the first
					// listener receives "Weather".
					but = new JButton("" + cont++ + ". " + s);
					but.setPreferredSize(dimensionTopicButton);
					but.setHorizontalAlignment(JButton.LEFT);

					if (s.endsWith(" *NEW*"))
						s = s.substring(0, s.length() - " *NEW*".length());
					but.addActionListener(new TopicListener(s));
					aux.add(but, c);
				}
				// The last topic gets vertical weight so spare height falls below the list,
				// keeping the buttons at the top.
				if (but != null) {
					aux.remove(but);
					c.weighty = 1;
					aux.add(but, c);
				}
				_panelLvl1Down = new JScrollPane(aux, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
						ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			} else {
				// Here we get an error but the player can still see previous
				// content
				showErrorNoAvailableTopics(); // Show an error window
				// The flag goes back to text. Since _panelLvl1Down still holds the pane removed
				// above, that same pane is added back below.
				_showTextWindow = true;
			}
		}

		_panelLvl1Down.setPreferredSize(dimensionLvl1Down);
		_panelLvl0.add(_panelLvl1Down);
		_panelLvl1Down.validate();
		_panelLvl0.validate();

	}

	protected void showRelevantItems() {

		// Follows the same replace-and-re-add pattern as the text strip. The chosen row also
		// decides the buttons: TAKE is enabled only while floor items show, and DROP only while
		// the inventory shows.
		_panelLvl2Left.remove(_panelLvl3Down);

		if (_showLocationItems) {

			_panelLvl3Down = new JScrollPane(_panelItemsLocation, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
			_buttonTake.setEnabled(true);
			_buttonDrop.setEnabled(false);

		} else {

			_panelLvl3Down = new JScrollPane(_panelItemsInventory, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
			_buttonTake.setEnabled(false);
			_buttonDrop.setEnabled(true);

		}

		_panelLvl3Down.setPreferredSize(dimensionLvl3Down);
		_panelLvl2Left.add(_panelLvl3Down);
		_panelLvl3Down.validate();
		_panelLvl2Left.validate();

	}

	@Override
	public void updateExits(Game game) {

		paintSceneImage(game);

		String aux;
		String aux2;

		// Each of the twelve direction blocks follows this pattern. No connection picks the
		// disabled icons, a connection without an obstacle the enabled ones, a locked obstacle the
		// closed ones and an unlocked obstacle the open ones, each with its pressed variant and a
		// matching tooltip.
		if (game.hasConnectedLocation(Game.Direction.NORTH)) {

			if (game.hasObstacle(Game.Direction.NORTH)) {

				if (game.isLockedObstacle(Game.Direction.NORTH)) {
					aux = _config.getProperty(PIC_BUTTON_N_CLOSED);
					aux2 = _config.getProperty(PIC_BUTTON_N_CLOSED_PRESSED);
					_buttonNorth.setToolTipText("North - CLOSED");
				} else {
					aux = _config.getProperty(PIC_BUTTON_N_OPEN);
					aux2 = _config.getProperty(PIC_BUTTON_N_OPEN_PRESSED);
					_buttonNorth.setToolTipText("North - OPEN");
				}

			} else {
				aux = _config.getProperty(PIC_BUTTON_N_ENABLED);
				aux2 = _config.getProperty(PIC_BUTTON_N_ENABLED_PRESSED);
				_buttonNorth.setToolTipText("North");
			}

		} else {
			aux = _config.getProperty(PIC_BUTTON_N_DISABLED);
			aux2 = _config.getProperty(PIC_BUTTON_N_DISABLED_PRESSED);
			_buttonNorth.setToolTipText("There is no way North");
		}
		// Icons are fetched from the cache by their configured path, so each image file is created
		// once across updates.
		_buttonNorth.setIcon(_imageIconCache.getFromCache(aux));
		_buttonNorth.setPressedIcon(_imageIconCache.getFromCache(aux2));

		if (game.hasConnectedLocation(Game.Direction.NORTHEAST)) {

			if (game.hasObstacle(Game.Direction.NORTHEAST)) {

				if (game.isLockedObstacle(Game.Direction.NORTHEAST)) {
					aux = _config.getProperty(PIC_BUTTON_NE_CLOSED);
					aux2 = _config.getProperty(PIC_BUTTON_NE_CLOSED_PRESSED);
					_buttonNorthEast.setToolTipText("North-East - CLOSED");
				} else {
					aux = _config.getProperty(PIC_BUTTON_NE_OPEN);
					aux2 = _config.getProperty(PIC_BUTTON_NE_OPEN_PRESSED);
					_buttonNorthEast.setToolTipText("North-East - OPEN");
				}

			} else {
				aux = _config.getProperty(PIC_BUTTON_NE_ENABLED);
				aux2 = _config.getProperty(PIC_BUTTON_NE_ENABLED_PRESSED);
				_buttonNorthEast.setToolTipText("North-East");
			}

		} else {
			aux = _config.getProperty(PIC_BUTTON_NE_DISABLED);
			aux2 = _config.getProperty(PIC_BUTTON_NE_DISABLED_PRESSED);
			_buttonNorthEast.setToolTipText("There is no way North-East");
		}
		_buttonNorthEast.setIcon(_imageIconCache.getFromCache(aux));
		_buttonNorthEast.setPressedIcon(_imageIconCache.getFromCache(aux2));

		if (game.hasConnectedLocation(Game.Direction.NORTHWEST)) {

			if (game.hasObstacle(Game.Direction.NORTHWEST)) {

				if (game.isLockedObstacle(Game.Direction.NORTHWEST)) {
					aux = _config.getProperty(PIC_BUTTON_NW_CLOSED);
					aux2 = _config.getProperty(PIC_BUTTON_NW_CLOSED_PRESSED);
					_buttonNorthWest.setToolTipText("North-West - CLOSED");
				} else {
					aux = _config.getProperty(PIC_BUTTON_NW_OPEN);
					aux2 = _config.getProperty(PIC_BUTTON_NW_OPEN_PRESSED);
					_buttonNorthWest.setToolTipText("North-West - OPEN");
				}

			} else {
				aux = _config.getProperty(PIC_BUTTON_NW_ENABLED);
				aux2 = _config.getProperty(PIC_BUTTON_NW_ENABLED_PRESSED);
				_buttonNorthWest.setToolTipText("North-West");
			}

		} else {
			aux = _config.getProperty(PIC_BUTTON_NW_DISABLED);
			aux2 = _config.getProperty(PIC_BUTTON_NW_DISABLED_PRESSED);
			_buttonNorthWest.setToolTipText("There is no way North-West");
		}
		_buttonNorthWest.setIcon(_imageIconCache.getFromCache(aux));
		_buttonNorthWest.setPressedIcon(_imageIconCache.getFromCache(aux2));

		if (game.hasConnectedLocation(Game.Direction.EAST)) {

			if (game.hasObstacle(Game.Direction.EAST)) {

				if (game.isLockedObstacle(Game.Direction.EAST)) {
					aux = _config.getProperty(PIC_BUTTON_E_CLOSED);
					aux2 = _config.getProperty(PIC_BUTTON_E_CLOSED_PRESSED);
					_buttonEast.setToolTipText("East - CLOSED");
				} else {
					aux = _config.getProperty(PIC_BUTTON_E_OPEN);
					aux2 = _config.getProperty(PIC_BUTTON_E_OPEN_PRESSED);
					_buttonEast.setToolTipText("East - OPEN");
				}

			} else {
				aux = _config.getProperty(PIC_BUTTON_E_ENABLED);
				aux2 = _config.getProperty(PIC_BUTTON_E_ENABLED_PRESSED);
				_buttonEast.setToolTipText("East");
			}

		} else {
			aux = _config.getProperty(PIC_BUTTON_E_DISABLED);
			aux2 = _config.getProperty(PIC_BUTTON_E_DISABLED_PRESSED);
			_buttonEast.setToolTipText("There is no way East");
		}
		_buttonEast.setIcon(_imageIconCache.getFromCache(aux));
		_buttonEast.setPressedIcon(_imageIconCache.getFromCache(aux2));

		if (game.hasConnectedLocation(Game.Direction.WEST)) {

			if (game.hasObstacle(Game.Direction.WEST)) {

				if (game.isLockedObstacle(Game.Direction.WEST)) {
					aux = _config.getProperty(PIC_BUTTON_W_CLOSED);
					aux2 = _config.getProperty(PIC_BUTTON_W_CLOSED_PRESSED);
					_buttonWest.setToolTipText("West - CLOSED");
				} else {
					aux = _config.getProperty(PIC_BUTTON_W_OPEN);
					aux2 = _config.getProperty(PIC_BUTTON_W_OPEN_PRESSED);
					_buttonWest.setToolTipText("West - OPEN");
				}

			} else {
				aux = _config.getProperty(PIC_BUTTON_W_ENABLED);
				aux2 = _config.getProperty(PIC_BUTTON_W_ENABLED_PRESSED);
				_buttonWest.setToolTipText("West");
			}

		} else {
			aux = _config.getProperty(PIC_BUTTON_W_DISABLED);
			aux2 = _config.getProperty(PIC_BUTTON_W_DISABLED_PRESSED);
			_buttonWest.setToolTipText("There is no way West");
		}
		_buttonWest.setIcon(_imageIconCache.getFromCache(aux));
		_buttonWest.setPressedIcon(_imageIconCache.getFromCache(aux2));

		if (game.hasConnectedLocation(Game.Direction.SOUTHEAST)) {

			if (game.hasObstacle(Game.Direction.SOUTHEAST)) {

				if (game.isLockedObstacle(Game.Direction.SOUTHEAST)) {
					aux = _config.getProperty(PIC_BUTTON_SE_CLOSED);
					aux2 = _config.getProperty(PIC_BUTTON_SE_CLOSED_PRESSED);
					_buttonSouthEast.setToolTipText("South-East - CLOSED");
				} else {
					aux = _config.getProperty(PIC_BUTTON_SE_OPEN);
					aux2 = _config.getProperty(PIC_BUTTON_SE_OPEN_PRESSED);
					_buttonSouthEast.setToolTipText("South-East - OPEN");
				}

			} else {
				aux = _config.getProperty(PIC_BUTTON_SE_ENABLED);
				aux2 = _config.getProperty(PIC_BUTTON_SE_ENABLED_PRESSED);
				_buttonSouthEast.setToolTipText("South-East");
			}

		} else {
			aux = _config.getProperty(PIC_BUTTON_SE_DISABLED);
			aux2 = _config.getProperty(PIC_BUTTON_SE_DISABLED_PRESSED);
			_buttonSouthEast.setToolTipText("There is no way South-East");
		}
		_buttonSouthEast.setIcon(_imageIconCache.getFromCache(aux));
		_buttonSouthEast.setPressedIcon(_imageIconCache.getFromCache(aux2));

		if (game.hasConnectedLocation(Game.Direction.SOUTHWEST)) {

			if (game.hasObstacle(Game.Direction.SOUTHWEST)) {

				if (game.isLockedObstacle(Game.Direction.SOUTHWEST)) {
					aux = _config.getProperty(PIC_BUTTON_SW_CLOSED);
					aux2 = _config.getProperty(PIC_BUTTON_SW_CLOSED_PRESSED);
					_buttonSouthWest.setToolTipText("South-West - CLOSED");
				} else {
					aux = _config.getProperty(PIC_BUTTON_SW_OPEN);
					aux2 = _config.getProperty(PIC_BUTTON_SW_OPEN_PRESSED);
					_buttonSouthWest.setToolTipText("South-West - OPEN");
				}

			} else {
				aux = _config.getProperty(PIC_BUTTON_SW_ENABLED);
				aux2 = _config.getProperty(PIC_BUTTON_SW_ENABLED_PRESSED);
				_buttonSouthWest.setToolTipText("South-West");
			}

		} else {
			aux = _config.getProperty(PIC_BUTTON_SW_DISABLED);
			aux2 = _config.getProperty(PIC_BUTTON_SW_DISABLED_PRESSED);
			_buttonSouthWest.setToolTipText("There is no way South-West");
		}
		_buttonSouthWest.setIcon(_imageIconCache.getFromCache(aux));
		_buttonSouthWest.setPressedIcon(_imageIconCache.getFromCache(aux2));

		if (game.hasConnectedLocation(Game.Direction.SOUTH)) {

			if (game.hasObstacle(Game.Direction.SOUTH)) {

				if (game.isLockedObstacle(Game.Direction.SOUTH)) {
					aux = _config.getProperty(PIC_BUTTON_S_CLOSED);
					aux2 = _config.getProperty(PIC_BUTTON_S_CLOSED_PRESSED);
					_buttonSouth.setToolTipText("South - CLOSED");
				} else {
					aux = _config.getProperty(PIC_BUTTON_S_OPEN);
					aux2 = _config.getProperty(PIC_BUTTON_S_OPEN_PRESSED);
					_buttonSouth.setToolTipText("South - OPEN");
				}

			} else {
				aux = _config.getProperty(PIC_BUTTON_S_ENABLED);
				aux2 = _config.getProperty(PIC_BUTTON_S_ENABLED_PRESSED);
				_buttonSouth.setToolTipText("South");
			}

		} else {
			aux = _config.getProperty(PIC_BUTTON_S_DISABLED);
			aux2 = _config.getProperty(PIC_BUTTON_S_DISABLED_PRESSED);
			_buttonSouth.setToolTipText("There is no way South");
		}
		_buttonSouth.setIcon(_imageIconCache.getFromCache(aux));
		_buttonSouth.setPressedIcon(_imageIconCache.getFromCache(aux2));

		// IN, OUT, UP and DOWN use the same four states; their buttons sit in the two-column grid
		// below the compass.
		if (game.hasConnectedLocation(Game.Direction.IN)) {

			if (game.hasObstacle(Game.Direction.IN)) {

				if (game.isLockedObstacle(Game.Direction.IN)) {
					aux = _config.getProperty(PIC_BUTTON_IN_CLOSED);
					aux2 = _config.getProperty(PIC_BUTTON_IN_CLOSED_PRESSED);
					_buttonIn.setToolTipText("In - CLOSED");
				} else {
					aux = _config.getProperty(PIC_BUTTON_IN_OPEN);
					aux2 = _config.getProperty(PIC_BUTTON_IN_OPEN_PRESSED);
					_buttonIn.setToolTipText("In - OPEN");
				}

			} else {
				aux = _config.getProperty(PIC_BUTTON_IN_ENABLED);
				aux2 = _config.getProperty(PIC_BUTTON_IN_ENABLED_PRESSED);
				_buttonIn.setToolTipText("In");
			}

		} else {
			aux = _config.getProperty(PIC_BUTTON_IN_DISABLED);
			aux2 = _config.getProperty(PIC_BUTTON_IN_DISABLED_PRESSED);
			_buttonIn.setToolTipText("There is no way In");
		}
		_buttonIn.setIcon(_imageIconCache.getFromCache(aux));
		_buttonIn.setPressedIcon(_imageIconCache.getFromCache(aux2));

		if (game.hasConnectedLocation(Game.Direction.OUT)) {

			if (game.hasObstacle(Game.Direction.OUT)) {

				if (game.isLockedObstacle(Game.Direction.OUT)) {
					aux = _config.getProperty(PIC_BUTTON_OUT_CLOSED);
					aux2 = _config.getProperty(PIC_BUTTON_OUT_CLOSED_PRESSED);
					_buttonOut.setToolTipText("Out - CLOSED");
				} else {
					aux = _config.getProperty(PIC_BUTTON_OUT_OPEN);
					aux2 = _config.getProperty(PIC_BUTTON_OUT_OPEN_PRESSED);
					_buttonOut.setToolTipText("Out - OPEN");
				}

			} else {
				aux = _config.getProperty(PIC_BUTTON_OUT_ENABLED);
				aux2 = _config.getProperty(PIC_BUTTON_OUT_ENABLED_PRESSED);
				_buttonOut.setToolTipText("Out");
			}

		} else {
			aux = _config.getProperty(PIC_BUTTON_OUT_DISABLED);
			aux2 = _config.getProperty(PIC_BUTTON_OUT_DISABLED_PRESSED);
			_buttonOut.setToolTipText("There is no way Out");
		}
		_buttonOut.setIcon(_imageIconCache.getFromCache(aux));
		_buttonOut.setPressedIcon(_imageIconCache.getFromCache(aux2));

		if (game.hasConnectedLocation(Game.Direction.UP)) {

			if (game.hasObstacle(Game.Direction.UP)) {

				if (game.isLockedObstacle(Game.Direction.UP)) {
					aux = _config.getProperty(PIC_BUTTON_UP_CLOSED);
					aux2 = _config.getProperty(PIC_BUTTON_UP_CLOSED_PRESSED);
					_buttonUp.setToolTipText("Up - CLOSED");
				} else {
					aux = _config.getProperty(PIC_BUTTON_UP_OPEN);
					aux2 = _config.getProperty(PIC_BUTTON_UP_OPEN_PRESSED);
					_buttonUp.setToolTipText("Up - OPEN");
				}

			} else {
				aux = _config.getProperty(PIC_BUTTON_UP_ENABLED);
				aux2 = _config.getProperty(PIC_BUTTON_UP_ENABLED_PRESSED);
				_buttonUp.setToolTipText("Up");
			}

		} else {
			aux = _config.getProperty(PIC_BUTTON_UP_DISABLED);
			aux2 = _config.getProperty(PIC_BUTTON_UP_DISABLED_PRESSED);
			_buttonUp.setToolTipText("There is no way Up");
		}
		_buttonUp.setIcon(_imageIconCache.getFromCache(aux));
		_buttonUp.setPressedIcon(_imageIconCache.getFromCache(aux2));

		if (game.hasConnectedLocation(Game.Direction.DOWN)) {

			if (game.hasObstacle(Game.Direction.DOWN)) {

				if (game.isLockedObstacle(Game.Direction.DOWN)) {
					aux = _config.getProperty(PIC_BUTTON_DOWN_CLOSED);
					aux2 = _config.getProperty(PIC_BUTTON_DOWN_CLOSED_PRESSED);
					_buttonDown.setToolTipText("Down - CLOSED");
				} else {
					aux = _config.getProperty(PIC_BUTTON_DOWN_OPEN);
					aux2 = _config.getProperty(PIC_BUTTON_DOWN_OPEN_PRESSED);
					_buttonDown.setToolTipText("Down - OPEN");
				}

			} else {
				aux = _config.getProperty(PIC_BUTTON_DOWN_ENABLED);
				aux2 = _config.getProperty(PIC_BUTTON_DOWN_ENABLED_PRESSED);
				_buttonDown.setToolTipText("Down");
			}

		} else {
			aux = _config.getProperty(PIC_BUTTON_DOWN_DISABLED);
			aux2 = _config.getProperty(PIC_BUTTON_DOWN_DISABLED_PRESSED);
			_buttonDown.setToolTipText("There is no way Down");
		}
		_buttonDown.setIcon(_imageIconCache.getFromCache(aux));
		_buttonDown.setPressedIcon(_imageIconCache.getFromCache(aux2));

		// Lays out the left column again; paintSceneImage changed its centre panel at the start of
		// this method.
		_panelLvl2Left.validate();

	}

	/**
	 * Clears every mode and the half-chosen USE WITH item; called after most completed or refused
	 * commands.
	 */
	private void initFlags() {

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
	 * Appends the item's description, then its value and weight when the matching flags are
	 * "true", to both the text area and the overlay queue. Example: value 30 with unit Points adds
	 * "It's worth 30 Points.".
	 */
	public void examineItem(String name, String description, int value, float weight) {

		_textAreaDesc.append(Parser.LINE_SEPARATOR + Parser.LINE_SEPARATOR + "Examining " + name + ": "
				+ Parser.LINE_SEPARATOR + description);
		_events.addLast("Examining " + name + ": " + Parser.LINE_SEPARATOR + description + Parser.LINE_SEPARATOR);

		if (_config.getProperty(FLAG_SHOWITEMVALUES).equalsIgnoreCase("true")) {

			_textAreaDesc.append(Parser.LINE_SEPARATOR + "It's worth " + value + " "
					+ _config.getProperty(UNIT_POINTS) + ".");
			_events.addLast("It's worth " + value + " " + _config.getProperty(UNIT_POINTS) + "."
					+ Parser.LINE_SEPARATOR);

		}

		if (_config.getProperty(FLAG_SHOWITEMWEIGHTS).equalsIgnoreCase("true")) {

			_textAreaDesc.append(Parser.LINE_SEPARATOR + "It weights " + weight + " "
					+ _config.getProperty(UNIT_WEIGHT) + ".");
			_events.addLast("It weights " + weight + " " + _config.getProperty(UNIT_WEIGHT) + "."
					+ Parser.LINE_SEPARATOR);

		}

	}

	@Override
	public void showAlreadyClosedError() {

		// Names the direction from _lastDir, set by the direction click that led here.
		JOptionPane.showMessageDialog(this, "Error: Obstacle in direction " + _lastDir.toString() + " is already closed.",
				"Error", JOptionPane.ERROR_MESSAGE);

	}

	@Override
	public void showAlreadyOpenError() {

		JOptionPane.showMessageDialog(this, "Error: Obstacle in direction " + _lastDir.toString() + " is already open.",
				"Error", JOptionPane.ERROR_MESSAGE);

	}

	@Override
	public void showDropError() {

		JOptionPane.showMessageDialog(this, "Error: You can only drop items that are included in your inventory.", "Error",
				JOptionPane.ERROR_MESSAGE);

	}

	@Override
	public void showExamineError() {

		JOptionPane.showMessageDialog(this, "Error: You may only examine items in your inventory.", "Error",
				JOptionPane.ERROR_MESSAGE);

	}

	@Override
	public void showLockedObstacleError(String obstacleInfo) {

		JOptionPane.showMessageDialog(this, "Exit closed: " + obstacleInfo, "Exit closed",
				JOptionPane.INFORMATION_MESSAGE);

	}

	@Override
	public void showNoObstacleError() {

		JOptionPane.showMessageDialog(this, "Error: There is no obstacle in direction " + _lastDir.toString(), "Error",
				JOptionPane.ERROR_MESSAGE);

	}

	@Override
	public void showNotAppropiateKeyError() {

		// The item is printed through its toString, taken from the latest item click.
		JOptionPane.showMessageDialog(this, "Error: That " + _lastItem + " won't open this obstacle.", "Error",
				JOptionPane.ERROR_MESSAGE);

	}

	@Override
	public void showNotComplexObstacleError() {

		JOptionPane.showMessageDialog(this, "Error: You don't need a key to interact with the obstacle at direction "
				+ _lastDir.toString(), "Error", JOptionPane.ERROR_MESSAGE);

	}

	@Override
	public void showNotConnectedLocationError() {

		JOptionPane.showMessageDialog(this, "Error: There is no way in direction " + _lastDir.toString(), "Error",
				JOptionPane.ERROR_MESSAGE);

	}

	@Override
	public void showNotSimpleObstacleError() {

		JOptionPane.showMessageDialog(this, "Error: You need a key to interact with the obstacle at direction "
				+ _lastDir.toString(), "Error", JOptionPane.ERROR_MESSAGE);

	}

	@Override
	public void showNotUsableKeyError() {

		// Shown when a floor item is picked while OPEN or CLOSE is pending.
		JOptionPane.showMessageDialog(this, "Error: You cannot use an item in the floor to open or close an obstacle.",
				"Error", JOptionPane.ERROR_MESSAGE);

	}

	@Override
	public void showOverweightError() {

		// _lastItem is the item clicked in TAKE mode that led to this dialog.
		JOptionPane.showMessageDialog(this, "Error: You cannot hold any more weight. You must drop something in"
				+ " order to take this " + _lastItem + ".", "Error", JOptionPane.ERROR_MESSAGE);

	}

	@Override
	public void showRedoError() {

		JOptionPane.showMessageDialog(this, "Error: There is nothing to be redone.", "Error", JOptionPane.ERROR_MESSAGE);

	}

	@Override
	public void showTakeError() {

		JOptionPane.showMessageDialog(this, "Error: You can only take items that aren't included in your inventory.", "Error",
				JOptionPane.ERROR_MESSAGE);

	}

	@Override
	public void showUndoError() {

		JOptionPane.showMessageDialog(this, "Error: There is nothing to be undone.", "Error", JOptionPane.ERROR_MESSAGE);

	}

	@Override
	public void showUseError() {

		JOptionPane.showMessageDialog(this, "Error: You cannot use that item.", "Error", JOptionPane.ERROR_MESSAGE);

	}

	@Override
	public void showUseWithError() {

		JOptionPane.showMessageDialog(this, "Error: You cannot use those items together.", "Error", JOptionPane.ERROR_MESSAGE);

	}

	@Override
	public void showShowError() {

		JOptionPane.showMessageDialog(this, "Error: There is no one to show that.", "Error", JOptionPane.ERROR_MESSAGE);

	}

	/**
	 * Not a GUIHandler override; in this class only the SHOW branch of ItemListener calls it.
	 */
	public void showShowingItemInLocationError() {

		JOptionPane.showMessageDialog(this, "Error: You cannot show an item that isn't in your inventory.", "Error",
				JOptionPane.ERROR_MESSAGE);

	}

	/**
	 * Called by showRelevantTextWindow when the topic list would be empty.
	 */
	public void showErrorNoAvailableTopics() {

		JOptionPane.showMessageDialog(this, "Error: There are no available topics.", "Error", JOptionPane.ERROR_MESSAGE);

	}

	@Override
	public void showNetworkError(String message) {

		// Shows the caller's message after the "Network error: " prefix.
		JOptionPane.showMessageDialog(this, "Network error: " + message, "Network Error",
				JOptionPane.ERROR_MESSAGE);

	}

}
