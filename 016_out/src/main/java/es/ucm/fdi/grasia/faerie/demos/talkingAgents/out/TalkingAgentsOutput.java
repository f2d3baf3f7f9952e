package es.ucm.fdi.grasia.faerie.demos.talkingAgents.out;

import es.ucm.fdi.grasia.faerie.core.AbstractContextObserverComponent;
import es.ucm.fdi.grasia.faerie.core.Attribute;
import es.ucm.fdi.grasia.faerie.core.Behavior;
import es.ucm.fdi.grasia.faerie.core.ContextEvent;
import es.ucm.fdi.grasia.faerie.core.ContextValue;
import es.ucm.fdi.grasia.faerie.core.util.Functions;
import es.ucm.fdi.grasia.faerie.demos.talkingAgents.model.MyLocation;

/**
 * ES:
 * Algun oraculo nos dice una frase distinta segun la habitacion a la que 
 * vayamos (camino elegido). Nos saluda al entrar y se despide al salir.
 *
 * EN:
 * Each oracle tell us some stuff according the room we walk (chose path). 
 * Say hello when we go in and say goodbye when we go out.
 *
 * */
public class TalkingAgentsOutput extends AbstractContextObserverComponent {

	/**
	 * One last-seen location shared by every observed element, not one per entity.
	 */
	private String previousLocation = null;
	
	@Override
	public int handle(ContextEvent event) {
		// Claims the event (1) only when Functions.contextElementAll holds for MyLocation,
		// otherwise 0.
		return Functions.contextElementAll(MyLocation.class, event) ? 1 : 0;
	}
	
	@Override
	public void doActivate() {
		// Each room gets entering, facing and leaving behaviors; room 2 uses voice "kevin", the
		// others "kevin16".
		putBehavior("ENTRANDO_1_HABITACION", new GiveWelcome("First Oracle", "kevin16"));
		putBehavior("FRENTE_1_HABITACION", new Talk("First Oracle", "kevin16"));
		putBehavior("SALIENDO_1_HABITACION", new SayGoodbye("First Oracle", "kevin16"));

		putBehavior("ENTRANDO_2_HABITACION", new GiveWelcome("Second Oracle", "kevin"));
		putBehavior("FRENTE_2_HABITACION", new Talk("Second Oracle", "kevin"));
		putBehavior("SALIENDO_2_HABITACION", new SayGoodbye("Second Oracle", "kevin"));

		putBehavior("ENTRANDO_3_HABITACION", new GiveWelcome("Third Oracle", "kevin16"));
		putBehavior("FRENTE_3_HABITACION", new Talk("Third Oracle", "kevin16"));
		putBehavior("SALIENDO_3_HABITACION", new SayGoodbye("Third Oracle", "kevin16"));
	}
	
	@Override
	public void elementAdded (Attribute attributeInstance, ContextEvent event) {
		putObservedElement(attributeInstance);
	}

	@Override
	public void elementUpdated (Attribute attributeInstance, ContextEvent event) {
		MyLocation pos = (MyLocation) attributeInstance;
		ContextValue<String> contextValue = pos.getValue();
		String position = (contextValue != null) ? contextValue.getData() : null;
		
		// Acts only on a change: a null value or a repeat of the last location runs nothing and
		// leaves previousLocation as it was.
		if (position != null && !position.equals(previousLocation)) {

			previousLocation = position;
			// asigno comportamiento segun la informacion que llega
			Behavior behavior = getBehavior(event);
			
			// A location with no behavior is still stored as the last one, but nothing is said.
			if(behavior != null){
				behavior.run(event);
			}
		}
	}
}
