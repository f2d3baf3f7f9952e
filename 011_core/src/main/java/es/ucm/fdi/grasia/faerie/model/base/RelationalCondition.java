package es.ucm.fdi.grasia.faerie.model.base;

import es.ucm.fdi.grasia.faerie.core.Attribute;
import es.ucm.fdi.grasia.faerie.core.ContextValue;

/**
 * Compares the data of an attribute instance with a fixed value, e.g. weight > 0.
 */
public class RelationalCondition<T extends Comparable<T>> implements AttributeCondition {

	private static final long serialVersionUID = -2286716530447262316L;

	/** data > value */
	public static final int GREATER = 1;
	/** data < value */
	public static final int LESS = 4;

	private final int operator;
	private final T value;

	public RelationalCondition(int operator, T value) {
		this.operator = operator;
		this.value = value;
	}

	/**
	 * An attribute without a value does not fulfil the condition.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public boolean resolve(Attribute attributeInstance) {
		ContextValue contextValue = attributeInstance.getValue();
		if (contextValue == null || contextValue.getData() == null) {
			return false;
		}
		int comparison = ((T) contextValue.getData()).compareTo(value);
		switch (operator) {
			case GREATER:
				return comparison > 0;
			case LESS:
				return comparison < 0;
			default:
				return false;
		}
	}

}
