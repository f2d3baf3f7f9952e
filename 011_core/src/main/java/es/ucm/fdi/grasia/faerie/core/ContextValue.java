/*
 * Declares a serializable datum with a timestamp, a quality score and a source entity, plus an
 * equality check that ignores the date.
 */
package es.ucm.fdi.grasia.faerie.core;

import java.io.Serializable;
import java.util.Date;

public interface ContextValue<T> extends Serializable {

    public T getData();

    public Date getTimeStamp();

    public double getQuality();

    public <E extends Entity> E getSource();

    public boolean equalsWithoutDate(ContextValue other);
}
