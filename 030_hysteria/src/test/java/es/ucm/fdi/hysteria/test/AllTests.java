/*
 * Gathers the game's JUnit 4 test classes into one suite, so running AllTests runs all eighteen
 * listed classes, the command tests included, in a single pass.
 */
package es.ucm.fdi.hysteria.test;

import es.ucm.fdi.hysteria.test.commandtest.DropCommandTest;
import es.ucm.fdi.hysteria.test.commandtest.ExamineCommandTest;
import es.ucm.fdi.hysteria.test.commandtest.GoCommandTest;
import es.ucm.fdi.hysteria.test.commandtest.HelpCommandTest;
import es.ucm.fdi.hysteria.test.commandtest.LoadCommandTest;
import es.ucm.fdi.hysteria.test.commandtest.LookCommandTest;
import es.ucm.fdi.hysteria.test.commandtest.QuitCommandTest;
import es.ucm.fdi.hysteria.test.commandtest.RedoCommandTest;
import es.ucm.fdi.hysteria.test.commandtest.SaveCommandTest;
import es.ucm.fdi.hysteria.test.commandtest.TakeCommandTest;
import es.ucm.fdi.hysteria.test.commandtest.UndoCommandTest;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;
import org.junit.runners.Suite.SuiteClasses;

/**
 * The Suite runner ignores the empty body of AllTests and runs each class named in SuiteClasses; a
 * new test class is run here only once it is added to that list.
 */
@RunWith(Suite.class)
@SuiteClasses({ GameTest.class, ParserTest.class, LocationTest.class, ItemTest.class, ItemRepositoryTest.class, ObstacleTest.class, 
                EngineTest.class, DropCommandTest.class, ExamineCommandTest.class, LookCommandTest.class, HelpCommandTest.class,
                QuitCommandTest.class, UndoCommandTest.class, TakeCommandTest.class, GoCommandTest.class, RedoCommandTest.class,
                SaveCommandTest.class, LoadCommandTest.class})
public class AllTests {

}
