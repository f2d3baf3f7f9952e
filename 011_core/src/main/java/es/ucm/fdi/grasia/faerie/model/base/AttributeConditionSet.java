package es.ucm.fdi.grasia.faerie.model.base;

import es.ucm.fdi.grasia.faerie.core.AbstractEntity;
import es.ucm.fdi.grasia.faerie.core.Attribute;
import es.ucm.fdi.grasia.faerie.core.Entity;
import es.ucm.fdi.grasia.faerie.core.EntitySet;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;

/**
 * The set of entities of type E whose attribute of type A has the value V or, once an
 * {@link AttributeCondition} is set, fulfils it. The included entities are kept by the
 * AttributeConditionSet observer in the IncludedEntities relationship of this set.
 */
public class AttributeConditionSet<E extends Entity, A extends Attribute, V> extends AbstractEntity implements EntitySet<E> {

	private static final long serialVersionUID = 3203410541290153312L;

	private final Class<E> entityType;
	private final Class<A> attribute;
	private final V value;
	private AttributeCondition attributeCondition = null;

	public AttributeConditionSet(Class<E> entityType, Class<A> attribute) {
		this(entityType, attribute, null);
	}

	/**
	 * The local id is derived from the entity type, the attribute type and the value, so equal
	 * queries share one set in the context.
	 */
	public AttributeConditionSet(Class<E> entityType, Class<A> attribute, V value) {
		super(URI.create("/ATTRIBUTE_CONDITION_SET/"), nameURI(entityType.getName() + "," + attribute.getName() + "," + value));
		this.entityType = entityType;
		this.attribute = attribute;
		this.value = value;
	}

	private static URI nameURI(String name) {
		try {
			return URI.create(URLEncoder.encode(name, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public void setAttributeCondition(AttributeCondition attributeCondition) {
		this.attributeCondition = attributeCondition;
	}

	public Class<E> getEntityType() {
		return entityType;
	}

	public Class<A> getAttribute() {
		return attribute;
	}

	public V getValue() {
		return value;
	}

	public AttributeCondition getAttributeCondition() {
		return attributeCondition;
	}
}
