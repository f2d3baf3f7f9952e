package es.ucm.fdi.hysteria.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.StringTokenizer;

/** Implementación de JImagePanel con cuadro de texto en el
 * fondo, opcional*/
public class JImagePanelWithText extends JImagePanel implements MouseListener {
	private static final long serialVersionUID = 2381931207458098617L;
	EventDispatcher _pendingText;
	boolean _playerClick = false;
	
	public JImagePanelWithText(String background) {
		super(background);
		_pendingText = new EventDispatcher(70, 6); // TODO hardcoded
		addMouseListener(this);
	}
	
	public JImagePanelWithText(String background, String text) {
		this(background);
		if (text == null)
			throw new IllegalArgumentException();
		_pendingText.appendEvent(text);
	}
	
	public JImagePanelWithText(String background, String foreground, String text) {
		super(background, foreground);
		_pendingText = new EventDispatcher(70, 6);
		addMouseListener(this);
		if (text == null)
			throw new IllegalArgumentException();
		_pendingText.appendEvent(text);
	}
	
	public JImagePanelWithText(String background, String[] text) {
		this(background);
		if (text == null)
			throw new IllegalArgumentException();
		_pendingText.appendEvent(text);
	}
	
	public JImagePanelWithText(String background, String foreground, String[] text) {
		super(background, foreground);
		_pendingText = new EventDispatcher(70, 6);
		addMouseListener(this);
		if (text == null)
			throw new IllegalArgumentException();
		_pendingText.appendEvent(text);
	}
	
	/** Añade el texto indicado en una burbuja para que se visualice a la siguiente 
	 * pulsación de ratón. Útil para determinados efectos.
	 * @param s: String con el texto a mostrar.*/
	public void appendText(String s) {
		_pendingText.appendEvent(s);
	}
	
	/** Añade el texto indicado en una burbuja para que se visualice a la siguiente 
	 * pulsación de ratón. Útil para determinados efectos.
	 * @param s: Vector de strings. Cada entrada será una burbuja de texto a mostrar.*/
	public void appendText(String[] s) {
		_pendingText.appendEvent(s);
	}
	
	/** Comprueba si quedan strings por mostrar en pantalla.
	 * @return true si quedan strings, false en otro caso.*/
	public boolean areStringsLeft() {
		return _pendingText.hasMoreEvents();
	}
	
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g); // Pinto la imagen de fondo y la imagen superpuesta.
		if (_pendingText.hasMoreEvents()) { // Si hay que pintar texto
			drawTextBox(g);
			drawNextString(g);
		}
	}
	
	/** Pinta el cuadro de texto semitransparente sobre la pantalla, con posición
	 * fija relativa al size de la pantalla.
	 * @param g: Contexto gráfico.*/
	private void drawTextBox(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;
		/* Activo el antialias. Esto es necesario para
		 * alisar los bordes del cuadro de texto. */
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		
		/* Pinto el borde del cuadro. */
		g2.setColor(new Color(0, 0, 0, 1.0f));
		g2.drawRoundRect(0, 400, 799, 199, 25, 25);
		
		/* Pinto cuadro interior. */
		g2.setColor(new Color(0, 0, 0, .67f));
		g2.fillRoundRect(0, 400, 799, 199, 25, 25);
	}
	
	/** Pinta la cadena superior de _pendingText.
	 * El método está más bien hardcodeado, pues no he adaptado las fuentes al size
	 * de la pantalla. En caso de cambio de tamaño, las fonts se volverían bastante malas.
	 * @param g: Contexto gráfico de pintura.*/
	private void drawNextString(Graphics g) {
		Graphics2D g2 = (Graphics2D)g;
		
		/* Activo el antialias. Esto es necesario para
		 * alisar los bordes del texto. */
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		
		/* Fuente y color del texto */
		Font font = new Font("Arial", Font.PLAIN, 24); // Size hardcodeado.
		g2.setFont(font);
		g2.setColor(Color.white);

		StringTokenizer st = new StringTokenizer(_pendingText.getNextEvent(), System.getProperty("line.separator"));
		int offset = 1;
		while (st.hasMoreTokens())
			g2.drawString(st.nextToken(), 10, 400+g2.getFontMetrics().getHeight() * (offset++));
	}

	// Mouse listener
	@Override
	public void mouseClicked(MouseEvent event) {}

	@Override
	public void mouseEntered(MouseEvent event) {}

	@Override
	public void mouseExited(MouseEvent event) {}

	@Override
	public void mousePressed(MouseEvent event) {}

	@Override
	public void mouseReleased(MouseEvent event) {
		_pendingText.removeEvent(); // Pasa al siguiente texto pendiente
		repaint();
	}
	
}
