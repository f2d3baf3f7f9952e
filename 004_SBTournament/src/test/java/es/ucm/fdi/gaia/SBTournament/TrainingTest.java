package es.ucm.fdi.gaia.SBTournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.ucm.fdi.gaia.SBTournament.stats.StatsBuilder;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/** Training on the two sample lists plays every pairing the given times and writes the stats. */
public class TrainingTest {

	@Test
	public void everyPairingIsPlayedAndCounted() throws Exception {
		File logDir = new File("target/test-logs/training");
		Config.LOGDIRNAME = logDir.getPath();
		TrainingController training = new TrainingController(1, 200, 2, 4.0, Config.DF_TRAINING_SET_1,
				Config.DF_TRAINING_SET_2, new TrainingPanel());
		training.run();

		// Chaser meets Keeper on both sides (Chaser never meets itself), twice each.
		assertEquals(4, logDir.listFiles((d, name) -> name.endsWith(".xml")).length);
		List<String> stats = Files.readAllLines(new File(logDir, StatsBuilder.STATSFILE).toPath());
		assertEquals(4, stats.stream().filter(l -> l.matches("\\S+ \\d+ - \\d+ \\S+")).count());
		assertTrue(stats.stream().anyMatch(l -> l.startsWith("soccersim.robots.Chaser\t4\t")));
		assertTrue(stats.stream().anyMatch(l -> l.startsWith("soccersim.robots.Keeper\t4\t")));
	}
}
