/*
 * STAND-IN: the sound device. These machines have no sound card, so Java Sound offers no line;
 * this provider, registered in META-INF/services, offers one mixer whose SourceDataLine takes
 * the PCM that JLayer (and any other Java Sound player) writes. See FileSourceDataLine.
 */
package sounddevice;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public class FileMixerProvider extends MixerProvider {

	static final FileMixer MIXER = new FileMixer();

	@Override
	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] { MIXER.getMixerInfo() };
	}

	@Override
	public Mixer getMixer(Mixer.Info info) {
		if (info == null || info.equals(MIXER.getMixerInfo())) return MIXER;
		throw new IllegalArgumentException("Unknown mixer: " + info);
	}
}
