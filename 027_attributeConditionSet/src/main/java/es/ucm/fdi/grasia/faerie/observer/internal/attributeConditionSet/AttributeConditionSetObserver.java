package es.ucm.fdi.grasia.faerie.observer.internal.attributeConditionSet;

import es.ucm.fdi.grasia.faerie.core.AbstractRelationshipUpdaterComponent;
import es.ucm.fdi.grasia.faerie.core.Attribute;
import es.ucm.fdi.grasia.faerie.core.ContextElement;
import es.ucm.fdi.grasia.faerie.core.ContextEvent;
import es.ucm.fdi.grasia.faerie.core.ContextValue;
import es.ucm.fdi.grasia.faerie.core.Entity;
import es.ucm.fdi.grasia.faerie.core.Relationship;
import es.ucm.fdi.grasia.faerie.core.model.IncludedEntities;
import es.ucm.fdi.grasia.faerie.core.util.Functions;
import es.ucm.fdi.grasia.faerie.model.base.AttributeCondition;
import es.ucm.fdi.grasia.faerie.model.base.AttributeConditionSet;

import java.net.URI;
import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Un <CODE>AttributeConditionSetObserver</CODE> reacciona a los cambios en las relaciones
 * {@link es.ucm.fdi.grasia.faerie.core.model.IncludedEntities IncludedEntities}
 * cuya entidad fuente es del tipo
 * {@link es.ucm.fdi.grasia.faerie.model.base.AttributeConditionSet AttributeConditionSet} y que mantiene la relación
 * sobre las entidades que contienen el atributo indicado.
 * <P>
 * Este observador comprueba las entidades de una clase concreta,
 * y en caso de que sean instancias de esa clase, comprueba los atributos del tipo
 * indicado en el <CODE>AttributeConditionSet</CODE>. Comprueba a su vez los valores de esos atributos
 * y dependiendo del resultado de las comparaciones, decide si incluirá a una entidad en el
 * conjunto de entidades apuntadas por este <CODE>AttributeConditionSet</CODE>.
 * <P>
 * El resultado es, por tanto, que una <CODE>AttributeConditionSet</CODE> apunta a entidades de su clase
 * que tienen 1 (o más) atributos de una clase concreta que cumplen unas condiciones
 * (tienen su valor, o cumplen una condición).
 * 
 */
public class AttributeConditionSetObserver extends AbstractRelationshipUpdaterComponent {
    
    /**
     * Los eventos que atiende este observador son aquellos que afecten
     * a una relación <CODE>IncludedEntities</CODE> cuya entidad origen sea del tipo indicado.
     * @param cEvent Evento.
     * @return Las prioridades del evento para este <CODE>ContextEventHandler</CODE>.
     */
    @Override
    public int handle(ContextEvent cEvent) {

        //Aqui el evento es válido si la Entity fuente de la relación IncludedEntities es la entidad esperada.
        return Functions.relationshipInstanceOfEntityClassAddedOrRemoved(
                AttributeConditionSet.class, IncludedEntities.class.getName(), cEvent)
                ? 2 : 0;
    }

    /**
     * Ante la creación de una instancia de la relación <CODE>IncludedEntities</CODE> sus environmentReferencedEntities
     * son indicadas como el elemento vinculado.
     * @param ieInstance relación <CODE>IncludedEntities</CODE> añadida al mundo.
     * @param cEvent Evento.
     */
    @Override
    public void elementAdded(Relationship ieInstance, ContextEvent cEvent) {
        
        // Record the relationship as being kept by this component before linking, so the update
        // below applies to a registered instance.
        putUpdatedRelationshipInstance(ieInstance);
        
        URI ieId = ieInstance.getId();
        
        // The relationship depends on every environment-referenced entity, so changes to that set
        // trigger a recompute.
        addRelationshipInstanceLinkedElement(ieId, getEnvironmentReferencedEntities());
        
        // Compute the targets once now; otherwise they stay empty until a linked element changes.
        updateRelationshipInstance(ieId);
    }

    
    /**
     * Vincula a la relación un atributo del tipo indicado por cada entidad de la clase requerida
     * y recalcula las entidades destino: aquellas cuyo atributo cumple la condición o,
     * si no hay condición, tiene el valor esperado.
     * @param relationshipInstance relación <CODE>IncludedEntities</CODE> a actualizar.
     * @param linkedElements elementos vinculados a la relación.
     */
    @Override
    public void relationshipInstanceLinkedElementsUpdated(
            Relationship relationshipInstance, Map<URI, ContextElement> linkedElements) {
        // handle only accepts IncludedEntities events whose source is an AttributeConditionSet, so
        // this cast and the next one hold.
        IncludedEntities queryIncludedEntities = (IncludedEntities) relationshipInstance;
        
        //Un attributeSet es un conjunto de entidades (seguramente con más de una) de un clase concreta
        //que tienen un atributo de un tipo determinado con un valor concreto.
        //Como resultado una nueva relación IncludedEntities debe ser actualizada con las entidades que
        //cumplen satisfactoriamente todas las condiciones del attributeSet.
        AttributeConditionSet attributeConditionSet=(AttributeConditionSet) queryIncludedEntities.getSourceEntity();

        Class<? extends Entity> entityType = attributeConditionSet.getEntityType();
        Class<? extends Attribute> attribute = attributeConditionSet.getAttribute();
        Object value = attributeConditionSet.getValue();
        AttributeCondition condition = attributeConditionSet.getAttributeCondition();

        //Extraer la lista de entidades a partir de los linked Elements (todas las entidades previas)
        @SuppressWarnings("unchecked")
        IncludedEntities<Entity> envRefEntSetIncludedEnt =
                (IncludedEntities<Entity>) linkedElements.get(
                    getEnvironmentReferencedEntities().getId());

        for (Entity entity : envRefEntSetIncludedEnt.getAllTargetEntities()) {
            if (entityType.isInstance(entity)) {
                try {
                    // Needs an accessible no-argument constructor. If it fails, the error is
                    // logged and only this entity is skipped.
                    Attribute attributeInstance = attribute.newInstance();
                    //Como las entidades que se cogen son del tipo requerido, no hay que comprobar el casting
                    attributeInstance.setEntity(entity);
                    // Link one attribute instance per entity of the required class, so that
                    // attribute's changes also reach this relationship.
                    addRelationshipInstanceLinkedElement(queryIncludedEntities.getId(), attributeInstance);
                } catch (IllegalAccessException e) {
                    Logger.getLogger(this.getClass()).error(e.getLocalizedMessage(), e);
                } catch (InstantiationException e) {
                    Logger.getLogger(this.getClass()).error(e.getLocalizedMessage(), e);
                }
            }
        }

        //Ahora ajustamos las entidades cuyos atributos cumplen la condición
        ArrayList<Entity> newTargetEntities=new ArrayList<Entity>();
        // Only linked elements of the attribute class count. The linked entity set is passed over
        // by the isInstance check.
        for (ContextElement elem : linkedElements.values()) {
            if (attribute.isInstance(elem)) {
                Attribute attributeInstance = attribute.cast(elem);

                //Si hay condición, es ella la que decide
                if (condition!=null) {
                    // When a condition is set it alone decides, and the expected value is ignored.
                    if (condition.resolve(attributeInstance))
                        newTargetEntities.add(attributeInstance.getEntity());
                } else {
                    //Sin condición, se compara el valor del atributo con el esperado
                    ContextValue contextVal = attributeInstance.getValue();
                    // A missing ContextValue counts as null data, so with a null expected value
                    // such an attribute matches.
                    Object data = contextVal != null ? contextVal.getData() : null;
                    // == covers both-null and same-reference cases. equals covers equal values
                    // held in distinct objects, e.g. two equal Integer 5 instances.
                    if (data==value || (data != null && data.equals(value))) {
                        newTargetEntities.add(attributeInstance.getEntity());
                    }
                }
            }
        }
        // Replaces the whole target set. An entity is listed once for each matching attribute
        // linked to it.
        queryIncludedEntities.setAllTargetEntities(newTargetEntities);
    }
}
