/*
 * Speaks to the entity that owns the event's source attribute through a FreeTTS voice. The voice
 * is looked up by name, allocated for each run and released after speaking. The line spoken
 * depends on the oracle name given at construction.
 */
package es.ucm.fdi.grasia.faerie.demos.talkingAgents.out;

import com.sun.speech.freetts.Voice;
import com.sun.speech.freetts.VoiceManager;

import es.ucm.fdi.grasia.faerie.core.Attribute;
import es.ucm.fdi.grasia.faerie.core.Behavior;
import es.ucm.fdi.grasia.faerie.core.ContextEvent;
import es.ucm.fdi.grasia.faerie.core.Entity;

import org.apache.log4j.Logger;

public class Talk implements Behavior {
	private String oracle;
	private String voice;

	public Talk(String oracle, String voice) {
		this.oracle = oracle;
		this.voice = voice;
	}

	@Override
	public void run(ContextEvent event) {
		Attribute attribute = event.getSourceAttributeInstance();
		Entity entity = attribute.getEntity();
		Logger.getLogger(this.getClass())
				.info("<BEHAVIOR> " + oracle + " talking to " + entity.getName());

		VoiceManager vmanager = VoiceManager.getInstance();
		Voice helloVoice = vmanager.getVoice(voice);
		helloVoice.allocate();
		
		String greet;
		if ("First Oracle".equals(oracle)) {
			greet = "How you dare to disturb me?";
		}else if ("Second Oracle".equals(oracle)) {
			greet = "You are not interesting for me";
		}else if ("Third Oracle".equals(oracle)) {
			greet = "You are insignificant";
		}else {
			greet = "Stupid";
		}
		helloVoice.speak("I'm the " + oracle + ". " + greet + ", mortal.");
		
		helloVoice.deallocate();
	}
}
