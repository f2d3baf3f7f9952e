package es.ucm.fdi.grasia.faerie.model.base;

import es.ucm.fdi.grasia.faerie.core.Attribute;

import java.io.Serializable;

/**
 * Condition that an attribute instance fulfils or not, used by {@link AttributeConditionSet}.
 */
public interface AttributeCondition extends Serializable {

	/**
	 * @return true if the given attribute instance fulfils this condition.
	 */
	public boolean resolve(Attribute attributeInstance);
}
