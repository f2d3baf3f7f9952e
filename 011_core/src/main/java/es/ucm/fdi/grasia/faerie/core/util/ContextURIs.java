package es.ucm.fdi.grasia.faerie.core.util;

import es.ucm.fdi.grasia.faerie.core.Attribute;
import es.ucm.fdi.grasia.faerie.core.Relationship;

import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

/**
 * 
 * URIs used for each element in the Context model.
 * 
 * 
 * authority ⇒ hostCanonicalName:port ⇒ host.example:3282
 * entity ⇒ context://h/e/eln ⇒ context://host.example:3282/room/person
 * attribute ⇒ context://h/eln#an ⇒ context://host.example:3282/person#cx.Location
 * relationship ⇒ context://h/eln?rn ⇒ context://host.example:3282/person?cx.Seats
 * 
 * @see h ⇒ hostCanonicalName:port
 * @see e ⇒ environment
 * @see eln ⇒ entityLocalName
 * @see an ⇒ attributeName
 * @see rn ⇒ relationshipName
 * 
 */
public class ContextURIs {

	public static final String SCHEME = "context";

	public static final String PORT_SYSTEM_PROPERTY = "ch.ethz.iks.r_osgi.port";
	/**
	 * Default port, used only when PORT_SYSTEM_PROPERTY is absent.
	 */
	public static final int PORT = 3282;

	public static final String ANY_REMOTE_CONTAINER = "anyRemoteContainer";

	/**
	 * -- Local host information
	 **/

	/** Produces the local host address, e.g. 192.168.0.1 **/
	public static String localHostAddress() {
		try {
			InetAddress add = InetAddress.getLocalHost();
			return add.getHostAddress();
		} catch (UnknownHostException ex) {
			// Unresolvable local host surfaces as an unchecked IllegalStateException, including
			// through localAuthority and localURI.
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Produces the local host canonical name
	 **/
	public static String localCanonicalHostName() {
		try {
			InetAddress add = InetAddress.getLocalHost();
			return add.getCanonicalHostName();
		} catch (UnknownHostException ex) {
			throw new IllegalStateException(ex);
		}
	}

	public static String toCanonicalHostName(String hostAddress) throws UnknownHostException {
		InetAddress address = InetAddress.getByName(hostAddress);
		return address.getCanonicalHostName();
	}

	/**
	 * Produces the local port, read from the r_osgi port system property or
	 * {@link #PORT} by default
	 */
	public static int localPort() {
		String portStr = System.getProperty(PORT_SYSTEM_PROPERTY);
		// A non-numeric property value makes parseInt throw NumberFormatException; PORT is not
		// used as a fallback then.
		return portStr != null ? Integer.parseInt(portStr) : PORT;
	}

	/**
	 * -- URIs construction from current machine:PORT
	 **/

	/** Produces h ⇒ hostCanonicalName:port **/
	public static URI localAuthority() {
		try {
			// No scheme and no path, so the result prints as //host:port, e.g.
			// //host.example:3282. entityURI supplies the scheme later.
			return new URI(null, null, localCanonicalHostName(), localPort(), null, null, null);
		} catch (URISyntaxException e) {
			throw new RuntimeException(e);
		}
	}

	/** Produces URI context://hostCanonicalName:port/ **/
	public static URI localURI() {
		try {
			return new URI(SCHEME, null, localCanonicalHostName(), localPort(), "/", null, null);
		} catch (URISyntaxException e) {
			throw new RuntimeException(e);
		}
	}

	/** Produces URI context://anyRemoteContainer/ **/
	public static URI anyRemoteContainerURI() {
		try {
			return new URI(SCHEME, null, ANY_REMOTE_CONTAINER, -1, "/", null, null);
		} catch (URISyntaxException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * -- URIs construction methods from any URI given input
	 **/

	/** Produces the authority URI (//hostCanonicalName:port) of the given URI string **/
	public static URI extractAuthorityURI(String uriString) throws URISyntaxException {
		String ssp = "//" + uriString.replaceAll(".*://", "").replaceAll("/.*", "");
		return new URI(null, ssp, null);
	}

	public static URI authorityURI(URI uri) {
		try {
			return new URI(null, uri.getAuthority(), null, null, null);
		} catch (URISyntaxException e) {
			throw new RuntimeException(e);
		}
	}
 
	/** Produces the namespace (parent path) URI of the URI received as input **/
	public static URI namespaceURI(URI uri) {
		try {
			return new URI(null, null, uri.resolve(".").getPath(), null, null);
		} catch (URISyntaxException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Produces the name URI (last path segment) of the URI received as input,
	 * i.e. the entityLocalName of context://h/eln
	 **/
	public static URI nameURI(URI uri) {
		try {
			String path = uri.getPath();
			int index = path.lastIndexOf('/');
			// Text after the last '/'. A path ending in '/' gives an empty name; with no '/' the
			// index is -1 and the whole path is kept.
			return new URI(null, null, path.substring(index + 1, path.length()), null, null);
		} catch (URISyntaxException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * -- URIs construction from any URI given input
	 **/

	/** entity context://h/e/eln **/
	public static URI entityURI(URI authority, URI namespace, URI name) {
		return URI.create(SCHEME + ":/").resolve(authority).resolve(namespace).resolve(name);
	}

	/** Contructs the URI of the entity that represents the received variables */
	public static URI entityURI(String authorityStr, String namespaceStr, String nameStr) {
		return entityURI(URI.create(authorityStr), URI.create(namespaceStr), URI.create(nameStr));
	}

	/** Contructs the local URI of the entity that represents the received variables */
	public static URI localEntityURI(URI namespace, URI name) {
		return entityURI(localAuthority(), namespace, name);
	}

	/** Contructs the local URI of the entity that represents the received variables */
	public static URI localEntityURI(String namespaceStr, String nameStr) {
		return entityURI(localAuthority().toString(), namespaceStr, nameStr);
	}

	/** attribute context://h/eln#an **/
	public static URI attributeInstanceURI(String attributeStr, URI entityId) {
		return entityId.resolve("#" + attributeStr);
	}

	/** Contructs the URI of the attribute that represents the received variables */
	public static URI attributeInstanceURI(String attributeStr, String entityIdStr) {
		return attributeInstanceURI(attributeStr, URI.create(entityIdStr));
	}

	/** Contructs the URI of the attribute that represents the received variables */
	public static URI attributeInstanceURI(Class<? extends Attribute> attribute, URI entityId) {
		// The attribute's fully qualified class name becomes the fragment.
		return attributeInstanceURI(attribute.getName(), entityId);
	}

	/** Contructs the URI of the attribute that represents the received variables */
	public static URI attributeInstanceURI(Class<? extends Attribute> attribute, String entityIdStr) {
		return attributeInstanceURI(attribute.getName(), URI.create(entityIdStr));
	}

	/**
	 * relationship context://h/eln?rn
	 **/
	public static URI relationshipInstanceURI(String relationshipStr, URI entityId) {
		// Plain concatenation: nothing already in entityId is replaced, so entityId must be a bare
		// entity URI without query or fragment.
		return URI.create(entityId + "?" + relationshipStr);
	}

	/** Contructs the URI of the relationship that represents the received variables */
	public static URI relationshipInstanceURI(String relationshipStr, String entityIdStr) {
		return relationshipInstanceURI(relationshipStr, URI.create(entityIdStr));
	}

	/** Contructs the URI of the relationship that represents the received variables */
	public static URI relationshipInstanceURI(Class<? extends Relationship> relationship, URI entityId) {
		return relationshipInstanceURI(relationship.getName(), entityId);
	}

	/** Contructs the URI of the relationship that represents the received variables */
	public static URI relationshipInstanceURI(Class<? extends Relationship> relationship, String entityIdStr) {
		return relationshipInstanceURI(relationship.getName(), URI.create(entityIdStr));
	}

	private ContextURIs() {
	}
}
