package es.ucm.fdi.hysteria.game;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.Player;

/*
 * This class is a wrapper for the JLayer library.
 */
public class MP3Player {
	/**
	 * _file is "" when nothing is loaded; stop restores that.
	 */
	private PlayerThread _pt;
	private String _file;
	
	public MP3Player() {
		_file = "";
	}
	
	/**
	 * Starting the file already loaded does nothing, even with a different repeat flag. This also
	 * holds after a non-repeating play has ended, since only stop clears _file. Any other file
	 * stops the current one first.
	 */
	public void start(boolean repeat, String file) {
		if(file == null)
			throw new IllegalArgumentException();
		
		if(!this._file.equals(file)) {
			stop();
			this._file = file;
			_pt = new PlayerThread(repeat, _file);
			_pt.start();
		}
	}
	
	public void stop() {
		if(_pt != null)
			_pt.closePlayer();
		_pt = null;
		_file = "";
	}
	
	/**
	 * Returns the current file that is loaded in the music player.
	 * If there is no song loaded, it will return an empty string <code>""</code>.
	 * @return Filepath of the song that is loaded in the player.
	 */
	public String getFile() {
		return _file;
	}
	
	private class PlayerThread extends Thread {
		private Player _player;
		private volatile boolean _repeat;
		private boolean _closed;
		private String _file;
		
		public PlayerThread(boolean repeat, String file) {
			if(file == null)
				throw new IllegalArgumentException();
			
			this._repeat = repeat;
			this._file = file;
			
			_player = null;
		}
		
		/**
		 * _repeat is cleared before closing so the run loop ends instead of replaying once play
		 * returns.
		 */
		public synchronized void closePlayer() {
			_repeat = false;
			_closed = true;
			if(_player != null) {
				_player.close();
				_player = null;
			}
		}
		
		@Override
		public void run() {
			try {
				do {
					// A fresh stream and Player on each pass restart the file from its beginning.
					Player p;
					synchronized(this) {
						if(_closed)
							break;
						_player = new Player(new FileInputStream(_file));
						p = _player;
					}
					p.play();
				} while(_repeat);
			} catch (JavaLayerException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
}
