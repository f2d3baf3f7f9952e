/*
 * Declares a context element tied to an entity that holds a ContextValue. It offers update, reads
 * that wait while the value is null, and a remote-update flag.
 */
package es.ucm.fdi.grasia.faerie.core;

public interface Attribute<E extends Entity, V> extends ContextElement {

    public E getEntity();

    public void setEntity(E entity);

    public ContextValue<V> getValue();

    public ContextValue<V> getValueWaitIfNull() throws InterruptedException;

    public ContextValue<V> getValueWaitIfNull(long timeout) throws InterruptedException;

    public ContextValue<V> update(ContextValue<V> value);

    public boolean isRemotelyUpdateable();

    public void setRemotelyUpdateable(boolean remotelyUpdateable);
}
