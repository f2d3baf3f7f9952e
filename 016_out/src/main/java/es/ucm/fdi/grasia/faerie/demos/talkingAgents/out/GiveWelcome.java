package es.ucm.fdi.grasia.faerie.demos.talkingAgents.out;

import com.sun.speech.freetts.Voice;
import com.sun.speech.freetts.VoiceManager;

import es.ucm.fdi.grasia.faerie.core.Attribute;
import es.ucm.fdi.grasia.faerie.core.Behavior;
import es.ucm.fdi.grasia.faerie.core.ContextEvent;
import es.ucm.fdi.grasia.faerie.core.Entity;

import org.apache.log4j.Logger;

/**
 * Saluda al agente que llega a la habitacion y le dice cierta 
 * informacion igual a todos los que llegan (por ese camino).
 * 
 * */
public class GiveWelcome implements Behavior {
	private String oracle;
	private String voice;

	public GiveWelcome(String oracle, String voice){
		this.oracle = oracle;
		this.voice = voice;
	}

	@Override
	public void run(ContextEvent event) {
		// Greets the entity whose attribute raised the event; the spoken text holds only that
		// entity's name.
		Attribute attribute = event.getSourceAttributeInstance();
		Entity entity = attribute.getEntity();
		Logger.getLogger(this.getClass()).info("<BEHAVIOR> " + oracle + " giving welcome to " + entity.getName());
		
		VoiceManager vmanager = VoiceManager.getInstance();
		Voice helloVoice = vmanager.getVoice(voice);
		// The voice is allocated before speaking and released right after, so nothing stays held
		// between events.
		helloVoice.allocate();
		helloVoice.speak("You, " + entity.getName());
		helloVoice.deallocate();
	}
}
