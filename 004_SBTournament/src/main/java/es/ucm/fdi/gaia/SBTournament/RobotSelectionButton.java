package es.ucm.fdi.gaia.SBTournament;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Button that lets the user pick a compiled robot class and gives its class name.
 */
public class RobotSelectionButton extends JButton {

	private static final long serialVersionUID = 1L;

	private String robotName = "";

	public RobotSelectionButton() {
		super("...");
	}

	/**
	 * Shows a dialog on the robots folder and returns the chosen class's name: the shortest
	 * package-qualified name that LibLoader can load. A cancelled dialog returns the previous
	 * choice.
	 */
	public String execute() {
		File dir = new File(Config.ROBOTSDIR);
		JFileChooser chooser = new JFileChooser(dir.isDirectory() ? dir : new File("."));
		chooser.setFileFilter(new FileNameExtensionFilter("*.class", "class"));
		if (chooser.showOpenDialog(getTopLevelAncestor()) != JFileChooser.APPROVE_OPTION)
			return robotName;
		File file = chooser.getSelectedFile();
		String name = file.getName().replaceAll("\\.class$", "");
		robotName = name;
		for (File parent = file.getParentFile(); parent != null; parent = parent.getParentFile()) {
			try {
				LibLoader.getInstance().loadClass(name);
				robotName = name;
				break;
			} catch (ClassNotFoundException | NoClassDefFoundError e) {
				name = parent.getName() + "." + name;
			}
		}
		return robotName;
	}
}
