/*
 * STAND-IN: part of the sound device (see FileMixerProvider): what its mixer and lines share,
 * no controls and a list of line listeners.
 */
package sounddevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

public abstract class BaseLine implements Line {

	private final List<LineListener> _listeners = new ArrayList<LineListener>();

	/** Listeners hear the events on a thread of their own, in order, as from a real device. */
	private static final ExecutorService EVENTS = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "sounddevice events");
		t.setDaemon(true);
		return t;
	});

	protected void fire(LineEvent.Type type, long framePosition) {
		List<LineListener> listeners;
		synchronized (_listeners) {
			listeners = new ArrayList<LineListener>(_listeners);
		}
		LineEvent event = new LineEvent(this, type, framePosition);
		EVENTS.execute(() -> {
			for (LineListener l : listeners) l.update(event);
		});
	}

	@Override
	public Control[] getControls() {
		return new Control[0];
	}

	@Override
	public boolean isControlSupported(Control.Type control) {
		return false;
	}

	@Override
	public Control getControl(Control.Type control) {
		throw new IllegalArgumentException("Unsupported control type: " + control);
	}

	@Override
	public void addLineListener(LineListener listener) {
		synchronized (_listeners) {
			_listeners.add(listener);
		}
	}

	@Override
	public void removeLineListener(LineListener listener) {
		synchronized (_listeners) {
			_listeners.remove(listener);
		}
	}
}
