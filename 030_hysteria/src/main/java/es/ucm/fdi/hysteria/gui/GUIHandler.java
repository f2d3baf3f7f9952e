package es.ucm.fdi.hysteria.gui;

import es.ucm.fdi.hysteria.game.Game;

public interface GUIHandler {

	/** Actualiza la visualizacion (imagen y texto de localización) 
	 * @param _g: Game*/
	public void updateView(Game _g);

	/** Actualiza los items de la vista (osea, objetos visibles). 
	 * @param _g: Game*/
	public void updateItems(Game _g);

	/** Actualiza los exits (texto de los extremos inferiores). 
	 * @param _g: Game*/
	public void updateExits(Game _g);

	public void showPresentResult(String _message);
	
	public void showTalkResult(String _message);

	public void showNotConnectedLocationError();
	
	public void showLockedObstacleError(String _obstacle);
	
	public void showNoObstacleError();
	
	public void showAlreadyOpenError();
	
	public void showAlreadyClosedError();
	
	public void showNotSimpleObstacleError();
	
	public void showNotComplexObstacleError();
	
	public void showUndoError();
	
	public void showRedoError();

	public void showTakeError();
	
	public void showDropError();

	public void showOverweightError();
	
	public void showNotUsableKeyError();
	
	public void showExamineError();
	
	public void showNotAppropiateKeyError();

	public void showUseError();
	
	public void showUseWithError();
	
	public void showShowError();
	
	public void showNetworkError(String _errorMessage);
}
