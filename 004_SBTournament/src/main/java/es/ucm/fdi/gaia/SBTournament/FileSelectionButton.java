package es.ucm.fdi.gaia.SBTournament;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Button that opens a file dialog for files of one extension. The caller reads the chosen name
 * with getFilename after execute.
 */
public class FileSelectionButton extends JButton {

	private static final long serialVersionUID = 1L;

	private String extension;

	private String filename = "";

	public FileSelectionButton(String extension) {
		super("...");
		this.extension = extension;
	}

	/** Shows the dialog; a cancelled dialog keeps the previous choice. */
	public void execute() {
		JFileChooser chooser = new JFileChooser(new File("."));
		chooser.setFileFilter(new FileNameExtensionFilter("*." + extension, extension));
		if (chooser.showOpenDialog(getTopLevelAncestor()) == JFileChooser.APPROVE_OPTION)
			filename = chooser.getSelectedFile().getPath();
	}

	public String getFilename() {
		return filename;
	}
}
