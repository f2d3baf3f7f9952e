/*
 * Relationship instance with one fixed source entity and an ordered list of target entities
 * guarded by that list's monitor. Its id is derived from the relationship class and the source id
 * unless one is given. Targets are addressed by index. Setting past the end pads with nulls, and
 * removal nulls a slot instead of shrinking the list, so indexes stay stable. Each effective
 * change logs and fires notifyElementUpdated with its own code.
 */
package es.ucm.fdi.grasia.faerie.core;

import es.ucm.fdi.grasia.faerie.core.util.ContextURIs;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class AbstractRelationship<S extends Entity, T extends Entity> extends AbstractContextElement implements Relationship<S, T> {

	private static final long serialVersionUID = 8508180717708123636L;

	private S sourceEntity;
	private final List<T> targetEntities = setUpTargetEntities();

	List<T> setUpTargetEntities() {
		return new ArrayList<T>();
	}

	public AbstractRelationship() {
		sourceEntity = null;
	}

	/**
	 * The id is computed before setSourceEntity, so the null check there is not reached for a null
	 * argument; getId() throws first.
	 */
	public AbstractRelationship(S sourceEntity) {
		setId(ContextURIs.relationshipInstanceURI(getClass(), sourceEntity.getId()));
		setSourceEntity(sourceEntity);
	}

	public AbstractRelationship(URI id, S sourceEntity) {
		super(id);
		setSourceEntity(sourceEntity);
	}

	@Override
	public S getSourceEntity() {
		return sourceEntity;
	}

	@Override
	public final void setSourceEntity(S sourceEntity) {
		if (sourceEntity != null) {
			if (this.sourceEntity != null && (!sourceEntity.getClass().equals(this.sourceEntity.getClass()) || !sourceEntity.getId().equals(this.sourceEntity.getId()))) {
				throw new IllegalArgumentException("entity " + sourceEntity + " not compatible with " + this);
			}
			this.sourceEntity = sourceEntity;
			if (getId() == null) {
				setId(ContextURIs.relationshipInstanceURI(getClass(), sourceEntity.getId()));
			}
		} else {
			throw new NullPointerException("sourceEntity is null");
		}
	}

	@Override
	public T getTargetEntity() {
		return getTargetEntity(0);
	}

	@Override
	public T getTargetEntity(int index) {
		synchronized (targetEntities) {
			// Returns null both past the end and for a slot left null by padding or removal.
			if (targetEntities.size() > index) {
				return targetEntities.get(index);
			}
		}
		return null;
	}

	@Override
	public List<T> getAllTargetEntities() {
		List<T> clone;
		synchronized (targetEntities) {
			clone = setUpTargetEntities();
			clone.addAll(this.targetEntities);
		}
		return clone;
	}

	@Override
	public int countTargetEntities() {
		int size;
		synchronized (targetEntities) {
			size = targetEntities.size();
		}
		return size;
	}

	@Override
	public T setTargetEntity(T targetEntity) {
		return setTargetEntity(0, targetEntity);
	}

	@Override
	public T setTargetEntity(int index, T targetEntity) {
		T oldEntity;
		synchronized (targetEntities) {
			// For example, on an empty list setTargetEntity(2, e) yields [null, null, e] and
			// returns null. An identical entity already in the slot fires no event.
			while (targetEntities.size() <= index) {
				targetEntities.add(null);
			}
			oldEntity = targetEntities.set(index, targetEntity);
			if (targetEntity != oldEntity) {
				Logger.getLogger(getClass()).debug("Target Entity Set: (" + index + ", " + targetEntity + ") * " + this);
				notifyElementUpdated(2048, targetEntity);
			}
		}
		return oldEntity;
	}

	@Override
	public int addTargetEntity(T targetEntity) {
		int size;
		synchronized (targetEntities) {
			// The returned index is the old size, the position the entity was appended at.
			size = targetEntities.size();
			setTargetEntity(size, targetEntity);
		}
		return size;
	}

	@Override
	public void setAllTargetEntities(List<T> targetEntities) {
		synchronized (this.targetEntities) {
			// Comparison uses List.equals, so an equal list fires no event. Contents are copied,
			// not the list itself.
			if (!targetEntities.equals(this.targetEntities)) {
				List<T> oldTargetEntities = getAllTargetEntities();
				this.targetEntities.clear();
				this.targetEntities.addAll(targetEntities);
				Logger.getLogger(getClass()).debug("All Target Entities Set: " + targetEntities + " * " + this);
				notifyElementUpdated(4096, oldTargetEntities);
			}
		}
	}

	@Override
	public T removeTargetEntity() {
		return removeTargetEntity(0);
	}

	@Override
	public T removeTargetEntity(int index) {
		T ent;
		synchronized (targetEntities) {
			// List.set keeps the size, so countTargetEntities is unchanged. An index at or past
			// the size throws from List.set.
			ent = targetEntities.set(index, null);
			if (ent != null) {
				Logger.getLogger(getClass()).debug("Target Entity Removed: (" + index + ", " + ent + ") * " + this);
				notifyElementUpdated(8192, ent);
			}
		}
		return ent;
	}

	@Override
	public int removeTargetEntity(T targetEntity) {
		int index;
		synchronized (targetEntities) {
			// indexOf matches by equals and takes only the first occurrence. The method returns -1
			// when the entity is absent.
			index = targetEntities.indexOf(targetEntity);
			if (index >= 0) {
				removeTargetEntity(index);
			}
		}
		return index;
	}

	@Override
	public void removeAllTargetEntities() {
		synchronized (targetEntities) {
			List<T> oldTargetEntities = getAllTargetEntities();
			boolean changed = false;
			// Every slot is nulled but kept, and the event fires only if at least one slot held an
			// entity.
			for (int i = 0; i < targetEntities.size(); i++) {
				T ent = targetEntities.set(i, null);
				if (ent != null) {
					changed = true;
				}
			}
			if (changed) {
				Logger.getLogger(getClass()).debug("All Target Entities Removed * " + this);
				notifyElementUpdated(16384, oldTargetEntities);
			}
		}
	}

	@Override
	public String toString() {
		// The count includes null slots.
		return sourceEntity + "?" + getClass().getSimpleName() + "(" + targetEntities.size() + ")";
	}
}
