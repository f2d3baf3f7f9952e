package es.ucm.fdi.hysteria.gui;

import es.ucm.fdi.hysteria.exception.UnexistantImageException;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/** Un panel para mostrar imágenes en la pantalla. Ratio de alto/ancho
 * para evitar deformaciones de la imagen. Hay 2 tipos de imágenes, la background
 * (la primera en ser pintada) y la foreground (superpuesta a la anterior).*/
public class JImagePanel extends JPanel {
	private static final long serialVersionUID = -7061596961533469028L;
	
	/* Offsets, elementos para centrar la imagen. Pueden ser incrementados a medida que se redimensiona. */
	protected BufferedImage _background;
	private BufferedImage _backgroundSource, _scaledBackground; // Original sin escalar y última copia escalada
	private BufferedImage _foreground; // Opcional y superpuesto
	private float _backRatio, _foreRatio;
	private int _backOffsetWidth, _backOffsetHeight;
	private int _foreOffsetWidth, _foreOffsetHeight;
	
	public JImagePanel(String path) {
		if (path == null)
			throw new IllegalArgumentException();
		loadBackground(path);
		_foreground = null;
	}
	
	public JImagePanel(String background, String foreground) {
		this(background);
		if ((background == null) || (foreground == null))
			throw new IllegalArgumentException();
		loadForeground(foreground);
	}
	
	/** Sobreescribe la imagen actualmente en _background con la indicada
	 * por path.
	 * @param path: Ruta de la imagen.
	 * @throws UnexistantImageException */
	public void loadBackground(String path) {
		if (path == null)
			throw new IllegalArgumentException();
		if (!new File(path).exists())
			throw new UnexistantImageException(path);
		try {
			_backOffsetHeight = 0;
			_backOffsetWidth = 0;
			_background = ImageIO.read(new File(path));
			if (_background.getWidth() < _background.getHeight())
				_backRatio = (float) _background.getWidth()/(float) _background.getHeight();
			else
				_backRatio = (float) _background.getHeight()/(float) _background.getWidth();
		} catch (IOException err) {
			throw new UncheckedIOException(err);
		}
	}
	
	/** Sobreescribe la imagen actualmente en _foreground con la indicada
	 * por path.
	 * @param path: Ruta de la imagen.
	 * @throws UnexistantImageException */
	public void loadForeground(String path) {
		try {
			if (path == null)
				throw new IllegalArgumentException();
			if (!new File(path).exists())
				throw new UnexistantImageException(path);
			_foreOffsetHeight = 0;
			_foreOffsetWidth = 0;
			_foreground = ImageIO.read(new File(path));
			if (_foreground.getWidth() < _foreground.getHeight())
				_foreRatio = (float) _foreground.getWidth()/(float) _foreground.getHeight();
			else
				_foreRatio = (float) _foreground.getHeight()/(float) _foreground.getWidth();
		} catch (IOException err) {
			throw new UncheckedIOException(err);
		}
	}
	
	/** Actualiza el tamaño de la imagen de background.
	 * @param _size: Nuevas dimensiones*/
	public void resizeBackground(Dimension _size) {
		if (_size == null)
			throw new IllegalArgumentException();
		resizeBackground((int) _size.getWidth(), (int) _size.getHeight());
	}
	
	/** Actualiza ambas imágenes en función del tamaño actual. Seguiremos
	 * el ratio altura/anchura. Cuando se redimensiona una imagen, se
	 * reajustan los offsets.
	 * @param height: Nuevo height del JPanel
	 * @param width: Nuevo width del JPanel*/
	public void resizeBackground(int width, int height) {
		_backOffsetHeight = 0;
		_backOffsetWidth = 0;
		if (_background != _scaledBackground) // Imagen nueva: se toma como original
			_backgroundSource = _background;
		if (width > height) {
			float factor = (_backgroundSource.getWidth() < _backgroundSource.getHeight()) ? 1/_backRatio : _backRatio;
			_backOffsetHeight = (height-(int) ((float)width*factor))/2;
			height = (int) ((float)width*factor);
		}
		else {
			float factor = (_backgroundSource.getWidth() > _backgroundSource.getHeight()) ? 1/_backRatio : _backRatio;
			_backOffsetWidth = (width-(int) ((float)height*factor))/2;
			width = (int) ((float)height*factor);
		}

		/* Escalado suave, dibujado después sobre una imagen nueva */
		Image temp = _backgroundSource.getScaledInstance(width, height, Image.SCALE_SMOOTH);
        BufferedImage resizedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = resizedImage.createGraphics();
        g.drawImage(temp, 0, 0, width, height, null);
        g.dispose();
		_background = resizedImage;
		_scaledBackground = resizedImage;
		
		/* Hacemos lo mismo con _foreground, si no está en null */
		if (_foreground != null) {
			int divider = 1;
			int foreWidth, foreHeight;
			
			do { // Redimensionamos el foreground para que quepa en el background
				foreWidth = width/(divider++);
				if (_foreground.getWidth() > _foreground.getHeight())
					foreHeight = (int) ((float)foreWidth*_foreRatio);
				else
					foreHeight = (int) ((float)foreWidth/_foreRatio);
			} while (foreHeight > height);
			temp = _foreground.getScaledInstance(foreWidth, foreHeight, Image.SCALE_SMOOTH);
	        resizedImage = new BufferedImage(foreWidth, foreHeight, BufferedImage.TYPE_INT_ARGB);
	        g = resizedImage.createGraphics();
	        g.drawImage(temp, 0, 0, foreWidth, foreHeight, null);
	        g.dispose();

	        _foreground = resizedImage;
			_foreOffsetWidth = (width-_foreground.getWidth())/2;
			_foreOffsetHeight = height-_foreground.getHeight();
		}
	}
	
	/** Borra la imagen de foreground (básicamente pone a Null todos sus valores, opcionalmente). */
	public void clearForeground() {
		_foreground = null;
		_foreOffsetHeight = 0; _foreOffsetWidth = 0; // Por seguridad
		_foreRatio = 0; // A 0 porque nunca sera necesario
	}
	
	/** Pinta el fondo y, si existe, la imagen superpuesta */
	@Override
	public void paintComponent(Graphics g) {
		g.drawImage(_background, _backOffsetWidth, _backOffsetHeight, null); // Dibujo el fondo
		if (_foreground != null)
			g.drawImage(_foreground, _foreOffsetWidth, _foreOffsetHeight, null); // Dibujo la imagen frontal
	}
}
