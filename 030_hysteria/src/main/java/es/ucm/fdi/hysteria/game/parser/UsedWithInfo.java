package es.ucm.fdi.hysteria.game.parser;

/**
 * Clase usada en las invocaciones provenientes de <i>XMLParser</i> y <i>TextParser</i> para los métodos <i>RealGame.addUsedWithCommand</i>.
 * 
 * Representa una declaración usedwith en un archivo
 * 
 * @see XMLParser
 * @see TextParser
 * @see RealGame
 * @see Item
 */
public class UsedWithInfo {
	
	protected String _a;
	protected String _b;
	protected String _result;
	protected boolean _extinguish_a;
	protected boolean _extinguish_b;

	/**
	 * Both items are extinguished by default. The longer constructors chain through this one and
	 * override only the flags they receive. For example, (a, b, r, false) gives getExtA() false
	 * and getExtB() true.
	 */
	public UsedWithInfo( String a, String b, String result ){
		_a = a; 
		_b = b; 
		_result = result;
		_extinguish_a = true;
		_extinguish_b = true;
	}

	public UsedWithInfo( String a, String b, String result, boolean extinguishA ){
		this(a,b,result);
		_extinguish_a = extinguishA;
	}

	public UsedWithInfo( String a, String b, String result, boolean extinguishA, boolean extinguishB ){
		this(a, b, result, extinguishA);
		_extinguish_b = extinguishB;
	}

	public String getA(){
		return _a;
	}
	
	public String getB(){
		return _b;
	}
	
	public String getResult(){
		return _result;
	}

	public boolean getExtA(){
		return _extinguish_a;
	}
	
	public boolean getExtB(){
		return _extinguish_b;
	}
}
