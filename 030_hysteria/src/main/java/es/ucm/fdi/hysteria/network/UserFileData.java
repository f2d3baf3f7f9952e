package es.ucm.fdi.hysteria.network;

/**
 * An object designed to contain useful info about a save file to
 * give it structure before distributing it to the user or the system.
 *
 */
public class UserFileData {
	/**
	 * Filename of the save file.
	 */
	String _filename;
	/**
	 * Title of the Game.
	 */
	String _title;
	/**
	 * Current points that are held in the save.
	 */
	String _points;
	/**
	 * Date in which the game was saved.
	 */
	String _date;
	/**
	 * The locations that are covered in the game save.
	 */
	String _visitedLocations; 
	
	/**
	 * Constructor for a FileData. All of its parts should be non-null to not throw an
	 * exception.
	 * @param filename Filename of the corresponding save game.
	 * @param title Title of the game saved.
	 * @param score Score of that concrete save play.
	 * @param visitedLocations Locations visited in the save.
	 * @param date Date in which the game was saved.
	 */
	public UserFileData(String filename, String title, String score, String visitedLocations, String date) {
		// Every part is required, though empty strings are accepted. All values stay plain strings
		// and are never parsed. The fields are package-private and have no setters.
		if(filename == null || title == null || score == null ||  visitedLocations == null || date == null) throw new IllegalArgumentException();
		_filename = filename;
		_title = title;
		// The score argument is kept as _points and returned by getScore.
		_points = score;
		_visitedLocations = visitedLocations;
		_date = date;
	}
	
	/**
	 * @return Filename of the save file from which this Struct was created.
	 */
	public String getFilename() {
		return _filename;
	}
	
	/**
	 * @return Title of the game saved.
	 */
	public String getTitle() {
		return _title;
	}
	
	/**
	 * @return Current points of the game save.
	 */
	public String getScore() {
		return _points;
	}
	
	/**
	 * @return Visited locations in the save.
	 */
	public String getVisitedLocations() {
		return _visitedLocations;
	}
	
	/**
	 * @return Date in which the game was saved.
	 */
	public String getDate() {
		return _date;
	}
}
