/*
 * Maps a sensor name to a position label for one of three rooms, numbered 1 to 3, with six sensors
 * each, by exact, case-sensitive string comparison against eighteen fixed names; any other input
 * gives null.
 */
package es.ucm.fdi.grasia.faerie.demos.talkingAgents.myLocationUpdater;

/**
 * Dada una entrada de un sensor decide una localización.
 * 
 */
public class LocationAlgorithm {

	/**
	 * Recibe una ubicación. Devuelve la localización que
	 * determina a partir de esta ubicación, o null si no la reconoce.
	 * 
	 */
	public static String locate(String myLocation) {
		// Stays null when no branch matches, and also when myLocation is null, because each
		// literal is the receiver of equals and equals(null) is false.
		String result = null;
		// hab1
		if ("sensorEntrada1".equals(myLocation))
			result = "ENTRANDO_1_HABITACION";
		else if ("sensorAtras1".equals(myLocation))
			result = "ATRAS_1_HABITACION";
		else if ("sensorFrente1".equals(myLocation))
			result = "FRENTE_1_HABITACION";
		else if ("sensorLejos1".equals(myLocation))
			result = "INCORRECTO_1_HABITACION";
		else if ("sensorCerca1".equals(myLocation))
			result = "CORRECTO_1_HABITACION";
		else if ("sensorSalida1".equals(myLocation))
			result = "SALIENDO_1_HABITACION";
		// hab2
		else if ("sensorEntrada2".equals(myLocation))
			result = "ENTRANDO_2_HABITACION";
		else if ("sensorAtras2".equals(myLocation))
			result = "ATRAS_2_HABITACION";
		else if ("sensorFrente2".equals(myLocation))
			result = "FRENTE_2_HABITACION";
		else if ("sensorLejos2".equals(myLocation))
			result = "INCORRECTO_2_HABITACION";
		else if ("sensorCerca2".equals(myLocation))
			result = "CORRECTO_2_HABITACION";
		else if ("sensorSalida2".equals(myLocation))
			result = "SALIENDO_2_HABITACION";
		// hab3
		else if ("sensorEntrada3".equals(myLocation))
			result = "ENTRANDO_3_HABITACION";
		else if ("sensorAtras3".equals(myLocation))
			result = "ATRAS_3_HABITACION";
		else if ("sensorFrente3".equals(myLocation))
			result = "FRENTE_3_HABITACION";
		else if ("sensorLejos3".equals(myLocation))
			result = "INCORRECTO_3_HABITACION";
		else if ("sensorCerca3".equals(myLocation))
			result = "CORRECTO_3_HABITACION";
		else if ("sensorSalida3".equals(myLocation))
			result = "SALIENDO_3_HABITACION";
		
		// For example, "sensorCerca2" returns "CORRECTO_2_HABITACION", while "SensorCerca2"
		// returns null because the first letter's case differs.
		return result;
	}
}
