package es.ucm.fdi.grasia.faerie.core;

import java.util.List;

/**
 * A {@link Relationship} links a unique {@link #getSourceEntity() source
 * entity} to one or more {@link #getTargetEntity() target entities}. Target
 * entities can be read, set, added and removed either individually, by
 * position, or all at once.
 */
public interface Relationship<S extends Entity, T extends Entity> extends ContextElement {

    /**
     * Every relationship has one source; the unindexed target methods act on the single-target
     * form, and the position overloads pick one target out of many.
     */
    S getSourceEntity();

    void setSourceEntity(S source);

    T getTargetEntity();

    T getTargetEntity(int pos);

    List<T> getAllTargetEntities();

    int countTargetEntities();

    T setTargetEntity(T target);

    T setTargetEntity(int pos, T target);

    int addTargetEntity(T target);

    void setAllTargetEntities(List<T> targets);

    T removeTargetEntity();

    T removeTargetEntity(int pos);

    int removeTargetEntity(T target);

    void removeAllTargetEntities();
}
