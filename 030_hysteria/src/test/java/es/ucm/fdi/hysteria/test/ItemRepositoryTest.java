/*
 * Tests ItemRepository through a trivial subclass that is rebuilt before every test, so each test
 * starts from an empty repository with one item of value 1 and weight 1 ready in _it. The tests
 * add items, then check membership, counts, summed value and weight, removal, and the refusal of
 * null or re-added items. Several tests reassign _it after each add, so later checks use whichever
 * instance it holds at that point.
 */
package es.ucm.fdi.hysteria.test;

import es.ucm.fdi.hysteria.exception.ItemAlreadyInRepositoryException;
import es.ucm.fdi.hysteria.game.Item;
import es.ucm.fdi.hysteria.game.ItemRepository;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ItemRepositoryTest {

	Mock _i;
	Item _it;
	/**
	 * Adds nothing to ItemRepository. Its serialVersionUID reflects that ItemRepository is
	 * Serializable.
	 */
	private class Mock extends ItemRepository {

		private static final long serialVersionUID = 5582498829694417470L;}
	/**
	 * Runs before each test, so items added in one test never carry over into another.
	 */
	@Before
	public void setUp() throws Exception {
		_i = new Mock();;
		// Value 1, weight 1.
		_it = new Item ("paco","paco",1,1f);
	}
	
	@Test
	public void testAddItem() {
		
		// A null item must raise IllegalArgumentException.
		try{_i.addItem(null);
			// Reached only if addItem accepts null. Assert.fail throws an AssertionError, which
			// the IllegalArgumentException catch below does not absorb, so the test fails.
			Assert.fail("ERROR: We were able to add a null item to our inventory");
		}
		catch (IllegalArgumentException e) {}

		// Only an IllegalArgumentException turns into a named failure here. Any other exception
		// propagates and also fails the test.
		try{_i.addItem(_it);}
		catch (IllegalArgumentException e) {
			Assert.fail("ERROR: We weren't able to add a valid item to our inventory");
		}
		Assert.assertTrue("ERROR: The item wasn't actually added to our inventory", _i.hasItem(_it));

		
		// Adding the same instance a second time must raise ItemAlreadyInRepositoryException.
		try{_i.addItem(_it);
			Assert.fail("ERROR: We were able to add a duplicated item to our inventory");
		}
		catch (ItemAlreadyInRepositoryException e) {}
		
	}
	@Test
    public void testClone() {
	  
        // A plain ItemRepository is used instead of Mock. Only reference inequality is checked,
        // not whether the items are copied.
        ItemRepository i1 = new ItemRepository();
	    ItemRepository i2 = null;
	    i2 = (ItemRepository) i1.clone();
	    
	    if( i1 ==i2)
	      Assert.fail("ERROR: Clone requested, same reference obtained");
	    
	  }

	@Test
	public void testGetTotalValue() {
		// Running sums: 0, then 1, then 1+2=3, then 1+2+3+4+5=15.
		Assert.assertEquals("ERROR: The sum for an empty inventory wasn't correct", 0, _i.getTotalValue());
		_i.addItem(_it);	
		Assert.assertEquals("ERROR: The sum for one item wasn't correct", 1, _i.getTotalValue());
		// The three-argument Item sets only the value, so this test never reads the weight.
		_it = new Item ("paco2","paco2",2);
		_i.addItem(_it);
		Assert.assertEquals("ERROR: The sum for two items wasn't correct", 3, _i.getTotalValue());
		_it = new Item ("paco3","paco3",3);
		_i.addItem(_it);
		_it = new Item ("paco4","paco4",4);
		_i.addItem(_it);
		_it = new Item ("paco5","paco5",5);
		_i.addItem(_it);
		Assert.assertEquals("ERROR: The sum for various items wasn't correct", 15, _i.getTotalValue());
	}
	@Test
	public void testGetTotalWeight() {
		// Running sums: 1, then 3, then 1+2+0.25+0.5+1=4.75, each compared exactly.
		Assert.assertEquals("ERROR: The sum for an empty inventory wasn't correct", 0.0, _i.getTotalWeight(),0.0);
		_i.addItem(_it);	
		Assert.assertEquals("ERROR: The sum for one item wasn't correct", 1.0, _i.getTotalWeight(),0.0);
		_it = new Item ("paco2","paco2",2,2f);
		_i.addItem(_it);
		Assert.assertEquals("ERROR: The sum for two items wasn't correct", 3.0, _i.getTotalWeight(),0.0);
		// The weights 0.25 and 0.5 are exact binary fractions, so the sum 4.75 can be compared
		// with a zero delta.
		_it = new Item ("paco3","paco3",3,0.25f);
		_i.addItem(_it);
		_it = new Item ("paco4","paco4",4,0.5f);
		_i.addItem(_it);
		_it = new Item ("paco5","paco5",5,1f);
		_i.addItem(_it);
		Assert.assertEquals("ERROR: The sum for various items wasn't correct", 4.75, _i.getTotalWeight(),0.0);
	}
	
	@Test
	public void testRemoveItem() {
		try{
			// Removing null must raise IllegalArgumentException.
			_i.removeItem(null);
			Assert.fail("ERROR: Tried to remove a null item, and it were successful");
		}
		catch (IllegalArgumentException e) {}
		// The same instance is added and then removed, so hasItem below checks that exact object.
		_i.addItem(_it);
		_i.removeItem(_it);
		
		Assert.assertFalse("Error: The item wasn't removed", _i.hasItem(_it));
		
	}

	@Test
	public void testGetItems() {
		// Separate instances that share a name are all accepted, unlike re-adding one instance.
		// getItems matches by name, and an unused name gives an empty list, not null.
		_it = new Item ("a","a",1);
		_i.addItem(_it);
		_it = new Item ("a","a",1);
		_i.addItem(_it);
		_it = new Item ("a","a",1);
		_i.addItem(_it);
		_it = new Item ("a","a",1);
		_i.addItem(_it);
		_it = new Item ("b","b",1);
		_i.addItem(_it);

		// The three asserts share one message, including the zero case for a name that was never
		// added.
		Assert.assertEquals("Error: Asked for an item, got more than expected",4,_i.getItems("a").size());
		Assert.assertEquals("Error: Asked for an item, got more than expected",1,_i.getItems("b").size());
		Assert.assertEquals("Error: Asked for an item, got more than expected",0,_i.getItems("ac").size());
	}
	@Test
	public void testGetAllItems() {
		_it = new Item ("a","a",1);
		_i.addItem(_it);
		_it = new Item ("a","a",1);
		_i.addItem(_it);
		_it = new Item ("a","a",1);
		_i.addItem(_it);
		_it = new Item ("a","a",1);
		_i.addItem(_it);
		_it = new Item ("b","b",1);
		_i.addItem(_it);
		// All five items are counted, including those with the same name.
		Assert.assertEquals("Error: Asked for an item, got more than expected",5,_i.getAllItems().size());
	}
	@Test
	public void testHasItem() {
		// The item from setUp has not been added yet, so the fresh repository must not report it.
		Assert.assertFalse("Error: True received, but item wasn't in inventory", _i.hasItem(_it));
		_i.addItem(_it);
		Assert.assertTrue("Error: False received, but item was in inventory", _i.hasItem(_it));
		
	}
	
	@Test
	public void testIsEmpty() {
		// Each test gets a new Mock, so isEmpty starts true before anything is added.
		Assert.assertTrue("Error: False received, but inventory was empty", _i.isEmpty());
		_i.addItem(_it);
		Assert.assertFalse("Error: True received, but inventory was empty", _i.isEmpty());
		
	}


}
