/*
 * Turns a sensor name into a fixed location label through a chain of exact, case-sensitive string
 * comparisons. It is stateless and static, and it is called once per update, with the Name value
 * of the last included sensor.
 */
package es.ucm.fdi.grasia.faerie.demos.talkingAgents.altMyLocationUpdater;

public class LocationAlgorithm {
	/**
	 * Each test calls equals on the literal rather than on the argument, so a null name matches
	 * nothing and yields null instead of throwing.
	 */
	public static String locate(String myLocation)
	{
		// maps the sensor name to a location, null if unknown
		String result = null;
		// The tests are independent and the order does not matter, since no two literals are
		// equal. For example, "sensorCerca2" fails the first ten and matches the eleventh.
		if ("sensorEntrada1".equals(myLocation))
		{
			result = "ENTRANDO_1_HABITACION";
		}
		else if ("sensorAtras1".equals(myLocation))
		{
			result = "ATRAS_1_HABITACION";
		}
		else if ("sensorFrente1".equals(myLocation))
		{
			result = "FRENTE_1_HABITACION";
		}
		else if ("sensorLejos1".equals(myLocation))
		{
			result = "INCORRECTO_1_HABITACION";
		}
		else if ("sensorCerca1".equals(myLocation))
		{
			result = "CORRECTO_1_HABITACION";
		}
		else if ("distanciaSalida1".equals(myLocation))
		{
			result = "SALIENDO_1_HABITACION";
		}
		else if ("distanciaEntrada2".equals(myLocation))
		{
			result = "ENTRANDO_2_HABITACION";
		}
		else if ("sensorAtras2".equals(myLocation))
		{
			result = "ATRAS_2_HABITACION";
		}
		else if ("sensorFrente2".equals(myLocation))
		{
			result = "FRENTE_2_HABITACION";
		}
		else if ("sensorLejos2".equals(myLocation))
		{
			result = "INCORRECTO_2_HABITACION";
		}
		else if ("sensorCerca2".equals(myLocation))
		{
			result = "CORRECTO_2_HABITACION";
		}
		else if ("sensorSalida2".equals(myLocation))
		{
			result = "SALIENDO_2_HABITACION";
		}
		else if ("sensorEntrada3".equals(myLocation))
		{
			result = "ENTRANDO_3_HABITACION";
		}
		else if ("sensorAtras3".equals(myLocation))
		{
			result = "ATRAS_3_HABITACION";
		}
		else if ("sensorFrente3".equals(myLocation))
		{
			result = "FRENTE_3_HABITACION";
		}
		else if ("sensorLejos3".equals(myLocation))
		{
			result = "INCORRECTO_3_HABITACION";
		}
		else if ("sensorCerca3".equals(myLocation))
		{
			result = "CORRECTO_3_HABITACION";
		}
		else if ("sensorSalida3".equals(myLocation))
		{
			result = "SALIENDO_3_HABITACION";
		}

		// An unmatched name, including a case or whitespace variant, leaves result null, and the
		// updater then stores that null as the attribute value.
		return result;
	}
}
