package es.ucm.fdi.grasia.faerie.container.internal.local.test;

import es.ucm.fdi.grasia.faerie.container.ContextContainer;
import es.ucm.fdi.grasia.faerie.core.AbstractAttribute;
import es.ucm.fdi.grasia.faerie.core.AbstractEntity;
import es.ucm.fdi.grasia.faerie.core.ContextElement;
import es.ucm.fdi.grasia.faerie.core.Entity;
import es.ucm.fdi.grasia.faerie.core.util.ContextURIs;

import java.net.URI;
import java.util.UUID;

import org.apache.felix.ipojo.junit4osgi.OSGiTestCase;

/**
 * This test is destined to test the {@link LocalContextContainer}.
 *
 */
public class LocalContextContainerTest extends OSGiTestCase {
	
	private ContextContainer tested;

	/**
	 * Test setup
	 */
	@Override
	public void setUp() {
		System.out.println("setUp");
		// Looked up by interface name with no filter, so any registered ContextContainer is
		// tested.
		this.tested = (ContextContainer) getServiceObject(ContextContainer.class.getName(), null);
	}
	
	public static class TestEntity extends AbstractEntity {

		private static final long serialVersionUID = 1L;

		public TestEntity(URI authority, URI path, URI name) {
			super(authority, path, name);
		}
	}
	
	public static class TestAttribute extends AbstractAttribute<Entity, Object> {

		private static final long serialVersionUID = 1L;

		public TestAttribute(Entity e) {
			super(e);
		}
	}
	
	private class TestAttribute2 extends AbstractAttribute<Entity, Object> {
		
		private static final long serialVersionUID = 1L;
		
		public TestAttribute2(Entity e) {
			super(e);
		}
	}

	/**
	 * Test of request method, of class LocalContextContainer.
	 */
	public void testRequest_ContextElement_UUID() {
		System.out.println("request_ContextElement_UUID");
		
		// Create an entity
		TestEntity entity = new TestEntity(ContextURIs.authorityURI(ContextURIs.localURI()), URI.create("/tests/"), URI.create("e1"));
		
		// Create clean attribute
		TestAttribute element = new TestAttribute(entity);
		
		// Random requester id
		UUID requesterId = UUID.randomUUID();
		
		// Now request the element and check types match and everything
		ContextElement result = this.tested.request(element, requesterId);
		
		assertTrue(result instanceof TestAttribute);
		
		// Lets clone a bit
		TestEntity entityCopy = new TestEntity(ContextURIs.authorityURI(ContextURIs.localURI()), URI.create("/tests/"), URI.create("e1"));
		
		// A different attribute type on an entity built from the same authority, path and name, so
		// the container should attach it to the entity from the first request.
		TestAttribute2 anotherElement = new TestAttribute2(entityCopy);
		
		// Lets request with a different entity. It should return our original entity
		TestAttribute2 anotherResult = (TestAttribute2) this.tested.request(anotherElement, requesterId);

		Entity resultEntity = anotherResult.getEntity();
		
		// Check the entity is the good one
		assertEquals(resultEntity, entity);
		// The null is the failure message. The entity must not be the copy, so the container keeps
		// the instance it already holds instead of the one sent in.
		assertNotEquals(null, resultEntity, entityCopy);
		
		// As another attribute is requested, there should be two, and instances should match
		assertTrue(resultEntity.getAllAttributesInstances().size()==2);
		
		// Same attribute type as the first request on the copied entity, so the existing attribute
		// is expected back.
		TestAttribute yetAnotherElement = new TestAttribute(entityCopy);
		TestAttribute yetAnotherResult = (TestAttribute) this.tested.request(yetAnotherElement, requesterId);
		
		// Check that this attribute is the same
		assertEquals(yetAnotherResult, result);
	}
}
