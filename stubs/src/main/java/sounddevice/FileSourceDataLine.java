/*
 * STAND-IN: a line of the sound device (see FileMixerProvider). It takes PCM in any format at
 * the pace a real device would play it. With -Dsounddevice.file=out.wav every byte played in
 * this run is appended to that WAV file, its header kept up to date; without it the sound is
 * dropped.
 */
package sounddevice;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashSet;
import java.util.Set;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

/**
 * Paces PCM by the clock: played() turns the time since start into bytes, capped at those written,
 * and write waits until at most one buffer of bytes is still unplayed, while each write also goes
 * to the shared WAV file.
 */
public class FileSourceDataLine extends BaseLine implements SourceDataLine {

	public static final String FILE_PROPERTY = "sounddevice.file";

	/** WAV files begun in this run: later lines append to them. */
	private static final Set<String> STARTED = new HashSet<String>();

	private AudioFormat _format;

	private int _bufferSize;

	private boolean _open, _running;

	/** Bytes written to this line, and bytes played before the last start. */
	private long _written, _playedBeforeStart;

	private long _startNanos;

	private RandomAccessFile _file;

	@Override
	public void open(AudioFormat format, int bufferSize) throws LineUnavailableException {
		synchronized (this) {
			if (_open) return;
			_format = format;
			_bufferSize = bufferSize > 0 ? bufferSize : (int) (byteRate() / 2);
			_written = _playedBeforeStart = 0;
			String path = System.getProperty(FILE_PROPERTY);
			if (path != null) {
				try {
					synchronized (STARTED) {
						_file = new RandomAccessFile(path, "rw");
						if (STARTED.add(path) || _file.length() < 44) {
							_file.setLength(0);
							writeHeader();
						}
					}
				} catch (IOException e) {
					throw (LineUnavailableException) new LineUnavailableException(e.getMessage()).initCause(e);
				}
			}
			_open = true;
		}
		fire(LineEvent.Type.OPEN);
	}

	@Override
	public void open(AudioFormat format) throws LineUnavailableException {
		open(format, AudioSystem.NOT_SPECIFIED);
	}

	@Override
	public void open() throws LineUnavailableException {
		open(new AudioFormat(44100, 16, 2, true, false));
	}

	@Override
	public int write(byte[] b, int off, int len) {
		// Drops a trailing partial frame and writes the rest, where Java Sound's
		// SourceDataLine.write throws IllegalArgumentException for a length that is not whole
		// frames.
		len -= len % _format.getFrameSize();
		synchronized (this) {
			if (!_open) return 0;
			if (_file != null) {
				byte[] pcm = toWav(b, off, len);
				try {
					synchronized (STARTED) {
						_file.seek(_file.length());
						_file.write(pcm);
						writeHeader();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			_written += len;
		}
		// While the line is stopped this returns at once and takes any amount, even past the
		// buffer, where a Java Sound line blocks once its buffer is full.
		waitPlayed(_written - _bufferSize);
		return len;
	}

	/** Sleeps until the device has played that many bytes (while it runs). */
	private void waitPlayed(long bytes) {
		while (_open && _running && played() < bytes) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private synchronized long played() {
		if (!_running) return _playedBeforeStart;
		long now = _playedBeforeStart + (long) ((System.nanoTime() - _startNanos) / 1e9 * byteRate());
		return Math.min(_written, now - now % _format.getFrameSize());
	}

	private float byteRate() {
		float frameRate = _format.getFrameRate() > 0 ? _format.getFrameRate() : _format.getSampleRate();
		return frameRate * _format.getFrameSize();
	}

	/** WAV holds little-endian samples, 8-bit ones unsigned. */
	private byte[] toWav(byte[] b, int off, int len) {
		byte[] pcm = new byte[len];
		int size = _format.getSampleSizeInBits() / 8;
		for (int i = 0; i < len; i++) {
			if (size > 1 && _format.isBigEndian()) pcm[i] = b[off + i - i % size + size - 1 - i % size];
			else pcm[i] = b[off + i];
			if (size == 1 && _format.getEncoding().equals(AudioFormat.Encoding.PCM_SIGNED)) pcm[i] ^= (byte) 0x80;
		}
		return pcm;
	}

	private void writeHeader() throws IOException {
		long length = Math.max(_file.length(), 44);
		int data = (int) (length - 44);
		int bytes = _format.getSampleSizeInBits() / 8;
		_file.seek(0);
		_file.writeBytes("RIFF");
		_file.writeInt(Integer.reverseBytes(data + 36));
		_file.writeBytes("WAVEfmt ");
		_file.writeInt(Integer.reverseBytes(16));
		_file.writeShort(Short.reverseBytes((short) 1));
		_file.writeShort(Short.reverseBytes((short) _format.getChannels()));
		_file.writeInt(Integer.reverseBytes((int) _format.getSampleRate()));
		_file.writeInt(Integer.reverseBytes((int) (_format.getSampleRate() * bytes * _format.getChannels())));
		_file.writeShort(Short.reverseBytes((short) (bytes * _format.getChannels())));
		_file.writeShort(Short.reverseBytes((short) _format.getSampleSizeInBits()));
		_file.writeBytes("data");
		_file.writeInt(Integer.reverseBytes(data));
	}

	@Override
	public void drain() {
		waitPlayed(_written);
	}

	@Override
	public synchronized void flush() {
		_written = played();
	}

	@Override
	public void start() {
		synchronized (this) {
			if (_running || !_open) return;
			_startNanos = System.nanoTime();
			_running = true;
		}
		fire(LineEvent.Type.START);
	}

	@Override
	public void stop() {
		synchronized (this) {
			if (!_running) return;
			_playedBeforeStart = played();
			_running = false;
		}
		fire(LineEvent.Type.STOP);
	}

	@Override
	public void close() {
		synchronized (this) {
			if (!_open) return;
			_running = false;
			_open = false;
			if (_file != null) {
				try {
					_file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				_file = null;
			}
		}
		fire(LineEvent.Type.CLOSE);
	}

	private void fire(LineEvent.Type type) {
		fire(type, getLongFramePosition());
	}

	@Override
	public boolean isRunning() {
		return _running;
	}

	@Override
	public boolean isActive() {
		return _running && played() < _written;
	}

	@Override
	public boolean isOpen() {
		return _open;
	}

	@Override
	public AudioFormat getFormat() {
		return _format != null ? _format : new AudioFormat(44100, 16, 2, true, false);
	}

	@Override
	public int getBufferSize() {
		return _bufferSize;
	}

	@Override
	public int available() {
		return _open ? (int) (_bufferSize - (_written - played())) : 0;
	}

	@Override
	public int getFramePosition() {
		return (int) getLongFramePosition();
	}

	@Override
	public long getLongFramePosition() {
		return _format == null ? 0 : played() / _format.getFrameSize();
	}

	@Override
	public long getMicrosecondPosition() {
		return _format == null ? 0 : (long) (played() / byteRate() * 1e6);
	}

	@Override
	public float getLevel() {
		return AudioSystem.NOT_SPECIFIED;
	}

	@Override
	public Line.Info getLineInfo() {
		return FileMixer.SOURCE_INFO;
	}
}
