package es.ucm.fdi.utils.i18n;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Utilidades de internacionalización: rellena los campos de una clase de mensajes
 * con los textos de su fichero de propiedades y sustituye sus argumentos.
 */
public class I18N {

	/**
	 * Asigna a cada campo {@code public static String} declarado en {@code clazz}
	 * el texto de la clave del mismo nombre en el fichero de propiedades
	 * {@code bundleName}. Los campos sin clave conservan su valor.
	 *
	 * @param bundleName Nombre completo del fichero de propiedades, sin extensión.
	 * @param clazz Clase de mensajes cuyos campos se rellenan.
	 */
	public static void initializeMessages(String bundleName, Class<?> clazz) {
		ResourceBundle bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault(),
				clazz.getClassLoader(),
				ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES));

		for (Field field : clazz.getDeclaredFields()) {
			int mod = field.getModifiers();

			if (Modifier.isPublic(mod) && Modifier.isStatic(mod) && !Modifier.isFinal(mod)
					&& field.getType() == String.class && bundle.containsKey(field.getName())) {
				try {
					// Messages classes may be package-private.
					field.setAccessible(true);
					field.set(null, bundle.getString(field.getName()));
				} catch (IllegalAccessException e) {
					throw new MissingResourceException(e.getMessage(), bundleName, field.getName());
				}
			}
		}
	}

	/**
	 * Sustituye los argumentos {0}, {1}... del mensaje por los valores dados.
	 *
	 * @param message Mensaje con sus argumentos en formato {@link MessageFormat}.
	 * @param args Valores de los argumentos, en orden.
	 * @return El mensaje con los argumentos sustituidos.
	 */
	public static String bind(String message, Object... args) {
		return MessageFormat.format(message, args);
	}
}
