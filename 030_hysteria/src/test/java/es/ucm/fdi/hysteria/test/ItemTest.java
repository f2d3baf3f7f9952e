/*
 * Checks that an Item built from a name, description, value and weight gives each one back
 * unchanged through its getters.
 */
package es.ucm.fdi.hysteria.test;

import es.ucm.fdi.hysteria.game.Item;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ItemTest{

	Item i;
	
	@Before
	public void setUp() throws Exception {
		// A new Item is built before every test, so no test can see changes made by another.
		i = new Item("Name", "Desc", 12345, 3.14159f);
	}
	
	@Test
	public void testGetName(){
		Assert.assertEquals("ERROR: The name is not saving as expected", "Name", i.getName());
	}
	
	@Test
	public void testGetDesc(){
		Assert.assertEquals("ERROR: The description is not saving as expected", "Desc", i.getDescription());
	}

	@Test
	public void testGetValue(){
		Assert.assertEquals("ERROR: The value is not saving as expected", 12345l, i.getValue());
	}

	@Test
	public void testGetWeight(){
		// The last argument is the tolerance, so only a weight equal to 3.14159f passes.
		Assert.assertEquals("ERROR: The value is not saving as expected", 3.14159f, i.getWeight(),0.0);
	}
}
