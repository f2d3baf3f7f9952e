/*
 * Logs which oracle is saying goodbye to the entity that owns the event's source attribute, then
 * speaks a fixed farewell to it through a FreeTTS voice.
 */
package es.ucm.fdi.grasia.faerie.demos.talkingAgents.out;

import com.sun.speech.freetts.Voice;
import com.sun.speech.freetts.VoiceManager;

import es.ucm.fdi.grasia.faerie.core.Attribute;
import es.ucm.fdi.grasia.faerie.core.Behavior;
import es.ucm.fdi.grasia.faerie.core.ContextEvent;
import es.ucm.fdi.grasia.faerie.core.Entity;

import org.apache.log4j.Logger;

/**
 * Nos despedimos del agente.
 * 
 * */
public class SayGoodbye implements Behavior {
	private String oracle;
	private String voice;

	public SayGoodbye(String oracle, String voice){
		this.oracle = oracle;
		this.voice = voice;
	}

	@Override
	public void run(ContextEvent event) {
		Attribute attribute = event.getSourceAttributeInstance();
		Entity entity = attribute.getEntity();
		Logger.getLogger(this.getClass()).info("<BEHAVIOR> " + oracle + " saying goodbye to " + entity.getName());
		
		VoiceManager vmanager = VoiceManager.getInstance();
		Voice helloVoice = vmanager.getVoice(voice);
		// The voice is allocated just before speaking and deallocated right after, so each run
		// loads and releases it instead of keeping it between events.
		helloVoice.allocate();
		helloVoice.speak("Go!");
		helloVoice.deallocate();
	}
}
