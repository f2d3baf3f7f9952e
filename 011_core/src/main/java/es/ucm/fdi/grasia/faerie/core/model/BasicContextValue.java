/*
 * Holds one context datum together with its creation time, a quality figure and the entity that
 * supplied it, with all four fields final and set during construction. The time stamp comes from
 * setUpTimeStamp while the object is built, not from the caller. equals and hashCode cover all
 * four fields. equalsWithoutDate lets callers match two readings that differ only in when, or how
 * well, they were taken.
 */
package es.ucm.fdi.grasia.faerie.core.model;

import es.ucm.fdi.grasia.faerie.core.ContextValue;
import es.ucm.fdi.grasia.faerie.core.Entity;

import java.text.DateFormat;
import java.util.Date;

public class BasicContextValue<T> implements ContextValue<T> {

    private static final long serialVersionUID = 1909440711469126470L;
    // -------------------------------------------------------------------------
    //  Value fields
    // -------------------------------------------------------------------------
    private final T data;
    /**
     * Field initializers run right after super() in the constructor, so the stamp records the
     * moment of construction, before data, quality and source are assigned.
     */
    private final Date timeStamp = setUpTimeStamp();
    private final double quality;
    private final Entity source;

    // -------------------------------------------------------------------------
    //  Data access methods
    // -------------------------------------------------------------------------
    @Override
    public T getData() {
        return data;
    }

    // -------------------------------------------------------------------------
    //  Metadata access methods
    // -------------------------------------------------------------------------
    @Override
    public Date getTimeStamp() {
        return timeStamp;
    }

    @Override
    public double getQuality() {
        return quality;
    }

    @Override
    public <E extends Entity> E getSource() {
        // The cast is unchecked: the type E the caller asks for decides the return type, and a
        // mismatch surfaces as a ClassCastException where the caller uses the result, not here.
        return (E) source;
    }

    // -------------------------------------------------------------------------
    //  Construction and helper methods
    // -------------------------------------------------------------------------
    /** Creation time of this value; used to initialize the time stamp. */
    Date setUpTimeStamp() {
        return new Date();
    }

    public BasicContextValue(T data, double quality, Entity source) {
        super();
        this.data = data;
        this.quality = quality;
        this.source = source;
    }

	@Override
    public String toString() {
        // Quality is printed as a percentage by multiplying by 100, so 0.75 prints as 75.0%; the
        // date uses the default locale's short date and time style.
        return "[" + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(timeStamp) + "] >" + data + "< " + (quality * 100) + "% (" + source + ")";
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 97 * hash + (this.data != null ? this.data.hashCode() : 0);
        hash = 97 * hash + (this.timeStamp != null ? this.timeStamp.hashCode() : 0);
        // Folds the 64-bit pattern of quality into an int by XOR of its high and low halves, the
        // same bit pattern that equals compares.
        hash = 97 * hash + (int) (Double.doubleToLongBits(this.quality) ^ (Double.doubleToLongBits(this.quality) >>> 32));
        hash = 97 * hash + (this.source != null ? this.source.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final BasicContextValue<?> other = (BasicContextValue<?>) obj;
        if (this.data != other.data && (this.data == null || !this.data.equals(other.data))) {
            return false;
        }
        if (this.timeStamp != other.timeStamp && (this.timeStamp == null || !this.timeStamp.equals(other.timeStamp))) {
            return false;
        }
        if (Double.doubleToLongBits(this.quality) != Double.doubleToLongBits(other.quality)) {
            return false;
        }
        // Source is matched by identity, not equals, so two equal but distinct entity objects make
        // the values unequal.
        if (this.source != other.source) {
            return false;
        }
        return true;
    }

    @Override
    public boolean equalsWithoutDate(ContextValue obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final BasicContextValue<?> other = (BasicContextValue<?>) obj;
        if (this.data != other.data && (this.data == null || !this.data.equals(other.data))) {
            return false;
        }
        if (this.source != other.source) {
            return false;
        }
        return true;
    }
}
